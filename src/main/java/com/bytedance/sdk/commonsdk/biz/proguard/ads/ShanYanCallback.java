/*
 * Provides one shared StateCallback whose onState sets ShanYanUtils.sdkInitialized to true only
 * for code 1022 and to false for any other code. The result string is ignored.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads;

import com.bytedance.sdk.commonsdk.biz.proguard.callback.StateCallback;
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils;

public final class ShanYanCallback implements StateCallback {
    public static final ShanYanCallback instance;
    static {
        instance = new ShanYanCallback();
    }

    @Override
    public final void onState(int code, String result) {
        ShanYanUtils.sdkInitialized = code == 1022;
    }

}
