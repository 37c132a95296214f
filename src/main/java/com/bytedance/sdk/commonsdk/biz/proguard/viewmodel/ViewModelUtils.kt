package com.bytedance.sdk.commonsdk.biz.proguard.viewmodel

import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.melvitix.tools.base.BaseViewModel

/** The view model factory [d] under the name the welfare page calls. */
object ViewModelUtils {
    @JvmStatic
    fun <T : BaseViewModel<*, *>> createViewModel(owner: ViewModelStoreOwner, cls: Class<T>): T = d.a(owner, cls)
}
