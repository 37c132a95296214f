/*
 * Handles clicks on a dialog held by a PayResultBindingInitializer. It runs the holder's optional
 * onDismiss callback, then dismisses the holder's fragment. Kinds 0 and 1 behave the same.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.PayResultBindingInitializer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogConfirmListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object holder;

    public DialogConfirmListener(int i, Object obj) {
        this.kind = i;
        this.holder = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Kinds 0 and 1 fall through to the shared code below. Any other kind throws
        // NullPointerException.
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
        }
        // The callback runs before the fragment is dismissed. A null callback is skipped, and the
        // fragment is still dismissed.
        Function0<Unit> function0 = ((PayResultBindingInitializer) this.holder).onDismiss;
        if (function0 != null) {
            function0.invoke();
        }
        ((PayResultBindingInitializer) this.holder).fragment.dismiss();
    }
}
