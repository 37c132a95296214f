// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): its logger; d() logs at debug level.
package com.kwad.sdk.core.d;

import android.util.Log;

public final class c {
    private c() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
