package com.bytedance.sdk.commonsdk.biz.proguard.applog.cache;

/**
 * Gives a cached value when it is read, so the value is built late.
 */
public interface Supplier {
    Object get();
}
