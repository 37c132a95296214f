/*
 * Concrete header built as a full-width ImageView that plays a looping frame animation from the
 * moment it is created, while its scroll, release and reset hooks are left empty, so it never
 * reacts to the gesture.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils

class LoadingHeader(context: Context) : BaseHeader2(context) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun createView(context: Context): View {
        //动画头部的信息
        val layoutParams = ViewGroup
            .LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                MiscUtils.dpToPx("Resources.getSystem()", 1, 100f).toInt()
            )
        //定义图标
        val animView = ImageView(context)
        animView.setPadding(
            0,
            MiscUtils.dpToPx("Resources.getSystem()", 1, 30f).toInt(),
            0,
            MiscUtils.dpToPx("Resources.getSystem()", 1, 20f).toInt()
        )
        animView.layoutParams = layoutParams
        val animationDrawable = AnimationDrawable()
        // Frames are looked up by the names anim_refresh_0 through anim_refresh_57, giving 58
        // frames at 34 ms each, so one cycle lasts about 1972 ms.
        for (i in 0..57) {
            // If a name has no mipmap, getIdentifier returns 0, and the following getDrawable call
            // throws.
            val res = context.resources.getIdentifier("anim_refresh_$i", "mipmap", context.packageName)
            val drawable: Drawable = context.resources.getDrawable(res)
            animationDrawable.addFrame(drawable, 34)
        }
        animationDrawable.isOneShot = false
        animView.setImageDrawable(animationDrawable)
        // The animation is started here rather than on scroll, so it runs for as long as the view
        // plays it.
        animationDrawable.start()
        return animView
    }

    override fun reset() {
    }

    override fun onScroll(distance: Float) {
        //重写滑动到距离时候做的动作
    }

    override fun onRelease() {
    }
}
