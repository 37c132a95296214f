// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// token registration. There is no server: register answers success on the main thread with a
// locally made token valid for one day.
package com.bytedance.sdk.djx.net.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.net.ICommonApiCallback;
import com.bytedance.sdk.djx.net.token.Token;

import java.util.Map;
import java.util.UUID;

public final class TokenApi {
    private TokenApi() {
    }

    public static void register(Map<String, String> params, final TokenApiConfig config,
                                final ICommonApiCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String did = config != null ? config.did : null;
                Token.UserConfig user = new Token.UserConfig("local-" + (did == null ? "user" : did), 0,
                        null, "guest", true);
                Token token = new Token("local-" + UUID.randomUUID(), 24 * 60 * 60, 0, false, user);
                callback.onApiSuccess(new TokenRsp(token, did));
            }
        });
    }
}
