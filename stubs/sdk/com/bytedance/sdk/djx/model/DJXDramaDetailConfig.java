// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): options of the drama
// detail page, held by the placeholder widget.
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.IDJXAdListener;
import com.bytedance.sdk.djx.IDJXDramaListener;
import com.bytedance.sdk.djx.IDJXDramaUnlockListener;

public final class DJXDramaDetailConfig {
    private final DJXDramaUnlockAdMode mode;
    private final int freeSet;
    private final IDJXDramaUnlockListener unlockListener;
    private IDJXDramaListener listener;
    private IDJXAdListener adListener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.mode = mode;
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet,
                                              IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(mode, freeSet, unlockListener);
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener value) {
        listener = value;
        return this;
    }

    public DJXDramaDetailConfig adListener(IDJXAdListener value) {
        adListener = value;
        return this;
    }

    public DJXDramaUnlockAdMode getMode() {
        return mode;
    }

    public int getFreeSet() {
        return freeSet;
    }
}
