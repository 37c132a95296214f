// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk.mediation): mediation options of
// a slot, held but not acted on.
package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Holds only mute, volume and bid-notify options, whereas the real MediationAdSlot.Builder also
 * takes others such as setExtraObject and setScenarioId.
 */
public final class MediationAdSlot {
    private final boolean muted;
    private final float volume;
    private final boolean bidNotify;

    private MediationAdSlot(Builder b) {
        muted = b.muted;
        volume = b.volume;
        bidNotify = b.bidNotify;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isBidNotify() {
        return bidNotify;
    }

    public static final class Builder {
        private boolean muted;
        private float volume = 1f;
        private boolean bidNotify;

        public Builder setMuted(boolean value) {
            muted = value;
            return this;
        }

        public Builder setVolume(float value) {
            volume = value;
            return this;
        }

        public Builder setBidNotify(boolean value) {
            bidNotify = value;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
