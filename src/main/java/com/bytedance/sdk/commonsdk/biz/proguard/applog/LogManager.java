package com.bytedance.sdk.commonsdk.biz.proguard.applog;

import android.util.Log;

/**
 * The AppLog SDK's internal logger: errors go to logcat under the tag "AppLog".
 */
public class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void error(String message, Throwable throwable) {
        Log.e("AppLog", message, throwable);
    }
}
