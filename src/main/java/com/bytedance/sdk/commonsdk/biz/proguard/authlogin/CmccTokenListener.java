/*
 * Receives the asynchronous token result from GenAuthnHelper.loginAuth and routes it back into
 * LoginAuthHelper. Code 103000 with a valid token string goes to reportToken, tagged "1" or "5" by
 * the stored cmccSwitch flag, after making sure a persisted uuid exists. Other outcomes go to
 * reportResult as 1003 or 1007, and exceptions as 1014. Code 200020 produces no report at all. The
 * request id, quit flag and three timing values captured at construction are forwarded unchanged
 * to whichever report call runs.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.cmic.gen.sdk.auth.GenTokenListener;

import org.json.JSONObject;

public class CmccTokenListener implements GenTokenListener {

    /**
     * Supplies the context for preference reads, the authnHelper used to close the page, and the
     * report methods that every reporting branch ends in.
     */
    public final LoginAuthHelper loginHelper;
    public final String requestId;
    /**
     * Uptime in milliseconds captured when the login task began; reportResult and reportSuccess
     * subtract it from the current uptime to get an elapsed time.
     */
    public final long startTime;
    public final long sendTime;
    public final long timestamp;
    /**
     * When true, the reporting branches here, and reportToken on success, close the authorization
     * activity once the report is sent.
     */
    public final boolean quitActivity;

    public CmccTokenListener(LoginAuthHelper mAuthHelper, String requestId, boolean quitActivity, long startTime, long sendTime, long timestamp) {
        this.loginHelper = mAuthHelper;
        this.requestId = requestId;
        this.quitActivity = quitActivity;
        this.startTime = startTime;
        this.sendTime = sendTime;
        this.timestamp = timestamp;
    }

    /**
     * rCode is ignored; the outcome is decided only by obj and its resultCode and token keys.
     */
    @Override
    public void onGetTokenComplete(int rCode, JSONObject obj) {
        try {
            if (obj != null) {
                String token;
                if (obj.has("resultCode")) {
                    int resultCode = obj.optInt("resultCode");
                    // Only code 103000 together with a token key takes the token path; 103000
                    // without a token, like any unlisted code, ends in the 1003 branch below.
                    if (obj.has("token") && resultCode == 103000) {
                        token = obj.optString("token");
                        if (NpthUtils.isValidString(token)) {
                            // cmccSwitch defaults to 1 when unset, giving tag "1"; any other
                            // stored value gives "5", which reportToken puts right after the
                            // leading "A" of the final token.
                            int bcmf = SpUtils.getInt(loginHelper.context, "cmccSwitch", 1);
                            String uuid = SpUtils.getString(loginHelper.context, "uuid", "");
                            // reportToken reads "uuid" back from preferences as its ud field, so a
                            // missing one is created here first: current millis followed by
                            // generateUuid output, stored once and reused on later logins.
                            if (NpthUtils.isBlank(uuid)) {
                                uuid = System.currentTimeMillis() + NpthUtils.generateUuid();
                                SpUtils.putString(loginHelper.context, "uuid", uuid);
                            }
                            if (1 == bcmf) {
                                loginHelper.reportToken(loginHelper, requestId, "1", token, quitActivity, startTime, sendTime, timestamp);
                            } else {
                                loginHelper.reportToken(loginHelper, requestId, "5", token, quitActivity, startTime, sendTime, timestamp);
                            }
                        } else {
                            // The vendor code is the carrier code as text, e.g. 103000 becomes
                            // "103000".
                            loginHelper.reportResult(1003, requestId, NpthUtils.buildErrorJson(resultCode, NpthUtils.getResultDescShort(obj), "loginAuth()" + obj.toString()), 4, resultCode + "", NpthUtils.getResultDescShort(obj), startTime, sendTime, timestamp);
                        }
                    } else if (resultCode != 102101 && resultCode != 102102 && resultCode != 102103 && resultCode != 200025 && resultCode != 102507) {
                        // Code 200020 sends no report and leaves the activity open.
                        if (resultCode != 200020) {
                            loginHelper.reportResult(1003, requestId, NpthUtils.buildErrorJson(resultCode, NpthUtils.getResultDescShort(obj), "loginAuth()" + obj.toString()), 4, resultCode + "", NpthUtils.getResultDescShort(obj), startTime, sendTime, timestamp);
                            if (quitActivity && loginHelper.authnHelper != null) {
                                loginHelper.authnHelper.quitAuthActivity();
                            }

                        }
                    } else {
                        loginHelper.reportResult(1007, requestId, NpthUtils.buildErrorJson(resultCode, NpthUtils.getResultDescShort(obj), "loginAuth()" + obj.toString()), 4, resultCode + "", NpthUtils.getResultDescShort(obj), startTime, sendTime, timestamp);
                        if (quitActivity && loginHelper.authnHelper != null) {
                            loginHelper.authnHelper.quitAuthActivity();
                        }

                    }
                } else {
                    // With no resultCode key there is no carrier code, so 1003 serves as both the
                    // result code and the vendor code.
                    loginHelper.reportResult(1003, requestId, NpthUtils.buildErrorJson(1003, NpthUtils.getResultDescShort(obj), "loginAuth()" + obj.toString()), 4, "1003", NpthUtils.getResultDescShort(obj), startTime, sendTime, timestamp);
                    if (quitActivity && loginHelper.authnHelper != null) {
                        loginHelper.authnHelper.quitAuthActivity();
                    }

                }
            } else {
                // A null result gets a fixed message because there is no JSON to describe.
                loginHelper.reportResult(1003, requestId, NpthUtils.buildErrorJson(1003, "SDK获取token失败", "SDK获取token失败"), 4, "1003", "SDK获取token失败", startTime, sendTime, timestamp);
                if (quitActivity && loginHelper.authnHelper != null) {
                    loginHelper.authnHelper.quitAuthActivity();
                }

            }
        } catch (Exception e) {
            // Any exception while parsing or reporting becomes a 1014 report whose vendor message
            // is the exception's simple class name, e.g. JSONException.
            e.printStackTrace();
            e.toString();
            int initCount = SdkState.initCount;
            String simpleName = e.getClass().getSimpleName();
            loginHelper.reportResult(1014, requestId, MiscUtils.formatException(e, MiscUtils.newBuilder("mCMCCLoginMethod--Exception_e="), 1014, simpleName), 4, "1014", e.getClass().getSimpleName(), startTime, sendTime, timestamp);
            if (quitActivity && loginHelper.authnHelper != null) {
                loginHelper.authnHelper.quitAuthActivity();
            }

        }

    }
}
