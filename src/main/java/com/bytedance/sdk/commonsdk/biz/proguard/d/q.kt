package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.view.LayoutInflater
import com.lorvera.comicman.databinding.DialogPayMessageBinding

/** The inflater (c) of the pay screens' server-message dialog (a plan list answered with code 11842). */
object q {
    @JvmField
    val c: (LayoutInflater) -> DialogPayMessageBinding = { DialogPayMessageBinding.inflate(it) }
}
