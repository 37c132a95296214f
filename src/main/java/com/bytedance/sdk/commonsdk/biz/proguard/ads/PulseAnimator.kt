/*
 * Builds an endless pulse for a view, scaling both axes from 1 to targetScale and back over each
 * 3-second cycle. The caller must start the returned AnimatorSet and cancel it to stop the loop.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View

@SuppressLint("WrongConstant")
fun createPulseAnimator(textView: View?, targetScale: Float): AnimatorSet {
    val scaleXAnimator  = ObjectAnimator.ofFloat(textView, "scaleX", 1f,targetScale , 1f).setDuration(3000)
    scaleXAnimator.repeatCount = -1 // 设置无限重复次数
    scaleXAnimator.repeatMode = ValueAnimator.RESTART // 设置循环模式

    val scaleYAnimator  = ObjectAnimator.ofFloat(textView, "scaleY", 1f,targetScale , 1f).setDuration(3000)
    scaleYAnimator.repeatCount = -1 // 设置无限重复次数
    scaleYAnimator.repeatMode = ValueAnimator.RESTART // 设置循环模式

    val animatorSet = AnimatorSet()
    // Both animators share the same values and duration, so the view stays uniformly scaled
    // throughout.
    animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
    return animatorSet
}
