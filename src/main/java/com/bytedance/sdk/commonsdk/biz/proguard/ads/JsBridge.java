/*
 * Exposes navigation actions to JavaScript running in a WebView, through methods marked
 * @JavascriptInterface. Each call starts an activity or finishes one through the shared
 * ActivityStack, using the string arguments as bundle extras.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore;
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail;
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity;
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity;
import com.lorvera.comicman.mvvm.view.activity.ServiceChatActivity;
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity;
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity;
import com.lorvera.comicman.mvvm.view.activity.WalletActivity;

public final class JsBridge {
    /**
     * Chooses the screen by the numeric code: 1 opens details with appReg as "id", 2 opens the
     * reader with appReg and allimgs as comic and chapter ids, 3 opens the wallet, and 4 opens a
     * VIP-type screen. Any other code does nothing.
     */
    @android.webkit.JavascriptInterface
    public final void skipActivity(int newvisitor, String appReg, String allimgs) {
        Bundle param;
        switch(newvisitor) {
            case 1: { 
                Bundle detailsBundle = new Bundle();
                detailsBundle.putString("id", appReg);
                ActivityStack.INSTANCE.startActivity(ComicDetailsActivity.class, detailsBundle);
                break;
            }
            case 2: {
                // For example, skipActivity(2, "12", "34") passes comicId "12" and chapterId "34".
                param = MiscUtils.createBundle("comicId", appReg, "chapterId", allimgs);
                ActivityStack.INSTANCE.startActivity(ComicReadActivity.class, param);
                break;
            }
            case 3: {
                ActivityStack.INSTANCE.startActivity(WalletActivity.class);
                break;
            }
            case 4: {
                // The "form" key is always stored with a null value.
                param = MiscUtils.createBundle("form", null, "comicId", appReg);
                VoucherDetail voucherDetail = AppStore.voucherDetail;
                // A stored voucher of type 3 leads to the special event screen; with no voucher or
                // any other type, the check below opens Vip2Activity instead, so one of the two
                // starts.
                if (voucherDetail != null && voucherDetail.getType() == 3) {
                    ActivityStack.INSTANCE.startActivity(SpecialEventActivity.class, param);
                }
                VoucherDetail coderates = AppStore.voucherDetail;
                if (coderates == null || coderates.getType() != 3) {
                    ActivityStack.INSTANCE.startActivity(Vip2Activity.class, param);
                }
                break;
            }
        }
    }

    @JavascriptInterface
    public final void finish() {
        ActivityStack activityStack = ActivityStack.INSTANCE;
        // The last entry in the list is treated as the top activity; an empty list means nothing
        // is finished.
        if (ActivityStack.activities.size() > 0) {
            ActivityStack.activities.get(ActivityStack.activities.size() - 1).finish();
        }
    }

    @JavascriptInterface
    public final void skipCustomerService() {
        ActivityStack.INSTANCE.startActivity(ServiceChatActivity.class);
    }
}
