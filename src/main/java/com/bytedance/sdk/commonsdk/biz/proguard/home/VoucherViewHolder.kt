/*
 * Shows one VoucherDetail as a coupon item: the amount goes into price, and tvTime counts down to
 * remainTime as HH:MM:SS. The countdown runs in a coroutine on the lifecycleScope of the activity
 * that ActivityStack reports as topmost. If that scope is cancelled first, the loop stops and
 * onFinished is not called. onFinished has to be assigned before the countdown ends to be
 * notified.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemCouponBinding
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoucherViewHolder(val coupon: VoucherDetail) : BaseBindingHolder<ViewBinding, VoucherDetail>(coupon) {
    override var layoutId: Int = R.layout.item_coupon

    override fun bind(view: View): ViewBinding {
        return ItemCouponBinding.bind(view)
    }

    var onFinished: (() -> Unit)? = null
    override fun bindData() {
        (binding as ItemCouponBinding).price.text = "${coupon?.amount}"
        coupon?.let {
            val remainTime = it.remainTime
            // Seconds left until remainTime; counted down once per second, then onFinished is called
            var seconds = (remainTime - System.currentTimeMillis()) / 1000
            // If there is no top activity, no countdown starts and tvTime keeps its layout text.
            ActivityStack.getTopActivity()?.lifecycleScope?.launch {
                // If remainTime has already passed, seconds starts negative and the loop body
                // never runs.
                while (seconds >= 0) {
                    // Example: 3725 seconds gives hours 1, mins 2 and sec 5, shown as 01:02:05.
                    // Hours above 99 print with three or more digits.
                    val hours = seconds / 3600
                    val mins = (seconds % 3600) / 60
                    val sec = seconds % 60
                    var h = if (hours > 9) "$hours" else "0$hours"
                    var m = if (mins > 9) "$mins" else "0$mins"
                    var s = if (sec > 9) "$sec" else "0$sec"
                    (binding as ItemCouponBinding).tvTime.text = "$h:$m:$s"
                    seconds--
                    delay(1000)

                }
                // This is reached once seconds goes below zero, either right after 00:00:00 is
                // shown or immediately when the start value was negative.
                if(seconds<0){
                    onFinished?.invoke()
                }
            }
        }
    }



}
