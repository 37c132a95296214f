/*
 * Runs a one-key phone login. openLoginAuth throttles requests and starts a phone-info prefetch;
 * startOpenLogin runs the operator-specific login once on an executor. "CUCC" and "CTCC" start a
 * one-key activity from cached preferences, refetching phone info when values are missing; any
 * other operator string goes through GenAuthnHelper with a CmccTokenListener. SdkState.firstRun
 * acts as a one-shot gate: startOpenLogin clears it, and a failure in startOpenLogin, or
 * reportResult while not initialized, sets it again. reportToken encrypts a JSON payload into the
 * final token. reportResult and reportSuccess deliver outcomes to the callback owner or
 * AuthReporter.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager;
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.TokenListenerAdapter;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.cmic.gen.sdk.auth.GenAuthnHelper;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class LoginAuthHelper {
    /**
     * Used for every preference read; when it is null, openLoginAuth reports 1014 straight to
     * PhoneAuthManager and does nothing else.
     */
    public Context context;
    /**
     * Both report methods cast this to TokenListenerAdapter, so any non-null value must be one;
     * while it is null, reportResult and reportSuccess do nothing at all.
     */
    public Callback callback;
    /**
     * reportToken hashes this with md5Hex and splits the hex digest into the AES key and IV.
     */
    public String secretKey;
    /**
     * Performs the GenAuthnHelper login in loginCmcc and is used to close the authorization
     * activity; must be set before loginCmcc runs.
     */
    public GenAuthnHelper authnHelper;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile LoginAuthHelper instance;

    /**
     * getAndSet(false) atomically claims the firstRun gate, so of several concurrent calls only
     * the one that sees true schedules work and the rest return silently. res is the operator
     * string and is also passed on as the request id.
     */
    public void startOpenLogin(ExecutorService schedule, final boolean quitActivity, final String res, final long sendTime, final long timestamp) {
        if (SdkState.firstRun.getAndSet(false)) {
            schedule.execute(new Runnable() {
                public void run() {
                    SdkState.authStartUptimeMillis = SystemClock.uptimeMillis();
                    // Captured on the worker thread, so elapsed times reported later exclude the
                    // wait in the executor queue.
                    final long startTime = SystemClock.uptimeMillis();
                    try {
                        int initCount = SdkState.initCount;
                        if (LoginAuthHelper.this.callback != null) {
                            TokenListenerAdapter adapter = (TokenListenerAdapter)LoginAuthHelper.this.callback;
                        }

                        byte index = -1;
                        // The case constants pair with the equals checks, so only the exact
                        // strings "CTCC" and "CUCC" set an index; a null res throws here and is
                        // reported as 1014 below.
                        switch(res.hashCode()) {
                        case 2078865:
                            if (res.equals("CTCC")) {
                                index = 1;
                            }
                            break;
                        case 2079826:
                            if (res.equals("CUCC")) {
                                index = 0;
                            }
                        }

                        switch(index) {
                        case 0:
                            LoginAuthHelper.loginCucc(LoginAuthHelper.this, res, quitActivity, startTime, sendTime, timestamp);
                            break;
                        case 1:
                            LoginAuthHelper.loginCtcc(LoginAuthHelper.this, res, quitActivity, startTime, sendTime, timestamp);
                            break;
                        // Any other value, e.g. "CMCC" or an empty string, uses the GenAuthnHelper
                        // login.
                        default:
                            LoginAuthHelper.loginCmcc(LoginAuthHelper.this, res, quitActivity, startTime, sendTime, timestamp);
                        }
                    } catch (Exception e) {
                        // Re-arms the gate so a later call can try again after a failure.
                        SdkState.firstRun.getAndSet(true);
                        e.printStackTrace();
                        int initCount = SdkState.initCount;
                        String simpleName = e.getClass().getSimpleName();
                        LoginAuthHelper.this.reportResult(1014, res, MiscUtils.formatException(e, MiscUtils.newBuilder("startOpenLoginAuth--Exception_e="), 1014, simpleName), 3, "1014", e.getClass().getSimpleName(), startTime, sendTime, timestamp);
                    }
                }
            });
        }
    }

    public LoginAuthHelper() {
    }

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static LoginAuthHelper getInstance() {
        if (instance == null) {
            synchronized (LoginAuthHelper.class) {
                if (instance == null) {
                    instance = new LoginAuthHelper();
                }
            }
        }

        return instance;
    }

    /**
     * The timeout preference is in seconds and defaults to 4, so setOverTime receives 4000 ms.
     * appId and appKey come from the "r7" and "rt" preferences, defaulting to empty strings. The
     * result arrives later in CmccTokenListener.onGetTokenComplete.
     */
    public static void loginCmcc(LoginAuthHelper mAuthHelper, String request_id, boolean isQuitActivity, long startTime, long sendTime, long timestamp) {
        PhoneAuthManager.getInstance().applyAuthTheme();
        int time = SpUtils.getInt(mAuthHelper.context, "openLoginAuthTimeOut", 4);
        mAuthHelper.authnHelper.setOverTime(time * 1000);
        String appId = SpUtils.getString(mAuthHelper.context, "r7", new String());
        String appKey = SpUtils.getString(mAuthHelper.context, "rt", new String());
        mAuthHelper.authnHelper.loginAuth(appId, appKey, new CmccTokenListener(mAuthHelper, request_id, isQuitActivity, startTime, sendTime, timestamp));
    }

    public static void loginCtcc(LoginAuthHelper mAuthHelper, String request_id, boolean isQuitActivity, long startTime, long sendTime, long timestamp) {
        String number = SpUtils.getString(mAuthHelper.context, "ctcc_number", "");
        String accessCode = SpUtils.getString(mAuthHelper.context, "ctcc_accessCode", "");
        String gwAuth = SpUtils.getString(mAuthHelper.context, "ctcc_gwAuth", "");
        // All three cached values must be valid; if any is missing, phone info is fetched again
        // for "CTCC" and no activity starts on this call.
        if (!NpthUtils.isValidString(number) || !NpthUtils.isValidString(accessCode) || !NpthUtils.isValidString(gwAuth)) {
            PhoneAuthManager.getInstance().fetchPhoneInfo(3, "CTCC", sendTime, timestamp);
            return;
        }

        // The theme is applied before the activity starts so the page uses it.
        PhoneAuthManager.getInstance().applyAuthTheme();
        NpthUtils.startOneKeyActivity(mAuthHelper.context, "CTCC", accessCode, number, gwAuth, isQuitActivity, startTime, sendTime, timestamp);
    }

    public static void loginCucc(LoginAuthHelper mAuthHelper, String request_id, boolean isQuitActivity, long startTime, long sendTime, long timestamp) {
        String fakeMobile = SpUtils.getString(mAuthHelper.context, "cucc_fakeMobile", "");
        String accessCode = SpUtils.getString(mAuthHelper.context, "cucc_accessCode", "");
        // Needs both cached values; unlike "CTCC" there is no gwAuth, so an empty string is passed
        // in its place.
        if (!NpthUtils.isValidString(fakeMobile) || !NpthUtils.isValidString(accessCode)) {
            PhoneAuthManager.getInstance().fetchPhoneInfo(3, "CUCC", sendTime, timestamp);
            return;
        }

        PhoneAuthManager.getInstance().applyAuthTheme();
        NpthUtils.startOneKeyActivity(mAuthHelper.context, "CUCC", accessCode, fakeMobile, "", isQuitActivity, startTime, sendTime, timestamp);
    }

    /**
     * Entry point for a login request. It starts a prefetch only when the throttle window has
     * passed and no login holds the firstRun gate; otherwise it reports 1031.
     */
    public void openLoginAuth() {
        if (this.context != null) {
            final long startTime = SystemClock.uptimeMillis();
            final long sendTime = System.currentTimeMillis();

            try {
                int initCount = SdkState.initCount;
                // Minimum gap between requests, in seconds, defaulting to 2.
                long JS = SpUtils.getLong(this.context, "ra", 2L);
                long now = System.currentTimeMillis();
                long between = now - NpthUtils.startTime;
                // 距上次请求不足 "ra" 秒时按请求频繁处理
                boolean shouldRequestNetwork = between >= JS * 1000L || between < 0L;
                if (shouldRequestNetwork) {
                    // The timestamp moves only on accepted calls, so repeated throttled calls do
                    // not keep extending the window.
                    NpthUtils.startTime = now;
                }
                // Even after the window passes, a login still holding the firstRun gate makes this
                // call a 1031.
                if (shouldRequestNetwork && SdkState.firstRun.get()) {
                    SdkState.uptimeStartMillis = SystemClock.uptimeMillis();
                    SdkState.startTimeMillis = System.currentTimeMillis();
                    PhoneAuthManager.getInstance().fetchPhoneInfo(3, null, startTime, sendTime);
                    // Cleared after the prefetch starts, so reportResult and reportSuccess take
                    // their not-initialized branches until something sets it again.
                    SdkState.initialized = false;
                } else {
                    // The arguments shift here: current uptime goes in as startTime, the local
                    // uptime startTime as sendTime, and wall-clock sendTime as timestamp. The
                    // request id is the operator info.
                    this.reportResult(1031, PhoneInfoProvider.getInstance().getOperatorInfo(this.context), NpthUtils.buildErrorJson(1031, "拉起授权页请求频繁", "拉起授权页请求频繁"), 3, "1031", "拉起授权页请求频繁", SystemClock.uptimeMillis(), startTime, sendTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
                int initCount = SdkState.initCount;
                String operator = PhoneInfoProvider.getInstance().getOperatorInfo(this.context);
                String simpleName = e.getClass().getSimpleName();
                this.reportResult(1014, operator, MiscUtils.formatException(e, MiscUtils.newBuilder("openLoginAuthMethod--Exception_e="), 1014, simpleName), 3, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis(), startTime, sendTime);
            }
        } else {
            PhoneAuthManager.getInstance().onAuthResult(1014, "Unknown_Operator", 3, "1", "0", NpthUtils.buildErrorJson(1014, "未初始化", "未初始化"), System.currentTimeMillis() + "", 0L, 0L, "1014", "未初始化", true, true);
        }

    }

    /**
     * Builds a JSON payload (ap from "rp", the token, dd from "DID", ud from "uuid", fixed vs and
     * tp), encrypts it, and wraps the result as the final token. Any exception is reported as
     * 1014, and the activity is closed afterwards when isQuitActivity is set.
     */
    public static void reportToken(LoginAuthHelper mAuthHelper, String request_id, String tk, String token, boolean isQuitActivity, long uptimeMillis, long sendTime, long timestamp) {
        try {
            String rp = SpUtils.getString(mAuthHelper.context, "rp", "");
            String ro = SpUtils.getString(mAuthHelper.context, "ro", "");
            JSONObject object = new JSONObject();
            object.put("ap", rp);
            object.put("tk", token);
            object.put("dd", SpUtils.getString(mAuthHelper.context, "DID", ""));
            object.put("ud", SpUtils.getString(mAuthHelper.context, "uuid", ""));
            object.put("vs", "2.3.6.0");
            object.put("tp", "0");
            String mk = NpthUtils.md5Hex(mAuthHelper.secretKey);
            // The first 16 characters of the hex digest form the AES key and the remaining
            // characters the IV.
            String md5k = mk.substring(0, 16);
            String md5iv = mk.substring(16);
            byte[] bytes = NpthUtils.aesEncrypt(object.toString().getBytes("utf-8"), md5k, md5iv);
            // Flags 11 combine NO_PADDING (1), NO_WRAP (2) and URL_SAFE (8), giving a single-line
            // URL-safe string with no padding.
            String tks = Base64.encodeToString(bytes, 11);
            String bottomToken;
            // Example with tk "1" and rp "abc": when ro is "1" the token is "A1abc-" plus the
            // encrypted part, otherwise "A1-" plus the encrypted part.
            if (NpthUtils.isValidString(ro) && "1".equals(ro)) {
                bottomToken = "A" + tk + rp + '-' + tks;
            } else {
                bottomToken = "A" + tk + "-" + tks;
            }
            JSONObject tokenJson = new JSONObject();
            tokenJson.put("token", bottomToken);
            int initCount = SdkState.initCount;
            SpUtils.putLong(mAuthHelper.context, "timeend", 0L);
            // msg carries the JSON {"token": ...}; the raw carrier token is passed separately as
            // the fourth argument.
            mAuthHelper.reportSuccess(1000, request_id, tokenJson.toString(), token, uptimeMillis, sendTime, timestamp);
            if (isQuitActivity && mAuthHelper.authnHelper != null) {
                mAuthHelper.authnHelper.quitAuthActivity();
            }
        } catch (Exception e) {
            int initCount = SdkState.initCount;
            String simpleName = e.getClass().getSimpleName();
            mAuthHelper.reportResult(1014, request_id, MiscUtils.formatException(e, MiscUtils.newBuilder("getMobileNum--Exception_e="), 1014, simpleName), 3, "1014", e.getClass().getSimpleName(), uptimeMillis, sendTime, timestamp);
            if (isQuitActivity && mAuthHelper.authnHelper != null) {
                mAuthHelper.authnHelper.quitAuthActivity();
            }

        }
    }

    /**
     * Clears SdkState.requesting, then routes by code. 1031 always goes to owner.onAuthResult with
     * type "3". For other codes, initialized mode dispatches the prefetch result and reports
     * through AuthReporter. Otherwise firstRun is re-armed and owner.onAuthResult is called. The
     * type is taken from resultCode, and durations are current uptime minus startTime and
     * sendTime.
     */
    public void reportResult(int resultCode, String request_id, String msg, int type, String vendorCode, String vendorMsg, long startTime, long sendTime, long timestamp) {
        if (this.callback != null) {
            TokenListenerAdapter adapter = (TokenListenerAdapter) this.callback;
            SdkState.requesting.set(false);
            if (resultCode != 1031) {
                if (SdkState.initialized) {
                    // Elapsed uptime since SdkState.lastUptimeMillis; code 1011 forces it to 0.
                    long nowTime = SystemClock.uptimeMillis() - SdkState.lastUptimeMillis;
                    switch(resultCode) {
                    case 1011:
                        nowTime = 0L;
                        type = 0;
                        break;
                    case 1023:
                        type = 2;
                        break;
                    default:
                        type = 4;
                    }

                    PhoneAuthManager.dispatchPrefetchResult(adapter.owner, resultCode, msg);
                    AuthReporter.getInstance().report(resultCode, request_id, 4, MiscUtils.concatIntString(type, ""), "0", msg, MiscUtils.appendLong(new StringBuilder(), SdkState.lastWallMillis, ""), nowTime, SystemClock.uptimeMillis() - SdkState.pauseUptimeMillis, vendorCode, vendorMsg, false, false);
                } else {
                    // Re-arms the gate so startOpenLogin can run again after this failure.
                    SdkState.firstRun.set(true);
                    if (resultCode != 1023) {
                        type = 3;
                    } else {
                        type = 2;
                    }
                    adapter.owner.onAuthResult(resultCode, request_id, 3, MiscUtils.concatIntString(type, ""), "0", msg, MiscUtils.concatLongString(timestamp, ""), SystemClock.uptimeMillis() - startTime, SystemClock.uptimeMillis() - sendTime, vendorCode, vendorMsg, false, false);
                }
            } else {
                adapter.owner.onAuthResult(resultCode, request_id, 3, "3", "0", msg, MiscUtils.concatLongString(timestamp, ""), SystemClock.uptimeMillis() - startTime, SystemClock.uptimeMillis() - sendTime, vendorCode, vendorMsg, false, false);
            }

            int initCount = SdkState.initCount;
        }

    }

    /**
     * Marks "preResult" true and clears SdkState.requesting, then reports by initialized state and
     * whether the code is 1022.
     */
    public void reportSuccess(int resultCode, String request_id, String msg, String msg2, long startTime, long sendTime, long timestamp) {
        if (this.callback != null) {
            TokenListenerAdapter adapter = (TokenListenerAdapter) this.callback;
            SdkState.requesting.set(false);
            SpUtils.putBoolean(adapter.owner.context, "preResult", true);
            String type;
            if (SdkState.initialized) {
                long nowTime = SystemClock.uptimeMillis() - SdkState.lastUptimeMillis;
                if (resultCode != 1022) {
                    // The prefetch dispatch happens before msg is replaced, so it still receives
                    // the token JSON; AuthReporter gets only the fixed success text.
                    PhoneAuthManager.dispatchPrefetchResult(adapter.owner, resultCode, msg);
                    type = "4";
                    msg = "一键登录成功";
                } else {
                    type = "2";
                }
                AuthReporter.getInstance().report(resultCode, request_id, 4, type, "1", msg, MiscUtils.appendLong(new StringBuilder(), SdkState.lastWallMillis, ""), nowTime, SystemClock.uptimeMillis() - SdkState.pauseUptimeMillis, MiscUtils.concatIntString(resultCode, ""), msg, false, false);
            } else if (resultCode != 1022) {
                adapter.owner.onAuthResult(resultCode, request_id, 3, "3", "1", msg, MiscUtils.concatLongString(timestamp, ""), SystemClock.uptimeMillis() - startTime, SystemClock.uptimeMillis() - sendTime, MiscUtils.concatIntString(resultCode, ""), "拉起授权页成功", false, false);
            } else {
                AuthReporter.getInstance().report(resultCode, request_id, 3, "2", "1", msg, MiscUtils.concatLongString(timestamp, ""), SystemClock.uptimeMillis() - startTime, SystemClock.uptimeMillis() - sendTime, MiscUtils.concatIntString(resultCode, ""), msg, false, false);
            }

            int initCount = SdkState.initCount;
        }

    }

    /**
     * Has no methods; reportResult and reportSuccess cast any non-null callback to
     * TokenListenerAdapter to reach its owner.
     */
    public interface Callback {
    }
}
