// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a placeholder reward video ad.
// Showing it reports onAdShow, onVideoComplete, onRewardVerify(true, ...),
// onRewardArrived(true, ...), then onAdClose, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

final class StandInRewardVideoAd implements TTRewardVideoAd {
    private final MediationBaseManager manager = new MediationBaseManager();
    private volatile RewardAdInteractionListener listener;

    @Override
    public MediationBaseManager getMediationManager() {
        return manager;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, 1, "reward", 0, "");
                l.onRewardArrived(true, 0, new Bundle());
                l.onAdClose();
            }
        });
    }
}
