/*
 * Inflates a DialogLoginBinding from the given LayoutInflater, usable wherever an
 * inflater-to-binding function is expected.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import com.lorvera.comicman.databinding.DialogLoginBinding

object DialogLoginBindingInflater : (LayoutInflater) -> DialogLoginBinding {
    override fun invoke(inflater: LayoutInflater): DialogLoginBinding {
        return DialogLoginBinding.inflate(inflater)
    }
}
