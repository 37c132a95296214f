// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad manager, which makes
// loaders bound to a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new StandInAdNative(context);
    }
}
