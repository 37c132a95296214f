// Stand-in for the ByteDance short-drama SDK's common internals (com.bytedance.sdk.commonsdk.api):
// logging, to android.util.Log.
package com.bytedance.sdk.commonsdk.api.utils;

import android.util.Log;

public final class LGBase {
    private LGBase() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
