package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import com.lorvera.comicman.databinding.DialogShelfClearAllBinding
import com.melvitix.tools.base.FastDialogFragment

/**
 * Wires the cancel and clear-all buttons of the shelf dialog once its binding exists.
 */
fun shelfClearAll(fragment: FastDialogFragment<*>, onClearAll: () -> Unit): (DialogShelfClearAllBinding) -> Unit = {
    (fragment.binding as DialogShelfClearAllBinding).run {
        // fragment.binding must be a DialogShelfClearAllBinding, or the cast throws
        // ClassCastException.
        btnCancel.setOnClickListener { fragment.dismiss() }
        // The dialog is dismissed before onClearAll runs.
        btnClear.setOnClickListener { fragment.dismiss(); onClearAll() }
    }
}
