/*
 * Turns one tab's scroll position into an offset capped at 1, stores it in the fragment field
 * chosen by the tab index, updates the header and forwards the scrollable distance.
 */
package com.lorvera.comicman.mvvm.view.fragment

import kotlin.jvm.functions.Function2

class HomeFragmentScrollLambda(
    private val i: Int, private val fragment: HomeFragment
) : Function2<Int, Int, Unit> {

    override fun invoke(totalHeight: Int, scrollY: Int) {
        val distance = totalHeight - fragment.binding.fl.height
        // E.g. totalHeight 1500, fl height 500 and scrollY 500 give 0.5, which does not pass the
        // 0.5 check.
        var current = scrollY * 1.0f / distance
        if (current > 1) current = 1f
        when (i) {
            0 -> fragment.recommendOffset = current
            1 -> fragment.hotOffset = current
            2 -> fragment.newWorksOffset = current
            3 -> fragment.vipUnionOffset = current
            else -> throw NullPointerException()
        }
        HomeFragment.applyHeaderState(fragment, current > 0.5f, current)
        fragment._notifyScroll?.invoke(distance, scrollY)
    }
}
