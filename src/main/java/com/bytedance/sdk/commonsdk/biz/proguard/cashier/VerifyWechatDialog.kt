/*
 * Shows a bottom sheet telling the user that the WeChat or Alipay app is not installed, with an
 * icon and texts chosen by PayChannel. The sheet closes only through its close button or its
 * service button, which first opens ServiceChatActivity through ActivityStack.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.cashier

import android.app.Activity
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.databinding.DialogVerifyWechatBinding
import com.lorvera.comicman.mvvm.view.activity.ServiceChatActivity

class VerifyWechatDialog(val activity: Activity, type: PayChannel) : View.OnClickListener {
    val binding: DialogVerifyWechatBinding
    var popup: BottomSheet

    enum class PayChannel {
        WECHAT, ALIPAY
    }

    init {
        binding = DialogVerifyWechatBinding.inflate(activity.layoutInflater)
        popup = BottomSheet(activity, binding.root, 17).also {
            // With cancelation and outside touches both turned off, the two buttons handled in
            // onClick are the only way out.
            it.setCancelable(false)
            it.dismissOnTouchOutside = false
            it.setMatchParent(true, false)
            it.create()
        }

        binding.tvService.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)

        // Any channel other than WECHAT gets the Alipay label and icon.
        val channel = when(type){
            PayChannel.WECHAT -> "微信"
            else -> "支付宝"
        }

        binding.ivIcon.setImageResource(type.let {
            when(it){
                PayChannel.WECHAT -> 2131493212
                else -> 2131493211
            }
        })

        // The title says the channel's app is not installed on the phone; the subtitle asks the
        // user to tap the button below to contact support if payment still fails.
        binding.title.text = "手机${channel}未安装"
        binding.subTitle.text = "如若已安装${channel}仍无法支付，请点击下方按钮，联系客服处理"
    }

    override fun onClick(view: View?) {
        when(view?.id){
            binding.tvService.id ->{
                // The support screen is opened before the sheet is dismissed.
                ActivityStack.startActivity(ServiceChatActivity::class.java)
                popup.dismiss()
            }
            binding.ivClose.id ->{
                popup.dismiss()
            }
        }
    }
}
