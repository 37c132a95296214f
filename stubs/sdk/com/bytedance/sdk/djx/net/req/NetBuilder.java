// Stand-in for the ByteDance short-drama SDK's network internals (com.bytedance.sdk.djx.net):
// a request builder. There is no server: go() answers success with an empty JSON body on the
// main thread.
package com.bytedance.sdk.djx.net.req;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.net.cb.NetCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class NetBuilder {
    protected String url;
    protected final Map<String, String> headers = new HashMap<>();
    protected final Map<String, String> params = new HashMap<>();

    public NetBuilder url(String value) {
        url = value;
        return this;
    }

    public NetBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public NetBuilder params(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public void go(final NetCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetSuccess(NetBuilder.this, new NetResponse("{}"));
                }
            }
        });
    }
}
