/*
 * Singleton function object that inflates the shelf clear-all dialog binding from the given
 * LayoutInflater and returns it without attaching or configuring anything.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import com.lorvera.comicman.databinding.DialogShelfClearAllBinding

object ShelfClearAllBindingInflater : (LayoutInflater) -> DialogShelfClearAllBinding {

    override fun invoke(inflater: LayoutInflater): DialogShelfClearAllBinding {
        val binding = DialogShelfClearAllBinding.inflate(inflater)

        return binding
    }
}
