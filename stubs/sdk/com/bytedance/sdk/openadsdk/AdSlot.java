// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the request for one ad slot.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/**
 * Carries a slot's code id, image size, orientation, user id, load type and mediation options; the
 * real Pangle AdSlot.Builder also has setters such as setExpressViewAcceptedSize and setAdCount,
 * which this stub lacks.
 */
public final class AdSlot {
    private final String codeId;
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;
    private final int orientation;
    private final String userID;
    private final TTAdLoadType adLoadType;
    private final MediationAdSlot mediationAdSlot;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        imgAcceptedWidth = b.imgAcceptedWidth;
        imgAcceptedHeight = b.imgAcceptedHeight;
        orientation = b.orientation;
        userID = b.userID;
        adLoadType = b.adLoadType;
        mediationAdSlot = b.mediationAdSlot;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getUserID() {
        return userID;
    }

    public TTAdLoadType getAdLoadType() {
        return adLoadType;
    }

    public MediationAdSlot getMediationAdSlot() {
        return mediationAdSlot;
    }

    public static final class Builder {
        private String codeId;
        private int imgAcceptedWidth;
        private int imgAcceptedHeight;
        private int orientation = TTAdConstant.VERTICAL;
        private String userID;
        private TTAdLoadType adLoadType = TTAdLoadType.UNKNOWN;
        private MediationAdSlot mediationAdSlot;

        public Builder setCodeId(String value) {
            codeId = value;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imgAcceptedWidth = width;
            imgAcceptedHeight = height;
            return this;
        }

        public Builder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public Builder setUserID(String value) {
            userID = value;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType value) {
            adLoadType = value;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot value) {
            mediationAdSlot = value;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
