package com.bytedance.sdk.commonsdk.biz.proguard.anr;

/**
 * Who a crash processor works for: handed to it when it is made.
 */
public interface CrashListener {
}
