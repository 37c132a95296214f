/*
 * Extends Vip2Activity so that opening the membership screen first waits for the pay items to
 * load, then, when the app setting preOfferCoupon is on, shows a pre-offer coupon dialog that is
 * dismissed 1300 ms later. Two private function objects each hold a single action: PayAction
 * chooses by flag between stamping the pay view model's timestamp and finishing the activity, and
 * OpenServiceChatAction starts ServiceChatActivity.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.Handler
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.e1
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.databinding.DialogPreOfferCouponBinding
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * 开通会员界面
 */
class Vip2ActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc : Vip2Activity() {

    override fun init() {
        val activity = this
        lifecycleScope.launch {
            // 先加载数据
            val payItemsLoadJob = async {
                getPayViewModel().loadPayItems()
            }
            // awaitAll suspends until the load finishes, so the coupon check and dialog run only
            // after the pay items are in.
            awaitAll(payItemsLoadJob)
            if (AppStore.appSetting.preOfferCoupon) {
                val couponDialog = j.U(DialogPreOfferCouponBinding::inflate).apply {
                    setOnBinding {
                        onDismissCallback = e1(activity)
                    }
                }
                couponDialog.showIfNotAdded(activity.supportFragmentManager)
                // 1.3s后关闭弹窗
                Handler().postDelayed({
                    couponDialog.dismiss()
                }, 1300)
            }
        }
    }

    /**
     * 刷新时间戳或关闭页面
     */
    private class PayAction(
        private val flag: Int,
        private val target: Vip2ActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc
    ) : () -> Unit {
        override fun invoke() {
            // Flag 0 writes the current time in milliseconds as decimal text, flag 1 closes the
            // screen, and any other flag throws.
            when (flag) {
                0 -> target.getPayViewModel().timestamp = System.currentTimeMillis().toString()
                1 -> target.finish()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * 打开客服聊天
     */
    private object OpenServiceChatAction : () -> Unit {
        override fun invoke() {
            ActivityStack.startActivity(ServiceChatActivity::class.java)
        }
    }
}
