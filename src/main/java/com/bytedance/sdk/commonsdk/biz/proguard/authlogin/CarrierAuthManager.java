/*
 * Picks a carrier one-tap authentication channel from stored switches, runs the matching carrier
 * SDK request asynchronously, and turns its callback into either an encrypted success token or an
 * error report. checkOperatorAndAuth stores a fresh uuid, then routes by operatorType and switch
 * value to one of four request methods, passing along a ptype string that later shapes the token.
 * When a callback yields an access code, reportSuccessToken builds a JSON payload, AES-encrypts it
 * with an IV and key cut from the MD5 hex of key, and wraps the Base64 text in a token string.
 * reportSuccess and reportError both clear SdkState.inProgress, hand the JSON to ResultDispatcher
 * and send an AuthReporter event, but only while listener is set. context, key, listener and
 * authHelper are public fields the caller must assign before starting a request.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.DeviceListenerAdapter;
import com.bytedance.sdk.commonsdk.biz.proguard.listener.ResultDispatcher;
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;
import com.unikuwei.mianmi.account.shield.ResultListener;
import com.unikuwei.mianmi.account.shield.UniAccountHelper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton whose state lives in public fields, so every caller shares the same
 * context, key, listener and helper.
 */
public class CarrierAuthManager {

    public static volatile CarrierAuthManager instance; // 单例模式，使用volatile防止指令重排序
    /**
     * Used for every SpUtils read and write and for carrier SDK initialisation, so it must be set
     * before checkOperatorAndAuth runs.
     */
    public Context context;
    /**
     * Declares no methods; reportSuccess and reportError cast the stored listener to
     * DeviceListenerAdapter, so a listener of any other type fails there with ClassCastException.
     */
    public interface VerifyListener {
    }
    // 移动
    public GenAuthnHelper authHelper;

    /**
     * Seed for the payload encryption: its MD5 hex digest is split into the IV and the AES key in
     * reportSuccessToken.
     */
    public String key;
    /**
     * While null, reportSuccess and reportError do nothing, so no result is dispatched and
     * inProgress is not cleared.
     */
    public VerifyListener listener;
    /**
     * Double-checked locking: the inner null check stops two threads that both saw null outside
     * the lock from creating two instances. The new instance has no context, key or listener until
     * the caller assigns them.
     */
    public static CarrierAuthManager getInstance() {
        if (instance == null) {
            synchronized (CarrierAuthManager.class) {
                if (instance == null) {
                    instance = new CarrierAuthManager();
                }
            }
        }
        return instance;
    }



    /**
     * 异常上报
     *
     * @param firstState    上报埋点
     * @param resultCode    上报resultcode
     * @param resultMsg     上报结果（json字符串）
     * @param costime       上报耗时
     * @param requestStart  上报请求开始时间
     * @param requestStart2 上报请求开始时间
     */
    public void reportError(int firstState, String operatorType, String resultMsg, int channel, String ptype,
                            String resultCode, long costime, long requestStart, long requestStart2) {
        // Callers pass costime as the time already elapsed, requestStart as the uptime start mark
        // and requestStart2 as the caller's other start value, which is only sent on as a string.
        if (listener != null) {
            DeviceListenerAdapter adapter = (DeviceListenerAdapter) listener;
            int initCount = SdkState.initCount;
            // Marks the attempt as finished before the error is dispatched and reported.
            SdkState.inProgress.set(false);
            long y = SystemClock.uptimeMillis();
            // Elapsed uptime recomputed at report time, e.g. a start mark of 1000 and a current
            // uptime of 1450 give 450.
            long z = y - requestStart;
            ResultDispatcher.dispatch(adapter.owner, firstState, resultMsg);
            // The event carries success flag "0", the error JSON, firstState as a string and the
            // resultCode text, alongside both timings.
            AuthReporter.getInstance().report(firstState, operatorType, 11, MiscUtils.concatIntString(channel, ""), "0",
                    resultMsg, MiscUtils.concatLongString(requestStart2, ""), costime, z,
                    MiscUtils.concatIntString(firstState, ""), resultCode, false, false);
        }
    }

