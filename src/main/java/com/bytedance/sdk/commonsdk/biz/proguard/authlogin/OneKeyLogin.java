/*
 * Lazily created singleton that turns an operator token into an encrypted login token and reports
 * it through LoginAuthHelper. fetchMobileNumber splits the incoming string into a one-character
 * type and the token, then builds a JSON payload from stored preferences. It encrypts the payload
 * with AES, using a key and IV cut from the MD5 hex of keySource, and wraps the Base64 result in a
 * "token" field. context and keySource must be set before the call. On success it clears "timeend"
 * to 0, and any exception is reported as 1014.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authlogin;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.crash.NpthUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState;
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.sdk.base.api.ToolUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OneKeyLogin {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile OneKeyLogin instance;
    public Context context;
    public String keySource;


    public static OneKeyLogin getInstance() {

        if (instance == null) {
            synchronized (LoginAuthHelper.class) {
                if (instance == null) {
                    instance = new OneKeyLogin();
                }
            }
        }
        return instance;
    }


    public void fetchMobileNumber(String namespace, String data, String accountID, boolean getTypeBoolean, long sequence, long timeout) {
        int flag = SdkState.initCount;
        // An invalid data string is reported as 1014 with request type 3, and no further work is
        // done.
        if (!NpthUtils.isValidString(data)) {
            LoginAuthHelper.getInstance().reportResult(1014, namespace, NpthUtils.buildErrorJson(1014, "accessToken为空", "getOneKeyLoginStatus--accessToken为空"), 3, "1014", "accessToken为空", SystemClock.uptimeMillis(), sequence, timeout);
            return;
        }
        // first character is the token type, the rest is the operator token
        String type = data.substring(0, 1);
        String token = data.substring(1);
        ToolUtils.clearCache(this.context);
        long start = SystemClock.uptimeMillis();
        try {
            String appId = SpUtils.getString(this.context, "rp", "");
            String authType = SpUtils.getString(this.context, "ro", "");
            JSONObject object = new JSONObject();
            object.put("ap", appId);
            object.put("tk", token);
            object.put("au", accountID);
            object.put("dd", SpUtils.getString(this.context, "DID", ""));
            object.put("ud", SpUtils.getString(this.context, "uuid", ""));
            object.put("vs", "2.3.6.0");
            object.put("tp", "0");
            // Type "2" adds the nlt flag to the payload; other types leave it out.
            if ("2".equals(type)) {
                object.put("nlt", "1");
            }
            // hash of the key source: first 16 chars are the key, the rest the IV
            String md5 = NpthUtils.md5Hex(this.keySource);
            // The first 16 characters of the digest become the key and the rest the IV; a digest
            // shorter than 16 characters would throw here and be reported as 1014.
            String realKey = md5.substring(0, 16);
            String iv = md5.substring(16);
            byte[] bodyBytes = NpthUtils.aesEncrypt(object.toString().getBytes("utf-8"), realKey, iv);
            // Flags 11 combine NO_PADDING, NO_WRAP and URL_SAFE (1 + 2 + 8), giving a single-line
            // URL-safe string without padding.
            String body = Base64.encodeToString(bodyBytes, 11);
            JSONObject retObj = new JSONObject();
            // When the stored key "ro" is "1", the appId sits between the type and the dash, e.g.
            // type 1 gives "A1<appId>-<body>"; otherwise the token is "A1-<body>".
            retObj.put("token", (NpthUtils.isValidString(authType) && "1".equals(authType)) ? ("A" + type + appId + "-" + body) : ("A" + type + "-" + body));
            if (getTypeBoolean) {
                closeAuthActivity();
            }
            String result = retObj.toString();

            // Resetting timeend to 0 clears the deadline that the prefetch listeners set on
            // success.
            SpUtils.putLong(this.context, "timeend", 0L);
            LoginAuthHelper.getInstance().reportSuccess(1000, namespace, result, token, start, sequence, timeout);
        } catch (Exception e2) {
            e2.printStackTrace();
            // The auth screen is closed on failure too, mirroring the success path.
            if (getTypeBoolean) {
                closeAuthActivity();
            }
            int flag2 = SdkState.initCount;
            LoginAuthHelper.getInstance().reportResult(1014, namespace, MiscUtils.formatException(e2, MiscUtils.newBuilder("getMobileNum--Exception_e="), 1014, e2.getClass().getSimpleName()), 3, "1014", e2.getClass().getSimpleName(), start, sequence, timeout);
        }
    }

    public final void closeAuthActivity() {
        // The static weak reference may be null or already cleared, so both cases are checked
        // before finish().
        WeakReference<ShanYanOneKeyActivity> activityRef = ShanYanOneKeyActivity.a_4;
        if (activityRef != null && activityRef.get() != null) {
            ShanYanOneKeyActivity.a_4.get().finish();
        }
    }

}
