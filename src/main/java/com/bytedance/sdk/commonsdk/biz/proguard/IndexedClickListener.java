package com.bytedance.sdk.commonsdk.biz.proguard;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ClearCacheBindingAction;

/**
 * The two buttons of the clear-cache dialog: kind 0 (confirm) runs onConfirm and closes the dialog,
 * kind 1 (cancel) only closes it.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;

    public IndexedClickListener(int i, Object obj) {
        this.kind = i;
        this.holder = obj;
    }

    @Override
    public final void onClick(View view) {
        ClearCacheBindingAction action = (ClearCacheBindingAction) this.holder;
        if (this.kind == 0) {
            action.getOnConfirm().invoke();
        }
        action.getFragment().dismiss();
    }
}
