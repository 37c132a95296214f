package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.View
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.melvitix.tools.base.FastDialogFragment

/**
 * The reader's login dialog button: closes the dialog and opens the login page.
 */
class LoginClickListener private constructor(private val fragment: FastDialogFragment<*>) : View.OnClickListener {
    constructor(binder: LoginDialogBinder) : this(binder.fragment)

    constructor(binder: LoginDialogBinder2) : this(binder.fragment)

    override fun onClick(v: View?) {
        fragment.dismiss()
        ShanYanUtils.openLoginAuth(fragment.activity)
    }
}
