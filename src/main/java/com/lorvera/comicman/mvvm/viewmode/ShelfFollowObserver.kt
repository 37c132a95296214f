/*
 * Routes each LiveData value to the view of a ShelfFollowViewModel target, choosing the callback
 * by kind.
 */
package com.lorvera.comicman.mvvm.viewmode

import androidx.lifecycle.Observer

import com.melvitix.tools.bean.Bean

internal class ShelfFollowObserver<T>(
    private val kind: Int,
    private val target: Any
) : Observer<T> {


    override fun onChanged(t: T) {
        // Only kinds 0 and 1 are handled; any other kind throws.
        when (kind) {
            0 -> (target as ShelfFollowViewModel)!!.view?.onFollowResult(t as Bean<String>)
            1 -> (target as ShelfFollowViewModel)!!.view?.onUnfollowResult(t as Bean<String>)
            else -> throw NullPointerException()
        }
    }

}
