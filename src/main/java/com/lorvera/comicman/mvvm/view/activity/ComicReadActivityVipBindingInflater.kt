/*
 * Builds the VIP dialog's binding from the given inflater. It is a stateless singleton, so it can
 * be passed wherever a layout-factory function is expected.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.LayoutInflater
import com.lorvera.comicman.databinding.DialogVipByReadBinding

object ComicReadActivityVipBindingInflater : (LayoutInflater) -> DialogVipByReadBinding {

    override fun invoke(inflater: LayoutInflater): DialogVipByReadBinding {
        return DialogVipByReadBinding.inflate(inflater)
    }
}
