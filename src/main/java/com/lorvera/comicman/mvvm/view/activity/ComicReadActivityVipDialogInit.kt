/*
 * Sets up the VIP-offer dialog on its binding. The back key and outside taps cannot dismiss it,
 * and the open-VIP and close icons get listeners from one factory, told apart by the codes 1 and 0
 * and given this initializer.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.j
import com.lorvera.comicman.databinding.DialogVipByReadBinding
import com.melvitix.tools.base.FastDialogFragment

class ComicReadActivityVipDialogInit(
    val fragment: FastDialogFragment<*>,
    @JvmField val activity: ComicReadActivity
) : (DialogVipByReadBinding) -> Unit
{
    /** The dialog under the name ReadVipClickListener reads. */
    @JvmField
    val dialog = fragment

    override fun invoke(binding: DialogVipByReadBinding) {
        // 配置对话框
        fragment.cancelable = false
        fragment.cancelableOnTouchOutside = false
        
        binding.ivOpenVip.setOnClickListener(j(1, this))
        
        // 设置关闭按钮点击事件
        binding.ivClose.setOnClickListener(j(0, this))
    }
}
