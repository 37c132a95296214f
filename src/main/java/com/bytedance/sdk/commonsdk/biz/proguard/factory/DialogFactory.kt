package com.bytedance.sdk.commonsdk.biz.proguard.factory

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.melvitix.tools.base.FastDialogFragment

/** The dialog factory of x5.j (j.U) under the name the upgrade page calls. */
object DialogFactory {
    @JvmStatic
    fun <B : ViewBinding> create(inflater: (LayoutInflater) -> B): FastDialogFragment<B> = j.U(inflater)
}
