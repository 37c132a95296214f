package com.bytedance.sdk.commonsdk.biz.proguard.c7

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.melvitix.tools.base.BaseViewModel
import java.lang.ref.WeakReference

/**
 * Makes a screen's view model and wires it as the screens do by hand: the context (an activity's
 * base context, else the fragment's), the lifecycle owner, the screen as its view and a new model.
 */
object d {
    @JvmStatic
    fun <T : BaseViewModel<*, *>> a(owner: ViewModelStoreOwner, cls: Class<T>): T {
        val vm = ViewModelProvider(owner)[cls]
        @Suppress("UNCHECKED_CAST")
        val wired = vm as BaseViewModel<Any?, Any?>
        wired.contextRef = WeakReference(if (owner is Activity) owner.baseContext else (owner as? Fragment)?.context)
        wired.lifecycleOwner = owner as? LifecycleOwner
        wired.view = owner
        wired.model = wired.createModel()
        return vm
    }
}
