/*
 * Keeps the status bar and home tab colours in step with how far the home content has scrolled. It
 * switches only when the scrolled fraction crosses the halfway point.
 */
package com.lorvera.comicman.mvvm.view.activity

import kotlin.jvm.functions.Function2 as n
import com.lorvera.comicman.mvvm.view.fragment.HomeFragment

class HomeScrollListener(
    private val fragment: HomeFragment,
    private val activity: MainActivity,
) :
    n<Any, Any, Any> {

    // switches the dark style once the scroll offset passes half of the range
    override fun invoke(range: Any, offset: Any): Any {
        val r = (range as Number).toInt()
        val o = (offset as Number).toInt()
        // For example, range 400 and offset 260 give 0.65, which turns the dark style on. A zero
        // range with zero offset gives NaN, which takes the light branch.
        var percent = o * 1F / r
        percent = if (percent > 1F) 1F else percent
        if (percent > 0.5F) {
            if (!activity.isDarkMode) {
                activity.setStatusBarDark(true)
                fragment.updateTabColors(true)
            }
        } else {
            if (activity.isDarkMode) {
                activity.setStatusBarDark(false)
                fragment.updateTabColors(false)
            }
        }
        return Unit
    }
}
