// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): makes the stand-in IWXAPI, which
// reports WeChat installed and answers requests through the app's WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }
}
