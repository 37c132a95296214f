// Stand-in for the ByteDance short-drama SDK's common internals (com.bytedance.sdk.commonsdk.api):
// a named key/value store, kept in memory for the life of the process.
package com.bytedance.sdk.commonsdk.api.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SimpleSPUtils {
    private static final Map<String, SimpleSPUtils> INSTANCES = new HashMap<>();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private SimpleSPUtils() {
    }

    public static synchronized SimpleSPUtils getInstance(String name) {
        SimpleSPUtils u = INSTANCES.get(name);
        if (u == null) {
            u = new SimpleSPUtils();
            INSTANCES.put(name, u);
        }
        return u;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, long value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, value);
    }

    public void put(String key, boolean value) {
        putValue(key, value);
    }

    private void putValue(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
