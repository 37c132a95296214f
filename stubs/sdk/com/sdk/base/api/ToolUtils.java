// Stand-in for the China Unicom (CUCC) auth SDK (com.sdk.base): clearCache drops cached
// pre-login results; the stand-in keeps none.
package com.sdk.base.api;

import android.content.Context;

public final class ToolUtils {
    private ToolUtils() {
    }

    public static void clearCache(Context context) {
    }
}
