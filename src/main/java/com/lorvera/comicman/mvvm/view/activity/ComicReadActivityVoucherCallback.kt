/*
 * Handles the result of a voucher lookup for the chapter-purchase dialog. It always restarts the
 * activity's countdown first. It then either goes straight to buying, or asks the voucher view
 * model to act with argument 1 when no voucher came back.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog

class ComicReadActivityVoucherCallback(
    val dialog: BuyChapterV4Dialog,
    val activity: ComicReadActivity,
    index: Int,
    list: ChapterList
) : (VoucherDetail?) -> Unit
{
    override fun invoke(result: VoucherDetail?) {
        activity.startCountDown()
        
        val userInfo = activity.userInfo
        
        // The buy path is taken when neverUsedCoupons equals 1 or b.K.a() is true. If userInfo is
        // null, only the second check can select it.
        val isNoFree = userInfo?.neverUsedCoupons == 1 || b.K.a()
        if (isNoFree) {
            dialog.buyCallback.onBuy()
        } else {
            // If a voucher was returned on this branch, nothing more happens here.
            if (result == null) {
                activity.voucherReceiverViewMode.K(1)
            }
        }
    }
}
