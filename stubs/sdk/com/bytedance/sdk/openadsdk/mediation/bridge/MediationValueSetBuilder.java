// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): a key/value set
// builder, an ordinary int-keyed map.
package com.bytedance.sdk.openadsdk.mediation.bridge;

import android.util.SparseArray;

public final class MediationValueSetBuilder {
    private final SparseArray<Object> values = new SparseArray<>();

    public MediationValueSetBuilder add(int key, Object value) {
        values.put(key, value);
        return this;
    }
}
