/*
 * Inflates a DialogEditSexBinding from a given LayoutInflater and serves as the dialog's binding
 * factory.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import com.lorvera.comicman.databinding.DialogEditSexBinding

object DialogEditSexInflater : (LayoutInflater) -> DialogEditSexBinding {
    override fun invoke(p1: LayoutInflater): DialogEditSexBinding {
        return DialogEditSexBinding.inflate(p1)
    }

}
