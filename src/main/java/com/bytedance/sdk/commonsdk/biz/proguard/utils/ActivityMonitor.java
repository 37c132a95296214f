package com.bytedance.sdk.commonsdk.biz.proguard.utils;

import android.app.Activity;

/**
 * Activity changes the login SDK listens to (AuthReporter sends its cached events on one).
 */
public class ActivityMonitor {
    public interface ActivityCallback {
        void onActivityChanged(Activity activity);
    }
}
