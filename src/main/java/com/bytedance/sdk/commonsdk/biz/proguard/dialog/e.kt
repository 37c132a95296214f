package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * The yes/no prompt of the account screens (unbind QQ, cancel the account): [message] with
 * cancel and confirm; a sets what confirm runs, b shows it (a null title or button text keeps the
 * defaults).
 */
class e(private val context: Context, private val message: String) {
    private var onConfirm: (() -> Unit)? = null

    fun a(onConfirm: () -> Unit): e {
        this.onConfirm = onConfirm
        return this
    }

    fun b(title: String?, confirmText: String?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton(confirmText ?: "确定") { _, _ -> onConfirm?.invoke() }
            .show()
}
