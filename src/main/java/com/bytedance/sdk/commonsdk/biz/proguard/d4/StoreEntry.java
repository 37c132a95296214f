package com.bytedance.sdk.commonsdk.biz.proguard.d4;

/**
 * One value a KeyValueStore holds under its key.
 */
public class StoreEntry {
    public final String key;
    public final String value;

    public StoreEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
