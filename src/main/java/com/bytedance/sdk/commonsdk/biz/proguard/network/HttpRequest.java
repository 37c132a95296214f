package com.bytedance.sdk.commonsdk.biz.proguard.network;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * A post of the login SDK to one URL, answered on OkHttp's thread.
 */
public class HttpRequest {
    public final String url;

    public HttpRequest(String url, Context context) {
        this.url = url;
    }

    /**
     * Posts the params as one JSON object. The SDK sealed the body with the report key for its
     * own server; the target here (a setting on this machine) reads it plain, so encrypt and
     * publicKey go unused.
     */
    public void post(Map<String, Object> params, final HttpCallback callback, Boolean encrypt, String publicKey) {
        RequestBody body = RequestBody.create(new JSONObject(params).toString(), MediaType.get("application/json; charset=utf-8"));
        Request request = new Request.Builder().url(url).post(body).build();
        HttpClientHolder.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("-1", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody responseBody = response.body()) {
                    if (response.isSuccessful() && responseBody != null) {
                        callback.onSuccess(responseBody.string());
                    } else {
                        callback.onFailure(String.valueOf(response.code()), response.message());
                    }
                }
            }
        });
    }
}
