/*
 * Everything hangs on onCreate running first: it stores the application that getRetrofit needs for
 * its base URL. The client is built on first request and then reused for every later service, so
 * the base URL cannot change without a process restart.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.base

import android.app.Application
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The application base: holds the one retrofit instance of the app (gson, rxjava2), whose base URL
 * is the setting R.string.base_url. Each request carries the logged-in user's token in the header
 * "token".
 */
open class ServiceFactory : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must be set before any getRetrofit call; reading the uninitialised lateinit instance
        // earlier throws.
        instance = this
    }

    fun <T> create(service: Class<T>): T = getRetrofit().create(service)

    companion object {
        lateinit var instance: ServiceFactory

        private var retrofit: Retrofit? = null

        @JvmStatic
        fun getRetrofit(): Retrofit {
            retrofit?.let { return it }
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = AppStore.accessToken
                    // The token is read per request rather than when the client is built, so a
                    // login or logout applies from the next call; a null or empty token sends no
                    // header.
                    val request = chain.request().newBuilder()
                    if (!token.isNullOrEmpty()) request.header("token", token)
                    chain.proceed(request.build())
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(instance.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .also { retrofit = it }
        }
    }
}
