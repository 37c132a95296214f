/*
 * Declares a store queried by name, type and key/value lists that returns a JsonResultListener,
 * plus registration of LogEntryMarker objects; DEFAULT_TYPE is 0.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d4;

import java.util.List;

public interface CrashLogStore {

    int DEFAULT_TYPE = defaultType();

    static int defaultType() {
        return 0;

    }

    JsonResultListener query(final String name, final int type, final List<String> keys,
                             final List<? extends Number> values);

    void register(final LogEntryMarker logEntryMarker);
}
