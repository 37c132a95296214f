/*
 * Handles clicks on a dialog held by a ClearSearchBindingAction, which is cast on every click.
 * Kind 0 only dismisses the holder's fragment. Kind 1 first runs the holder's optional onCancel
 * callback and then dismisses the fragment.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ClearSearchBindingAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogCloseListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object holder;

    public DialogCloseListener(int i, Object obj) {
        this.kind = i;
        this.holder = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((ClearSearchBindingAction) this.holder).fragment.dismiss();
            return;
        } else if (i != 1) {
            // Any kind other than 0 or 1 throws NullPointerException.
            throw null;
        }
        // onCancel may be null. It is then skipped, and the fragment is still dismissed.
        Function0<Unit> function0 = ((ClearSearchBindingAction) this.holder).onCancel;
        if (function0 != null) {
            function0.invoke();
        }
        ((ClearSearchBindingAction) this.holder).fragment.dismiss();
    }
}
