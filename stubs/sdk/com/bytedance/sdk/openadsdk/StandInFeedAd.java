// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a placeholder express feed ad.
// render() reports onRenderSuccess(view, w, h, true) and then onAdShow on the main thread.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

final class StandInFeedAd implements TTFeedAd {
    private final View view;
    private final float width;
    private final float height;
    private final MediationNativeManager manager = new MediationNativeManager();
    private volatile MediationExpressRenderListener renderListener;

    StandInFeedAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return manager;
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * Render here never fails and reports a show at once; the real SDK can call onRenderFail and
     * reports shows only when displayed.
     */
    @Override
    public void render() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                MediationExpressRenderListener l = renderListener;
                if (l == null || manager.isDestroyed()) {
                    return;
                }
                l.onRenderSuccess(view, width, height, true);
                l.onAdShow();
            }
        });
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void destroy() {
        manager.destroy();
    }
}
