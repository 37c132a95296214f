/*
 * Sets up the chapter-unlock dialog once its binding exists. The dialog cannot be dismissed by the
 * back key or by tapping outside, and it sits at the bottom of the screen with a custom window
 * animation. The unlock, close and watch-ad views each get a listener from the same factory, told
 * apart by the codes 0, 1 and 2 and given this initializer. The two animators are stored on the
 * activity before they start, so the activity keeps their references.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.Gravity
import com.bytedance.sdk.commonsdk.biz.proguard.ads.i
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.z
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogUnlockChapterBinding
import com.melvitix.tools.base.FastDialogFragment

class ComicReadActivityUnlockDialogInit(
    val fragment: FastDialogFragment<*>,
    val activity: ComicReadActivity,
    val count: Int
) : (DialogUnlockChapterBinding) -> Unit
{
    override fun invoke(binding: DialogUnlockChapterBinding) {
        // 配置对话框
        fragment.cancelableOnTouchOutside = false
        fragment.cancelable = false
        fragment.gravity = Gravity.BOTTOM
        fragment.windowAnimations = R.style.protocol_dialog_animation
        
        binding.btnUnlock.setOnClickListener(z(0, this))
        
        binding.ivClose.setOnClickListener(z(1, this))
        
        // 开始动画
        activity.fadeAnimator = i.a(binding.btnUnlock, 1.2f)
        activity.bottomBarAnimator = i.a(binding.ivGuide, 1.2f)
        activity.fadeAnimator?.start()
        activity.bottomBarAnimator?.start()
        
        // 设置显示内容
        binding.numberOfTimes.text = "${count} "
        
        // Each resource text goes through StringCodec.decodeWithSalt with the salt "lf", and an
        // empty text is used if the result is null. The title tip and the watch-ad label below are
        // filled the same way.
        binding.tvContent.text = fragment.getString(2131689591)
            ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
        
        binding.tvTitleTip.text = fragment.getString(2131689593)
            ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
        
        binding.watchAd.text = fragment.getString(2131689907)
            ?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
        
        // 设置看广告按钮点击事件
        binding.watchAd.setOnClickListener(z(2, this))
    }
}
