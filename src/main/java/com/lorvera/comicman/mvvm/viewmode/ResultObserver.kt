/*
 * Forwards LiveData values to the view of the owner, which must be a UserEditViewModelImpl: kind 0
 * calls onEditResult, kind 1 calls onEditUserInfo, and any other kind throws.
 */
package com.lorvera.comicman.mvvm.viewmode

import androidx.lifecycle.Observer
import com.melvitix.tools.bean.Bean

class ResultObserver<T>(private val kind: Int, private val owner: Any) : Observer<T> {
    override fun onChanged(t: T) {
        when (kind) {
            0 -> {
                val dataBean = t as Bean<Any>
                (owner as UserEditViewModelImpl).view?.onEditResult(dataBean)
            }
            1 -> {
                val dataBean = t as Bean<Any>
                (owner as UserEditViewModelImpl).view?.onEditUserInfo(dataBean)
            }
            else -> throw NullPointerException()
        }
    }
}
