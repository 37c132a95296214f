package com.bytedance.sdk.commonsdk.biz.proguard.util;

import java.util.Timer;

/**
 * Login SDK helpers: the shared timer of the pre-login timeouts and the debug-log hook; the random
 * range helpers of random/RandomGenerator.
 */
public final class CoroutineUtils {
    /** Made on first use by PhoneAuthManager.fetchPhoneInfo. */
    public static Timer timer;

    private CoroutineUtils() {
    }

    /** The SDK's debug-log hook at its result steps; the log is off in this build, so it does nothing. */
    public static void checkState() {
    }

    /** The message of a random range that is empty: from must be below until. */
    public static String intRangeErrorMessage(int from, int until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    public static String longRangeErrorMessage(long from, long until) {
        return "Random range is empty: [" + from + ", " + until + ").";
    }

    /** The index of the highest set bit: log2 of a power of two, e.g. 8 gives 3. */
    public static int log2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /** Compares two keys of ComparatorByKey; a null key sorts first. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compareValues(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
