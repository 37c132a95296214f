package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.animation.AnimatorSet
import android.view.View

/** The pulse animation under the short name the reader's unlock dialog calls (i.a(view, 1.2f)). */
object i {
    fun a(view: View?, targetScale: Float): AnimatorSet = createPulseAnimator(view, targetScale)
}
