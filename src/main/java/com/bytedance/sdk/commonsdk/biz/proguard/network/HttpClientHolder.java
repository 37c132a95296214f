/*
 * Lazily builds one shared OkHttp client with 10-second connect and read timeouts, reached through
 * getInstance.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the login SDK's posts, made on first use.
 */
public class HttpClientHolder {
    public static volatile HttpClientHolder instance;
    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpClientHolder getInstance() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // keep two threads from each building a holder.
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }
}
