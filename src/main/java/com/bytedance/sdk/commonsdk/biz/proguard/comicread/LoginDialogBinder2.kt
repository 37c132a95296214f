/*
 * Wires the login dialog once its binding exists, giving the login button a click listener that
 * holds this binder and its fragment.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.databinding.DialogLoginBinding
import com.melvitix.tools.base.FastDialogFragment

class LoginDialogBinder2(val fragment: FastDialogFragment<*>) : Function1<DialogLoginBinding, Unit> {

    override fun invoke(binding: DialogLoginBinding) {
        binding.btnLogin.setOnClickListener(LoginClickListener(this))
    }
}
