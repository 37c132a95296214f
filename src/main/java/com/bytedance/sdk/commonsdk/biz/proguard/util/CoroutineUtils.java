package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.Timer;

/**
 * Login SDK helpers: the shared timer of the pre-login timeouts and the debug-log hook.
 */
public final class CoroutineUtils {
    /** Made on first use by PhoneAuthManager.fetchPhoneInfo. */
    public static Timer timer;

    private CoroutineUtils() {
    }

    /** The SDK's debug-log hook at its result steps; the log is off in this build, so it does nothing. */
    public static void checkState() {
    }
}
