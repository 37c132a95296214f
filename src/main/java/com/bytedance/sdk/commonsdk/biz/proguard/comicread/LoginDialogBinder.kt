/*
 * Binds the login dialog by giving its login button a click listener and passing this binder to
 * it, so the listener can reach the fragment.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.databinding.DialogLoginBinding
import com.melvitix.tools.base.FastDialogFragment

class LoginDialogBinder(
    val fragment: FastDialogFragment<*>
) : (DialogLoginBinding) -> Unit {
    override fun invoke(p1: DialogLoginBinding) {
        p1.btnLogin.setOnClickListener(LoginClickListener(this))
    }
}
