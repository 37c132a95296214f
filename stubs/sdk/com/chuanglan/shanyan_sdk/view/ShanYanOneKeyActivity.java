// Stand-in for the ShanYan one-click-login SDK (com.chuanglan.shanyan_sdk): the one-click
// login screen, a plain Activity. a_4 is a WeakReference to the running instance so the app
// can close it; it is set in onCreate and cleared in onDestroy, so while a_4 is non-null its
// get() gives the live screen (declared non-null so Kotlin callers may chain on it).
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ShanYanOneKeyActivity extends Activity {

    /** WeakReference to the running one-click-login screen. */
    public static final class Ref extends WeakReference<ShanYanOneKeyActivity> {
        public Ref(ShanYanOneKeyActivity activity) {
            super(activity);
        }

        @android.annotation.NonNull
        @Override
        public ShanYanOneKeyActivity get() {
            return super.get();
        }
    }

    public static Ref a_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_4 = new Ref(this);
    }

    @Override
    protected void onDestroy() {
        if (a_4 != null && a_4.get() == this) {
            a_4 = null;
        }
        super.onDestroy();
    }
}
