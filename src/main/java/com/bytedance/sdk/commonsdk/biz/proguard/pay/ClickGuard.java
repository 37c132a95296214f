package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.os.SystemClock;

/**
 * Detects rapid repeated calls
 */
public class ClickGuard {

    public static long lastCallTime = -1L;

    /**
     * Returns true if called again within 3 seconds of the last accepted call
     */
    public static synchronized boolean isRapidRepeat() {
        long currentTime = SystemClock.elapsedRealtime();
        // Only accepted calls update lastCallTime, so repeated rejected calls never extend the
        // 3000 ms window.
        if (currentTime - lastCallTime >= 3000) {
            lastCallTime = currentTime;
            return false;
        }
        return true;
    }

}
