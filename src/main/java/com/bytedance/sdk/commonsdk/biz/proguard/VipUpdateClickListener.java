/*
 * Handles clicks on a VIP upgrade dialog held by a VipUpdateDialogBinder, which is cast on every
 * click. Kinds 0 and 1 only dismiss the binder's dialog fragment. Kind 2 sets AppStore.isVip,
 * opens VipUpdateActivity with the reader activity's comicId and a "form" of "vipComic", and then
 * dismisses the dialog.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.VipUpdateDialogBinder;
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore;
import com.lorvera.comicman.mvvm.view.activity.VipUpdateActivity;

public final class VipUpdateClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object holder;

    public VipUpdateClickListener(int i, Object obj) {
        this.kind = i;
        this.holder = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 2) {
            if (i == 0 || i == 1) {
                ((VipUpdateDialogBinder) this.holder).getDialogFragment().dismiss();
                return;
            }
            // Any kind other than 0, 1 or 2 throws NullPointerException.
            throw null;
        }
        AppStore appStore = AppStore.instance;
        // The static flag is set before the activity is started, so it already reads true when
        // startActivity is called.
        AppStore.isVip = true;
        Bundle bundle = new Bundle();
        bundle.putString("comicId", ((VipUpdateDialogBinder) this.holder).getActivity().comicId);
        bundle.putString("form", "vipComic");
        ActivityStack.INSTANCE.startActivity(VipUpdateActivity.class, bundle);
        ((VipUpdateDialogBinder) this.holder).getDialogFragment().dismiss();
    }
}
