/*
 * Scales subscript pages by their distance from the centre. Style 1 scales, shifts sideways and
 * lifts in Z; style 2 only scales; other styles leave the page unchanged. Both styles share the
 * same clamp, the same linear target and the same 0.8 default scale.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.melvitix.tools.widget.banner.BannerSubscript

class SubscriptScaleTransformer(private val subscript: BannerSubscript) :
    ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val displayStyle = subscript.displayStyle
        var position = position
        if (displayStyle == 1) {

            // Clamping to [-1, 1] keeps pages farther away at the smallest scale rather than
            // shrinking further.
            position = if (position < -1) {
                -1.0f
            } else if (position > 1) {
                1.0f
            } else {
                position
            }
            // target is 1 - |position|: 1 at the centre, 0 one page away. For example, 0.4 gives
            // 0.6.
            val target = run {
                if (position < 0) 1 + position else 1 - position
            }

            // A zero scale counts as unset, and the 0.8 default is stored on the subscript.
            if (subscript.cardScale == 0.0f) {
                subscript.cardScale = 0.8f
            }

            // With cardScale 0.8 and target 0.6, s = 0.8 + 0.2 × 0.6 = 0.92.
            val s = subscript.cardScale + (1 - subscript.cardScale) * target

            page.scaleX = s
            page.scaleY = s

            if (subscript.cardOffset != 0.0f) {
                // The guard keeps cardOffset from being zero. At the centre, 1 - target is 0, so
                // the shift is 0; neighbours move toward the centre by width / cardOffset at most.
                page.translationX = -position * subscript.width / subscript.cardOffset * (1 - target)
                page.translationZ = target
            }
        } else if (displayStyle == 2) {

            // Same clamp as style 1.
            position = if (position < -1) {
                -1.0f
            } else if (position > 1) {
                1.0f
            } else {
                position
            }
            val target = run {
                if (position < 0) 1 + position else 1 - position
            }

            // Both styles default cardScale the same way, so switching styles keeps one stored
            // value.
            if (subscript.cardScale == 0.0f) {
                subscript.cardScale = 0.8f
            }

            // Style 2 scales only; it sets no translation and no Z.
            val scale = subscript.cardScale + (1 - subscript.cardScale) * target

            page.scaleX = scale
            page.scaleY = scale
        }
    }
}
