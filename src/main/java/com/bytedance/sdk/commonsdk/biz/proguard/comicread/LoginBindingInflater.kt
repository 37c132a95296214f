/*
 * Function object that inflates the login dialog's view binding from whatever inflater it is
 * handed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import com.lorvera.comicman.databinding.DialogLoginBinding

object LoginBindingInflater : Function1<LayoutInflater, DialogLoginBinding> {
    override fun invoke(inflater: LayoutInflater): DialogLoginBinding = DialogLoginBinding.inflate(inflater)
}
