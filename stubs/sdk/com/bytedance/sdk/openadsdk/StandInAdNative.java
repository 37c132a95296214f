// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the loader. Every load answers
// on the main thread: loaded, then cached (full-screen and reward), with one placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;

/**
 * Every load succeeds on the main thread with a placeholder and never calls onError or
 * onSplashLoadFail; the code id and the splash timeout are ignored, though the real SDK requests
 * ads by code id and can fail.
 */
final class StandInAdNative implements TTAdNative {
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        final int w = slot != null && slot.getImgAcceptedWidth() > 0 ? slot.getImgAcceptedWidth() : -1;
        final int h = slot != null && slot.getImgAcceptedHeight() > 0
                ? slot.getImgAcceptedHeight() : StandInAds.dp(context, 90);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                TTFeedAd ad = new StandInFeedAd(StandInAds.placeholder(context, h), w, h);
                listener.onFeedAdLoad(Collections.singletonList(ad));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = new StandInFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new StandInRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeoutMillis) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                final StandInSplashAd ad = new StandInSplashAd(
                        StandInAds.placeholder(context, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
                // Shown and closed come after the app has attached the view and set its listener.
                ad.playAfterRender();
            }
        });
    }
}
