// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a placeholder full-screen
// video ad. Showing it reports onAdShow, onVideoComplete, onAdClose on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

final class StandInFullScreenVideoAd implements TTFullScreenVideoAd {
    private final MediationBaseManager manager = new MediationBaseManager();
    private volatile FullScreenVideoAdInteractionListener listener;

    @Override
    public MediationBaseManager getMediationManager() {
        return manager;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    /**
     * Ignores the activity and plays nothing; the real SDK opens its own video screen, closed by
     * the user.
     */
    @Override
    public void showFullScreenVideoAd(Activity activity) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                FullScreenVideoAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                l.onAdClose();
            }
        });
    }
}
