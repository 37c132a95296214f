// Stand-in for the China Unicom (CUCC) account SDK (com.unikuwei.mianmi.account.shield):
// mobileAuth succeeds on the main thread with
// {"resultCode":0,"resultMsg":"success","resultData":{"mobile":"186****0000","accessCode":...}}.
package com.unikuwei.mianmi.account.shield;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class UniAccountHelper {
    private static UniAccountHelper instance;

    private String appId;
    private String appSecret;

    private UniAccountHelper() {
    }

    public static synchronized UniAccountHelper getInstance() {
        if (instance == null) {
            instance = new UniAccountHelper();
        }
        return instance;
    }

    public boolean init(Context context, String id, String secret) {
        appId = id;
        appSecret = secret;
        return true;
    }

    public void mobileAuth(int timeoutMillis, final ResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    JSONObject data = new JSONObject();
                    data.put("mobile", "186****0000");
                    data.put("accessCode", "cucc-" + UUID.randomUUID());
                    json.put("resultCode", 0);
                    json.put("resultMsg", "success");
                    json.put("resultData", data);
                } catch (JSONException ignored) {
                    // values are plain
                }
                listener.onResult(json.toString());
            }
        });
    }

    /** Lets go of the mobile-data route the SDK held; the stand-in holds none. */
    public void releaseNetwork() {
    }
}
