/*
 * Builds a centered, modal prompt with a go button and a close button, and shows it as soon as the
 * object is created. Both buttons share one nested listener class, which takes a type code and a
 * back-reference to the dialog. The go path picks the special-event screen or the VIP screen from
 * the stored voucher type, then closes the prompt. Both paths dismiss the popup and clear the
 * reference, so later clicks do nothing to it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog2

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.databinding.DialogDownloadMemberBootBinding
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity

class MemberBootDialog(activity: Activity) {

    private val binding: DialogDownloadMemberBootBinding
    private var popup :BottomSheet? =null
    init {
        binding = DialogDownloadMemberBootBinding.inflate(activity.layoutInflater);
        popup = BottomSheet(activity,binding.root, Gravity.CENTER)
        // Back press and outside taps are both disabled, so only the two buttons can close the
        // prompt.
        popup?.setDismissOnBackPressed(false)
        popup?.dismissOnTouchOutside=false
        popup?.setWindowFlags(true,false)
        popup?.build()

        binding.ivGo.setOnClickListener(ButtonClickListener(0,this))
        binding.ivClose.setOnClickListener(ButtonClickListener(1,this))
        // Show runs only when the popup reports it is not already visible.
        if (popup?.isShowing()==false)popup?.show()
    }

    // type 0: open the VIP page and close, type 1: close
    class ButtonClickListener(private val type:Int,private val dialog: MemberBootDialog):View.OnClickListener{
        override fun onClick(v: View?) {
            when(type){
                0->{
                    val bundle = Bundle()
                    // Both target screens receive the same bundle: a source tag under "form" and
                    // an empty comic id.
                    bundle.putString("form", "vipDownPop")
                    bundle.putString("comicId", "")
                    val voucherDetail = AppStore.voucherDetail
                    if (voucherDetail != null && voucherDetail.type == 3) { //限时活动
                        val specialEventActivity: Class<*> =
                            SpecialEventActivity::class.java
                        ActivityStack.startActivity(
                            specialEventActivity,
                            bundle
                        )
                    }
                    val vouDetail = AppStore.voucherDetail
                    // This is the exact complement of the check above, so if the voucher does not
                    // change between the two reads, exactly one screen starts per tap.
                    if (vouDetail == null || vouDetail.type != 3) {
                        ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                    }
                    dialog.popup?.dismiss()
                    // Clearing the reference turns any later dismiss through the safe call into a
                    // no-op.
                    dialog.popup=null
                }
                1->{
                    dialog.popup?.dismiss()
                    dialog.popup=null
                }
            }
        }
    }


}
