package com.bytedance.sdk.commonsdk.biz.proguard.x5

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.base.FastDialogFragment

/** The dialog factory of [j] (j.U) under the name the VIP page calls. */
object CoroutineUtils {
    @JvmStatic
    fun <B : ViewBinding> createDialog(inflater: (LayoutInflater) -> B): FastDialogFragment<B> = j.U(inflater)
}
