// Stand-in for the China Unicom (CUCC) auth SDK (com.sdk.mobile): getAuthoriseCode succeeds on
// the main thread: onSuccess(0, "success", 0, data, seq) where data is a JSONObject with
// fakeMobile "186****0000" and a fresh accessCode.
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sdk.base.api.CallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class OauthManager {
    private static OauthManager instance;

    private OauthManager() {
    }

    public static synchronized OauthManager getInstance(Context context) {
        if (instance == null) {
            instance = new OauthManager();
        }
        return instance;
    }

    public void getAuthoriseCode(int timeout, final CallBack<Object> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("fakeMobile", "186****0000");
                    data.put("accessCode", "cucc-" + UUID.randomUUID());
                } catch (JSONException ignored) {
                    // values are plain
                }
                callBack.onSuccess(0, "success", 0, data, UUID.randomUUID().toString());
            }
        });
    }
}
