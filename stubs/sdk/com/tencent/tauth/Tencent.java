// Stand-in for the QQ connect SDK (com.tencent.tauth): login answers as the QQ app does, through
// the calling activity's result (on the main thread, request code Constants.REQUEST_LOGIN,
// RESULT_OK), whose intent carries the stand-in result ("key_response"): a JSON object with
// ret 0, access_token, openid (a stable QQ id derived from the app id) and expires_in, which
// onActivityResultData / handleResultData hand to the listener. shareToQQ / shareToQzone answer
// the listener's onComplete with {"ret":0,"access_token":""}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Tencent {
    /** Intent extra holding a JSON result, as read by onActivityResultData / handleResultData. */
    public static final String KEY_RESPONSE = "key_response";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public int login(final Activity activity, String scope, final IUiListener listener) {
        final String openId = openId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("openid", openId);
                    json.put("access_token", "qqtoken_" + openId);
                    json.put("pay_token", "");
                    json.put("expires_in", 7776000);
                    Intent data = new Intent().putExtra(KEY_RESPONSE, json.toString());
                    // the activity's result, as the system hands it back from the QQ app
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, Constants.REQUEST_LOGIN, Activity.RESULT_OK, data);
                } catch (JSONException | ReflectiveOperationException e) {
                    if (listener != null) {
                        listener.onError(new UiError(-1, e.getMessage(), null));
                    }
                }
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerShare(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShare(listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        String response = data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", response));
        }
        return true;
    }

    private static void answerShare(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("access_token", "");
                    listener.onComplete(json);
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }

    /** A stable QQ openid for this app id. */
    private String openId() {
        String source = "qq-user:" + (appId == null ? "" : appId);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02X", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(source.hashCode()).toUpperCase();
        }
    }
}
