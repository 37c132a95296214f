/*
 * ViewModel base holding a view callback, a repository-type model, a weakly held context and a
 * lifecycle owner. Each of these can be reached under several property names, and those names
 * share the same fields. The model is made by casting the result of provideRepository to M.
 */
package com.melvitix.tools.base

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import java.lang.ref.WeakReference

/**
 * viewModel的基类, 包含repository
 */
abstract class BaseViewModel<V, M> : ViewModel() {

    var view: V? = null
    var model: M? = null
    /**
     * Held weakly so the ViewModel does not keep a screen alive; getContext returns null once the
     * context is collected or if it was never set.
     */
    var contextRef: WeakReference<Context>? = null



    fun getContext(): Context? {
        return contextRef?.let { it.get() }
    }

    /**
     * Renamed because its getter would clash with getContext above.
     */
    @get:JvmName("contextOrNull")
    val context: Context?
        get() = getContext()

    var lifecycleOwner: LifecycleOwner? = null

    /** Other names the screens use for the lifecycle owner, the context and the view. */
    var owner: LifecycleOwner?
        get() = lifecycleOwner
        set(value) { lifecycleOwner = value }

    var contextReference: WeakReference<Context>?
        get() = contextRef
        set(value) { contextRef = value }

    var callback: V?
        get() = view
        set(value) { view = value }

    var weakContext: WeakReference<Context>?
        get() = contextRef
        set(value) { contextRef = value }

    var repository: M?
        get() = model
        set(value) { model = value }

    abstract fun provideRepository(): BaseRepository

    @Suppress("UNCHECKED_CAST")
    fun createModel(): M = provideRepository() as M

    fun createRepository(): M = createModel()
}
