// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a placeholder splash ad.
// After render it reports onSplashAdShow, then onSplashAdClose(ad, 2) on the main thread.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

final class StandInSplashAd implements CSJSplashAd {
    /** Close type reported when the splash has run its time. */
    static final int CLOSE_TYPE_TIME_OVER = 2;

    private final View view;
    private final MediationBaseManager manager = new MediationBaseManager();
    private volatile SplashAdListener listener;

    StandInSplashAd(View view) {
        this.view = view;
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return manager;
    }

    @Override
    public void setSplashAdListener(SplashAdListener l) {
        listener = l;
    }

    @Override
    public View getSplashView() {
        return view;
    }

    void playAfterRender() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                SplashAdListener l = listener;
                if (l == null || manager.isDestroyed()) {
                    return;
                }
                l.onSplashAdShow(StandInSplashAd.this);
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        SplashAdListener l2 = listener;
                        if (l2 != null && !manager.isDestroyed()) {
                            l2.onSplashAdClose(StandInSplashAd.this, CLOSE_TYPE_TIME_OVER);
                        }
                    }
                });
            }
        });
    }
}
