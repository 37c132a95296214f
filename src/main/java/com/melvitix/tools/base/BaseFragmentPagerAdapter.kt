/*
 * Feeds a ViewPager a fixed list of fragments and optional titles, and can swap in a new fragment
 * list while keeping the same adapter. With needsRefresh set, getItemPosition reports every page
 * as gone, so notifyDataSetChanged makes the pager call instantiateItem again for each page.
 * instantiateItem then replaces the fragment the manager kept with the one now in fragments.
 */
package com.melvitix.tools.base

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentPagerAdapter(
    var fragmentManager: FragmentManager, titles: Array<String>?,
    fragments: List<Fragment>
) : FragmentPagerAdapter(fragmentManager) {
    var titles: Array<String>?
    var fragments: List<Fragment>
    /**
     * Nothing here resets it, so while it stays true every data change rebuilds all pages.
     */
    var needsRefresh = false

    @Override
    override fun getCount(): Int {
        return fragments.size
    }

    @Override
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    @Override
    override fun getItemPosition(`object`: Any): Int {
        return if (needsRefresh) {
            POSITION_NONE
        } else super.getItemPosition(`object`)
    }

    @Override
    override fun getPageTitle(position: Int): CharSequence? {
        // With null titles every page gets a null title; otherwise position must be within the
        // array.
        return titles?.get(position)
    }

    @Override
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return if (needsRefresh) {
            var fragment = super.instantiateItem(container, position) as Fragment
            val tag = fragment.getTag()
            // The manager finds its earlier fragment by tag, so the replacement is added under
            // that same tag and is found again on later calls.
            if (fragment !== fragments[position]) {
                val ft = fragmentManager.beginTransaction()
                ft.remove(fragment)
                fragment = fragments[position]
                ft.add(container.getId(), fragment, tag)
                ft.attach(fragment)
                ft.commitAllowingStateLoss()
            }
            fragment
        } else {
            super.instantiateItem(container, position)
        }
    }

    @Override
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // 不销毁页面，Fragment 保留在 FragmentManager 中
    }

    init {
        this.titles = titles
        this.fragments = fragments
    }
}
