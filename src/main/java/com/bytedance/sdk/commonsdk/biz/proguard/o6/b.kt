package com.bytedance.sdk.commonsdk.biz.proguard.o6

import android.view.LayoutInflater
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ShelfClearAllBindingInflater
import com.lorvera.comicman.databinding.DialogShelfClearAllBinding

/** The download page's delete confirmation uses the shelf's clear-all dialog ([c] inflates it). */
object b {
    @JvmField
    val c: (LayoutInflater) -> DialogShelfClearAllBinding = ShelfClearAllBindingInflater
}
