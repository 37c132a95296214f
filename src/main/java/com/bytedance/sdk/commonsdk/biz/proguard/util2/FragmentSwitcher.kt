/*
 * Shows one fragment of a fixed list at a time in containerId, hiding the previous one rather than
 * removing it so its state survives. currentFragment remembers what is visible between calls to
 * switchTo.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * description : Fragment切换
 *
 */

class FragmentSwitcher(private val fragmentManager: FragmentManager, private val fragments: List<Fragment>, private val containerId: Int) {

    private var currentFragment: Fragment? = null

    var currentIndex = 0

    /**
     * 切换fragment
     * @param targetIndex 目标fragment index
     */
    fun switchTo(targetIndex: Int) {
        val targetFragment = fragments[targetIndex]
        val ft = fragmentManager.beginTransaction()
        // The first call adds the target. Switching to the fragment already shown commits nothing
        // but still sets currentIndex, and an index outside fragments throws.
        if (currentFragment == null) {
            currentFragment = targetFragment
            ft.add(containerId, targetFragment).commit()
        } else if (currentFragment !== targetFragment) {
            val oldFragment = currentFragment
            currentFragment = targetFragment
            ft.hide(oldFragment!!)
            if (targetFragment.isAdded) {
                ft.show(targetFragment).commit()
            } else {
                ft.add(containerId, targetFragment).commit()
            }
        }
        currentIndex = targetIndex
    }


}
