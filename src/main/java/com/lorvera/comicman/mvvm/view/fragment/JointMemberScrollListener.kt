/*
 * Handles scroll changes of a NestedScrollView for a JoIntFragment in one of two modes, chosen by
 * kind. Mode 0 turns the scroll offset into an alpha value and cross-fades two bars with it. Mode
 * 1 only forwards positions to a callback. The fragment is held as Any and cast on every call, so
 * it must be a JoIntFragment.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import android.os.Build
import android.view.View
import androidx.core.widget.NestedScrollView
import com.melvitix.tools.base.BaseActivity

/**
 * Scroll listener of [JoIntFragment]: [kind] 0 fades the top bar and switches the status bar style,
 * [kind] 1 reports the bottom of the user card and the scroll offset to the fragment's callback.
 */
class JointMemberScrollListener(@JvmField val kind: Int, @JvmField val fragment: Any) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        when (kind) {
            0 -> {
                // The fade ends when scrollY reaches the top of bgUserContent minus the status bar
                // height.
                val target = (fragment as JoIntFragment).binding.bgUserContent.top
                val context: Context = fragment.activity!!
                val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                // If the status bar dimension is not found, -1 is used, which makes the fade
                // distance one pixel longer.
                val statusBar = if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else -1
                // Example: target 600, statusBar 100, scrollY 250 gives 0.5; scrollY 700 gives
                // 1.4, which the next line clamps to 1. Only the upper end is clamped.
                var alpha = scrollY * 1.0f / (target - statusBar)
                if (alpha > 1f) {
                    alpha = 1f
                }
                fragment.binding.flTopBlack.alpha = alpha
                fragment.binding.fl.alpha = 1f - alpha
                // The system UI flags change only when alpha is exactly 1, so a partial fade
                // leaves them as they were; dark icons are requested only when dark mode is off.
                if (alpha == 1f && !(fragment.activity as BaseActivity<*>).isDarkMode) {
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep their
                    // current flags.
                    if (Build.VERSION.SDK_INT >= 23) {
                        fragment.activity!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                } else if (alpha == 1f && (fragment.activity as BaseActivity<*>).isDarkMode) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        fragment.activity!!.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    }
                }
            }

            // Passes the bottom edge of bgUserContent in its parent's coordinates, then scrollY;
            // nothing happens when payCallback is null.
            1 -> {
                (fragment as JoIntFragment).payCallback?.invoke(fragment.binding.bgUserContent.top + fragment.binding.bgUserContent.height, scrollY)
            }

            else -> throw NullPointerException()
        }
    }

}
