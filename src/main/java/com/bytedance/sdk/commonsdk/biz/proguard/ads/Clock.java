/*
 * Holds one mutable static start time that any code in the process can read or set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads;

public final class Clock {
    public static long startTime;

}
