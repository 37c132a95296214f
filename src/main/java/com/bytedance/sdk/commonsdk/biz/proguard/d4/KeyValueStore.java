/*
 * Declares a string-keyed store of StoreEntry values with separate insert and update, a full clear
 * and a listing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d4;

import java.util.List;

public interface KeyValueStore {
    StoreEntry get(String key);

    void insert(String key, StoreEntry entry);

    void update(String key, StoreEntry entry);

    void clear();

    List<StoreEntry> getAll();
}
