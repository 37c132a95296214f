// Stand-in for the China Mobile (CMCC) auth SDK (com.cmic.gen.sdk): pre-login (mobileAuth)
// succeeds with {"resultCode":103000,"desc":"success","token":...,"securityphone":"138****0000"},
// on the main thread. Login (loginAuth) opens the stand-in login page (ShanYanOneKeyActivity); its
// login button answers {"resultCode":103000,"desc":"success","token":...}, back answers
// {"resultCode":200020} (the user cancelled). Tokens are fresh random strings.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.OneKeyLogin;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import java.util.UUID;

public final class GenAuthnHelper {
    public static final int RESULT_SUCCESS = 103000;
    public static final int RESULT_CANCEL = 200020;

    private static GenAuthnHelper instance;

    private long overTimeMillis = 8000;
    private GenAuthThemeConfig themeConfig;
    private Context context;
    /** The listener of the login whose page is open. */
    private GenTokenListener pendingLogin;

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setOverTime(long millis) {
        overTimeMillis = millis;
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        themeConfig = config;
    }

    /** Clears the cached pre-login result; the stand-in keeps none. */
    public void delScrip() {
    }

    /** Closes the login page. */
    public void quitAuthActivity() {
        OneKeyLogin.getInstance().closeAuthActivity();
    }

    public void mobileAuth(String appId, String appKey, GenTokenListener listener) {
        answer(listener, true);
    }

    public void loginAuth(String appId, String appKey, final GenTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pendingLogin = listener;
                context.startActivity(new Intent(context, ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /** The login page's answer: a token for RESULT_SUCCESS, else the code alone. */
    public void answerLogin(int resultCode) {
        GenTokenListener listener = pendingLogin;
        pendingLogin = null;
        if (resultCode == RESULT_SUCCESS) {
            answer(listener, false);
        } else if (listener != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("resultCode", resultCode);
            } catch (JSONException ignored) {
                // values are plain
            }
            listener.onGetTokenComplete(resultCode, json);
        }
    }

    private static void answer(final GenTokenListener listener, final boolean preLogin) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("resultCode", RESULT_SUCCESS);
                    json.put("desc", "success");
                    json.put("token", (preLogin ? "cmcc-pre-" : "cmcc-") + UUID.randomUUID());
                    if (preLogin) {
                        json.put("securityphone", "138****0000");
                    }
                } catch (JSONException ignored) {
                    // values are plain
                }
                listener.onGetTokenComplete(RESULT_SUCCESS, json);
            }
        });
    }
}
