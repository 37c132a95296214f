/*
 * Process-wide static state shared by the SDK's init, retry and reporting code: endpoints,
 * timestamps, counters, limits and on/off flags. The AtomicBoolean and AtomicInteger fields allow
 * compare-and-set claims across threads. The plain static fields have no synchronization, and only
 * uptimeStartMillis is volatile.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.state;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkState {
    public static String thinAccountInitUrl = "https://auth.example//flash/thin/accountInit/v3";
    public static String accountInitUrl = "https://auth.example//flash/accountInit/v4";
    /**
     * These timestamps are set when the class first loads, not when init runs. Wall-clock values
     * can jump if the system clock changes, while uptime values never go backward but stop during
     * deep sleep.
     */
    public static long createTimeMillis = System.currentTimeMillis();
    public static boolean enabled = true;
    public static int initCount;
    public static int retryLimit = 4;
    public static long startTimeMillis = System.currentTimeMillis();
    /**
     * The only volatile field here, so a write on one thread is visible to readers on other
     * threads without locking.
     */
    public static volatile long uptimeStartMillis = SystemClock.uptimeMillis();
    public static long lastUptimeMillis = SystemClock.uptimeMillis();
    public static long lastWallMillis = System.currentTimeMillis();
    public static long pauseUptimeMillis = SystemClock.uptimeMillis();
    public static long resumeUptimeMillis = SystemClock.uptimeMillis();
    public static int failCount = 0;
    public static boolean initialized = false;
    /**
     * Starts true, unlike the other atomic flags, which all start false.
     */
    public static AtomicBoolean firstRun = new AtomicBoolean(true);
    public static AtomicBoolean loading = new AtomicBoolean(false);
    public static AtomicBoolean reporting = new AtomicBoolean(false);
    public static AtomicBoolean requesting = new AtomicBoolean(false);
    public static AtomicBoolean configLoaded = new AtomicBoolean(false);
    public static AtomicBoolean sdkInited = new AtomicBoolean(false);
    public static AtomicInteger counter = new AtomicInteger(0);
    public static boolean allowInit = true;
    public static boolean allowReport = true;
    public static boolean allowRetry = true;
    public static boolean allowStart = true;
    public static ArrayList<String> pendingUrls = new ArrayList<>();
    /** Set to 0 by App before the SDK's device check. */
    public static int initState;
    /** Makes App submit the init task at most once per process. */
    public static AtomicBoolean initStarted = new AtomicBoolean(false);
    /** A phone-info request is waiting for its timeout result. */
    public static AtomicBoolean pending = new AtomicBoolean(false);
    /** A local-number verification is running. */
    public static AtomicBoolean inProgress = new AtomicBoolean(false);
    /** When the auth page was last asked for (uptime). */
    public static long authStartUptimeMillis = SystemClock.uptimeMillis();
}