    /**
     * 上报正常
     *
     * @param firstState    上报埋点
     * @param resultMsg     上报结果（json字符串）
     * @param costime       上报耗时
     * @param requestStart  上报请求开始时间
     * @param requestStart2 上报请求开始时间
     */
    public void reportSuccess(int firstState, String operatorType, String resultMsg, String accessCode,
                              long costime, long requestStart, long requestStart2) {
        // Same flow as reportError, but the event carries flag "1", channel "11" and a fixed
        // success message instead of resultMsg; only the dispatched JSON contains the token.
        if (listener != null) {
            DeviceListenerAdapter bridge = (DeviceListenerAdapter) listener;
            int initCount = SdkState.initCount;
            SdkState.inProgress.set(false);
            long y = SystemClock.uptimeMillis();
            long z = y - requestStart;
            ResultDispatcher.dispatch(bridge.owner, firstState, resultMsg);
            AuthReporter.getInstance().report(firstState, operatorType, 11, "11", "1",
                    "本机号校验成功", MiscUtils.concatLongString(requestStart2, ""), costime, z,
                    MiscUtils.concatIntString(firstState, ""), "本机号校验成功", false, false);

        }

    }

    /**
     * costime is an uptime start mark: every report below receives SystemClock.uptimeMillis() -
     * costime as elapsed time and costime itself as the start.
     */
    public void checkOperatorAndAuth(String operatorType, long costime, long requestStart) {
        // A new value on each attempt, wall-clock millis followed by a generated id, stored so
        // reportSuccessToken can read it back into the "ud" field.
        String uuid = System.currentTimeMillis() + NpthUtils.generateUuid();
        SpUtils.putString(context, "uuid", uuid);
        if (listener != null) {
            DeviceListenerAdapter adapter = (DeviceListenerAdapter) listener;
        }
        try {
            int initCount = SdkState.initCount;
            // A null operatorType makes the String switch throw NullPointerException, which the
            // catch below reports as 1014.
            switch (operatorType) {
                case "CTCC":// 电信的 sdk 开关，具体哪一种通道开启
                    // An unset switch defaults to 1; 1 selects ptype "3", 2 selects "7", and any
                    // other value, 0 included, reports error 1001 without contacting the SDK.
                    int ctccSwitch = SpUtils.getInt(context, "ctccSwitch", 1);
                    if (ctccSwitch == 1) {
                        requestCtccAuth(operatorType, costime, requestStart, "3");
                    } else if (ctccSwitch == 2) {
                        requestCtccAuth(operatorType, costime, requestStart, "7");
                    } else {
                        reportError(1001, operatorType, NpthUtils.buildErrorJson(1001,
                                        "电信运营商通道未开启", "电信运营商通道未开启"), 11, "1020", "check_error",
                                SystemClock.uptimeMillis() - costime, costime, requestStart);
                    }
                    break;
                case "CUCC":// 联通的 sdk 开关，具体哪一种通道开启
                    // woSwitch is checked first, so cuccSwitch only matters when woSwitch is
                    // neither 1 nor 2; e.g. woSwitch 0 and cuccSwitch 2 lead to requestCuccOauth
                    // with ptype "6".
                    int cuccSwitch = SpUtils.getInt(context, "cuccSwitch", 1);
                    int woSwitch = SpUtils.getInt(context, "woSwitch", 1);
                    if (woSwitch == 1) {
                        requestCuccWoAuth(operatorType, costime, requestStart, "4");
                    } else if (woSwitch == 2) {
                        requestCuccWoAuth(operatorType, costime, requestStart, "8");
                    } else if (cuccSwitch == 1) {
                        requestCuccOauth(operatorType, costime, requestStart, "2");
                    } else if (cuccSwitch == 2) {
                        requestCuccOauth(operatorType, costime, requestStart, "6");
                    } else {
                        reportError(1001, operatorType, NpthUtils.buildErrorJson(1001,
                                        "联通运营商通道未开启", "联通运营商通道未开启"), 11, "1020", "check_error",
                                SystemClock.uptimeMillis() - costime, costime, requestStart);
                    }

                    break;
                // Every operatorType other than "CTCC" and "CUCC", unknown strings included, takes
                // this branch.
                default: // 移动
                    int cmccSwitch2 = SpUtils.getInt(context, "cmccSwitch", 1);
                    if (cmccSwitch2 == 1) {
                        requestCmccAuth(operatorType, costime, requestStart, "1");
                    } else if (cmccSwitch2 == 2) {
                        requestCmccAuth(operatorType, costime, requestStart, "5");
                    } else {
                        reportError(1001, operatorType, NpthUtils.buildErrorJson(1001,
                                        "移动运营商通道未开启", "移动运营商通道未开启"), 11, "1020", "check_error",
                                SystemClock.uptimeMillis() - costime, costime, requestStart);
                    }
                    break;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            reportError(1014, operatorType, MiscUtils.formatException(e1,
                        MiscUtils.newBuilder("checkOperatorAndAuth--Exception_e="), 1014, e1.getClass().getSimpleName()),
                11, "1014", e1.getClass().getSimpleName(), SystemClock.uptimeMillis() - costime, costime, requestStart);
        }
    }

    /**
     * 联通
     */

    public final void requestCuccWoAuth(String operatorType, long costime, long requestStart, String ptype) {
        // The "rg" and "rv" preferences, empty by default, are passed to init before every
        // request.
        String u = SpUtils.getString(context, "rg", "");
        String y = SpUtils.getString(context, "rv", "");
        UniAccountHelper.getInstance().init(context, u, y);
        int initCount = SdkState.initCount;
// 读取配置并转换为 int，默认值为 4
        int getPhoneInfoTimeOut = SpUtils.getInt(context, "getPhoneInfoTimeOut", 4);
        // The configured timeout is in seconds and is scaled to milliseconds here, e.g. the
        // default 4 becomes 4000.
        UniAccountHelper.getInstance().mobileAuth(getPhoneInfoTimeOut * 1000, new ResultListener() {
            @Override
            public void onResult(String resultString) {
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    int initCount = SdkState.initCount;
                    // optInt yields 0 when resultCode is absent, so a reply without a code takes
                    // the success branch and then depends on resultData.
                    int resultCode = jsonObject.optInt("resultCode");
                    String resultData = jsonObject.optString("resultData");
                    String resultMsg = jsonObject.optString("resultMsg");
                    String token = "";
                    if (resultCode == 0) {
                        // A zero code alone is not enough: resultData must also pass isValidString
                        // before its accessCode is used as the token.
                        if (NpthUtils.isValidString(resultData)) {
                            JSONObject jo = new JSONObject(resultData);
                            String accessCcode = jo.optString("accessCode");
                            token = accessCcode;
                            reportSuccessToken(CarrierAuthManager.this, operatorType, token, "", ptype, costime, requestStart);
                        } else {
                            reportError(2003, operatorType, NpthUtils.buildErrorJson(resultCode, resultMsg,
                                            resultString), 11, resultCode + "", resultMsg,
                                    SystemClock.uptimeMillis() - costime, costime, requestStart);
                        }
                    } else {
                        reportError(2003, operatorType, NpthUtils.buildErrorJson(resultCode, resultMsg,
                                        resultString), 11, resultCode + "", resultMsg,
                                SystemClock.uptimeMillis() - costime, costime, requestStart);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    e1.toString();
                    int initCount = SdkState.initCount;
                    reportError(1014, operatorType, MiscUtils.formatException(e1,
                                MiscUtils.newBuilder("mCUCCAuth--Exception_e="), 1014, e1.getClass().getSimpleName()),
                        11, "2003", e1.getClass().getSimpleName(), SystemClock.uptimeMillis() - costime, costime, requestStart);
                }
            }
        });


    }


    /**
     * 联通
     */
    public final void requestCuccOauth(String operatorType, long costime, long requestStart, String ptype) {
        // The "ru" and "rq" preferences, read before every request, are passed to SDKManager.init
        // as rq then ru.
        String ru = SpUtils.getString(context, "ru", "");
        String rq = SpUtils.getString(context, "rq", "");
        SDKManager.init(context, rq, ru);
        SDKManager.securityType(0);
        int initCount = SdkState.initCount;
// 读取配置并转换为 int，默认值为 4
        int getPhoneInfoTimeOut = SpUtils.getInt(context, "getPhoneInfoTimeOut", 4);
        // The timeout is passed as the raw configured value, without the multiplication by 1000
        // used by the other channels.
        OauthManager.getInstance(context).getAuthoriseCode(getPhoneInfoTimeOut, new CallBack<Object>() {

            @Override
            public void onSuccess(int resultCode, String msg, int flag, Object data, String operator) {
                try {
                    int initCount = SdkState.initCount;
                    String token = "";
                    // On code 0 the data object is parsed as JSON; a null data throws
                    // NullPointerException, which the catch below reports as 1014.
                    if (resultCode == 0) {
                        String resultMsg = data.toString();
                        JSONObject jssdkObj = new JSONObject(resultMsg);
                        String accessCode = jssdkObj.optString("accessCode");
                        token = accessCode;
                        // An empty accessCode is treated as a failure even when the result code is
                        // 0.
                        if (!token.isEmpty()) {
                            reportSuccessToken(CarrierAuthManager.this, operatorType, token, "", ptype, costime, requestStart);
                            // The cache is cleared only after a non-empty token has been passed to
                            // reportSuccessToken.
                            ToolUtils.clearCache(context);

                        } else {

                            // The error JSON uses flag as its code, and the detail text joins
                            // every callback value so the full response is kept in the report.
                            reportError(2003, operatorType, NpthUtils.buildErrorJson(flag, msg,

                                            "_code=" + resultCode + "_msg=" + msg + "_status=" + flag + "_response=" + data + "_seq=" + operator),
                                    11, flag + "", msg, SystemClock.uptimeMillis() - costime, costime, requestStart);

                        }
                    } else {
                        reportError(2003, operatorType, NpthUtils.buildErrorJson(flag, msg,

                                        "_code=" + resultCode + "_msg=" + msg + "_status=" + flag + "_response=" + data + "_seq=" + operator),
                                11, flag + "", msg, SystemClock.uptimeMillis() - costime, costime, requestStart);

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e1.toString();
                    int initCount = SdkState.initCount;
                    reportError(1014, operatorType, MiscUtils.formatException(e1,
                                MiscUtils.newBuilder("mCUCCAuth--Exception_e="), 1014, e1.getClass().getSimpleName()),
                        11, "2003", e1.getClass().getSimpleName(), SystemClock.uptimeMillis() - costime, costime, requestStart);
                }

            }

            @Override
            public void onFailed(int resultCode, int errCode, String msg, String seq) {
                // Failures from the SDK are reported with errCode as both the JSON code and the
                // result code text.
                reportError(2003, operatorType, NpthUtils.buildErrorJson(errCode, msg,
                                "_code=" + resultCode + "_msg=" + msg + "_status=" + errCode + "_seq=" + seq),
                        11, MiscUtils.concatIntString(errCode, ""), msg, SystemClock.uptimeMillis() - costime, costime, requestStart);
                int initCount = SdkState.initCount;
            }
        });
    }


    /**
     * 移动
     */

    public final void requestCmccAuth(String operatorType, long costime, long requestStart, String ptype) {
        // The "r7" and "rt" preferences become the first two arguments of mobileAuth.
        String r7 = SpUtils.getString(context, "r7", "");
        String rt = SpUtils.getString(context, "rt", "");
        int initCount = SdkState.initCount;
        // authHelper must already be assigned; if it is null the call throws here, and
        // checkOperatorAndAuth reports that as 1014.
        authHelper.mobileAuth(r7, rt, new GenTokenListener() {

            @Override
            public void onGetTokenComplete(int i, JSONObject resultJson) {
                try {
                    if (resultJson != null) {
                        int initCount = SdkState.initCount;
                        if (resultJson.has("token")) {
                            String token = resultJson.optString("token");
                            int resultCode = resultJson.optInt("resultCode");
                            // Success needs both a non-empty token and resultCode 103000; e.g. a
                            // token with any other code is reported as 2003 with that code as
                            // text.
                            if (!token.isEmpty() && resultCode == 103000) {
                                reportSuccessToken(CarrierAuthManager.this, operatorType, token, "", ptype, costime, requestStart);
                            } else {
                                reportError(2003, operatorType, NpthUtils.buildErrorJson(2003, NpthUtils.getResultDesc(resultJson),
                                                "getPhoneInfo()" + resultJson.toString()),
                                        11, resultCode + "", NpthUtils.getResultDescShort(resultJson), SystemClock.uptimeMillis() - costime, costime, requestStart);
                            }

                        } else {
                            // A reply without a "token" key is reported with the fixed text "2003"
                            // as its code instead of the reply's own code.
                            reportError(2003, operatorType, NpthUtils.buildErrorJson(2003, NpthUtils.getResultDesc(resultJson),
                                            "getPhoneInfo()" + resultJson.toString()),
                                    11, "2003", NpthUtils.getResultDescShort(resultJson), SystemClock.uptimeMillis() - costime, costime, requestStart);
                        }

                    } else {
                        // A null reply is reported with 1023 inside the error JSON and "2003" as
                        // the result code text.
                        reportError(2003, operatorType, NpthUtils.buildErrorJson(1023, "SDK获取token失败",
                                        "getPhoneInfo()" + (resultJson != null ? resultJson.toString() : null)),
                                11, "2003", "SDK获取token失败",
                                SystemClock.uptimeMillis() - costime, costime, requestStart);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                    int initCount = SdkState.initCount;
                    reportError(1014, operatorType, MiscUtils.formatException(e,
                                MiscUtils.newBuilder("mCMCCAuth--Exception_e="), 1014, e.getClass().getSimpleName()),
                        11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - costime, costime, requestStart);
                }
            }
        });
    }


    /**
     * 电信
     */


    public final void requestCtccAuth(String operatorType, long costime, long requestStart, String ptype) {
        // 读取配置并转换为 int，默认值为 4
        int getPhoneInfoTimeOut = SpUtils.getInt(context, "getPhoneInfoTimeOut", 4);
        // All three timeouts derive from the configured seconds: the default 4 gives 2000, 2000
        // and 4000 ms, and 5 gives 2500, 2500 and 5000 ms.
        CtSetting setting = new CtSetting(getPhoneInfoTimeOut * 1000 / 2, getPhoneInfoTimeOut * 1000 / 2, getPhoneInfoTimeOut * 1000);
        CtAuth.getInstance().requestPreLogin(setting, new cn.com.chinatelecom.account.api.ResultListener() {
            @Override
            public void onResult(String event) {
                try {
                    if (NpthUtils.isValidString(event)) {
                        int initCount = SdkState.initCount;
                        JSONObject jsonObject = new JSONObject(event);
                        // The code is read from "result"; when it is missing, optInt returns 0, so
                        // the reply is treated as a success if it has a "data" object.
                        int resultCode = jsonObject.optInt("result");
                        if (resultCode == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                String number = data.optString("number");
                                String accessCode = data.optString("accessCode");
                                String gwAuth = data.optString("gwAuth");
                                // Only this channel supplies gwAuth; reportSuccessToken adds it to
                                // the payload for ptype "3" or "7".
                                reportSuccessToken(CarrierAuthManager.this, operatorType, accessCode, gwAuth, ptype, costime, requestStart);
                            } else {
                                reportError(2003, operatorType, NpthUtils.buildErrorJson(resultCode, NpthUtils.extractMsg(event),
                                                event), 11, "2003", event, SystemClock.uptimeMillis() - costime, costime, requestStart);
                            }
                        } else {
                            reportError(2003, operatorType, NpthUtils.buildErrorJson(resultCode, NpthUtils.extractMsg(event),
                                            event),
                                    11, "2003", event, SystemClock.uptimeMillis() - costime, costime, requestStart);
                        }
                    } else {
                        reportError(2003, operatorType, NpthUtils.buildErrorJson(2003, NpthUtils.extractMsg(event),
                                        event), 11, "2003", event,
                                SystemClock.uptimeMillis() - costime, costime, requestStart);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    e1.toString();
                    int initCount = SdkState.initCount;
                    reportError(1014, operatorType, NpthUtils.buildErrorJson(1014, e1.getClass().getSimpleName(),
                                    MiscUtils.newBuilder("mCTCCAuth--Exception_e=").append(e1.toString()).toString()),
                            11, "2003", e1.getClass().getSimpleName(),
                            SystemClock.uptimeMillis() - costime, costime, requestStart);
                }

            }
        });
    }



    /**
     * Static, so it takes the manager explicitly; requireNonNull sits outside the try, so a null
     * manager throws NullPointerException to the caller instead of being reported.
     */
    public static void reportSuccessToken(CarrierAuthManager manager, String operatorType, String token, String gwAuth,
                                          String ptype, long costime, long requestStart) {
        Objects.requireNonNull(manager);
        try {
            String sdkid = SpUtils.getString(manager.context, "rp", "");
            String resultKey = SpUtils.getString(manager.context, "ro", "");
            JSONObject jSubObject = new JSONObject();
            // The payload holds the stored "rp" value, the carrier token, device id, the uuid
            // saved by checkOperatorAndAuth, a fixed version string and type "1".
            jSubObject.put("ap", sdkid);// appid
            jSubObject.put("tk", token); // token
            // "au" is added only for ptype "3" or "7", which checkOperatorAndAuth uses for the
            // CTCC channel.
            if ("3".equals(ptype) || "7".equals(ptype)) {// 电信
                jSubObject.put("au", gwAuth);
            }
            String deviceID = SpUtils.getString(manager.context, "DID", "");
            jSubObject.put("dd", deviceID);
            String uuid = SpUtils.getString(manager.context, "uuid", "");
            jSubObject.put("ud", uuid);
            jSubObject.put("vs", "2.3.6.0");
            jSubObject.put("tp", "1");
            // "nlt" is added only for ptype "2", the first requestCuccOauth channel.
            if ("2".equals(ptype)) {
                jSubObject.put("nlt", "1");
            }
            // With the usual 32-character hex digest, the first 16 characters become the IV and
            // the last 16 the AES key; a shorter digest makes substring throw, which is reported
            // as 1014.
            String md5Key = NpthUtils.md5Hex(manager.key);
            String iv = md5Key.substring(0, 16);
            String newKey = md5Key.substring(16);
            byte[] raw = NpthUtils.aesEncrypt(jSubObject.toString().getBytes("utf-8"), iv, newKey);

            // URL-safe Base64 with no padding or line breaks, so the ciphertext can sit inside a
            // single token string.
            String keyParam = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject tokenJsonObject = new JSONObject();
            // When the "ro" preference is "1" the "rp" value is embedded; e.g. ptype "3" and rp
            // "abc" give "A3abc-<cipher>", otherwise "A3-<cipher>".
            if (NpthUtils.isValidString(resultKey) && "1".equals(resultKey)) {
                tokenJsonObject.put("token", "A" + ptype + sdkid + "-" + keyParam);
            } else {
                tokenJsonObject.put("token", "A" + ptype + "-" + keyParam);
            }


            // Success is reported as state 2000, with the same timing arguments as the error paths
            // and the raw carrier token passed as accessCode.
            manager.reportSuccess(2000, operatorType, tokenJsonObject.toString(), token, SystemClock.uptimeMillis() - costime, costime, requestStart);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            int initCount = SdkState.initCount;
            manager.reportError(1014, operatorType, MiscUtils.formatException(e,
                        MiscUtils.newBuilder("phoneNumVerify--Exception_e="), 1014, e.getClass().getSimpleName()),
                11, "1014", e.getClass().getSimpleName(), SystemClock.uptimeMillis() - costime, costime, requestStart);
        }
    }

}
