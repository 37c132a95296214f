// Stand-in for the China Mobile (CMCC) auth SDK (com.cmic.gen.sdk): pre-login (mobileAuth)
// succeeds with {"resultCode":103000,"desc":"success","token":...,"securityphone":"138****0000"}
// and login (loginAuth) with {"resultCode":103000,"desc":"success","token":...}, on the main
// thread. Tokens are fresh random strings.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class GenAuthnHelper {
    public static final int RESULT_SUCCESS = 103000;

    private static GenAuthnHelper instance;

    private long overTimeMillis = 8000;
    private GenAuthThemeConfig themeConfig;

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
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

    /** Closes the SDK's login screen; the stand-in opens none. */
    public void quitAuthActivity() {
    }

    public void mobileAuth(String appId, String appKey, GenTokenListener listener) {
        answer(listener, true);
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener) {
        answer(listener, false);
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
