/*
 * Supplies a new ShelfFragment on every call, typed as Any.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.view.fragment.ShelfFragment

object ShelfFragmentFactory : () -> Any {
    override fun invoke(): Any {
        return ShelfFragment()
    }

}
