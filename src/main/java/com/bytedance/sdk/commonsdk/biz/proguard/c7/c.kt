package com.bytedance.sdk.commonsdk.biz.proguard.c7

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder

/**
 * A home row under the short names the recommend rows use: b() the layout, d(view) the binding,
 * e() binds the data e, a() the binding. It is a [BaseBindingHolder], so the rows sit in the same
 * list as the others.
 */
abstract class c<B : ViewBinding, D>(data: D?) : BaseBindingHolder<B, D>(data) {
    abstract fun b(): Int

    abstract fun d(view: View): ViewBinding

    abstract fun e()

    /** The row's data. */
    val e: D?
        get() = data

    /** The row's binding. */
    fun a(): B = binding

    override val layoutId: Int
        get() = b()

    @Suppress("UNCHECKED_CAST")
    override fun bind(view: View): B = d(view) as B

    override fun bindData() {
        e()
    }
}
