/*
 * Lets a BaseViewModel observe a BaseLiveData with its own lifecycleOwner, and does nothing while
 * that owner is null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import androidx.lifecycle.Observer
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel

fun <T> BaseViewModel<*, *>.observe(liveData: BaseLiveData<T>, observer: Observer<T>) {
    lifecycleOwner?.let { liveData.observe(it,observer) }
}
