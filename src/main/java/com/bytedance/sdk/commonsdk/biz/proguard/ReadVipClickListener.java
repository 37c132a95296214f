/*
 * Handles clicks on the VIP prompt from the comic reader, casting the holder to
 * ComicReadActivityVipDialogInit on every click. Kind 0 dismisses the dialog and finishes the
 * reader activity. Kind 1 builds a Bundle with "form" set to "vipComic" and the reader's comicId.
 * It then picks the next screen from AppStore's static voucher detail.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore;
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail;
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivityVipDialogInit;
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity;
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity;

public final class ReadVipClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object holder;

    public ReadVipClickListener(int i, Object obj) {
        this.kind = i;
        this.holder = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                String str = ((ComicReadActivityVipDialogInit) this.holder).activity.comicId;
                Bundle bundle = new Bundle();
                bundle.putString("form", "vipComic");
                bundle.putString("comicId", str);
                AppStore appStore = AppStore.instance;
                // A voucher detail of type 3 opens SpecialEventActivity. A null voucher detail, or
                // any other type such as 1, is left to the second check below.
                VoucherDetail voucherDetail = AppStore.voucherDetail;
                if (voucherDetail != null && voucherDetail.getType() == 3) {
                    ActivityStack.INSTANCE.startActivity(SpecialEventActivity.class, bundle);
                }
                // The static field is read a second time. If it is unchanged between the two
                // reads, the two conditions are exact opposites, so exactly one screen opens. For
                // example, type 3 opens only SpecialEventActivity, and null opens only
                // Vip2Activity.
                VoucherDetail voucherDetail2 = AppStore.voucherDetail;
                if (voucherDetail2 == null || voucherDetail2.getType() != 3) {
                    ActivityStack.INSTANCE.startActivity(Vip2Activity.class, bundle);
                }
            } else {
                // Any kind other than 0 or 1 throws NullPointerException.
                throw null;
            }
        } else {
            ((ComicReadActivityVipDialogInit) this.holder).dialog.dismiss();
            ((ComicReadActivityVipDialogInit) this.holder).activity.finish();
        }
    }
}
