package com.bytedance.sdk.commonsdk.biz.proguard.applog.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AppLog's key-value cache of events: a value is stored as it is, a supplier is asked when the
 * key is read.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void putSupplier(String key, Supplier supplier) {
        if (supplier == null) {
            values.remove(key);
        } else {
            values.put(key, supplier);
        }
    }

    public void putValue(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object get(String key) {
        Object value = values.get(key);
        return value instanceof Supplier ? ((Supplier) value).get() : value;
    }
}
