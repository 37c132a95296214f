/*
 * Gives AbstractDialogFragment empty initView, initData and onClick bodies, for dialogs that need
 * no logic of their own.
 */
package com.melvitix.tools.base

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 快速创建无业务逻辑的弹窗
 */
class FastDialogFragment<B : ViewBinding> : AbstractDialogFragment<B>() {
    override fun initView() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
    }
}
