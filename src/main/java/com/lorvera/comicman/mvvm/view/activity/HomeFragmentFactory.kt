/*
 * Supplies a new HomeFragment on every call, typed as Any.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.view.fragment.HomeFragment

object HomeFragmentFactory : () -> Any {
    override fun invoke(): Any {
        return HomeFragment()
    }

}
