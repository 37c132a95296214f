package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a

class BannerHeightRunnable(private val context: Context, private val fragment: HomeVipFragment) : Runnable {
    override fun run() {
        val banner = fragment.binding.banner
        // 1.77777778 is 16/9. With width 1080 and a.b terms of 84, 30 and 120, the result is (1080
        // − 84) / 1.7778 ≈ 560, plus 150, giving 710.
        val height = ((banner.width - a.b("Resources.getSystem()", 1, 28.0f).toInt()) / 1.77777778f
            + a.b("Resources.getSystem()", 1, 10.0f).toInt() + a.b("Resources.getSystem()", 1, 40.0f).toInt()).toInt()
        val rl = fragment.binding.fl
        var layoutHeight = height + a.b("Resources.getSystem()", 1, 12.0f).toInt()

        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            // Adds the status bar height, matching the title padding in initView.
            layoutHeight = layoutHeight + context.resources.getDimensionPixelSize(resourceId)
        } else {
            layoutHeight = layoutHeight + -1
        }

        val lp = rl.layoutParams
        // The existing params are changed in place, then set back on fl so that it is laid out
        // again with the new height.
        lp.height = layoutHeight
        rl.layoutParams = lp
    }
}
