/*
 * Supplies bindingInflate for AbstractDialogFragment from a subclass factory, assigned in onCreate
 * so it is set before onCreateView reads it.
 */
package com.melvitix.tools.base

import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding

/**
 * dialog
 */
abstract class BaseDialogFragment<B : ViewBinding> : AbstractDialogFragment<B>() {

    // 子类创建 binding 的方式
    abstract fun createBindingInflater(): (LayoutInflater) -> B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingInflate = createBindingInflater()
    }

}
