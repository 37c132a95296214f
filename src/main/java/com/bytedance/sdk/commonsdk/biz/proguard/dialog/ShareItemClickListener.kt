/*
 * Forwards a share row's click to the adapter's onItemClickListener. It passes the binding, item
 * and position captured when this listener was built, and does nothing if that listener is null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.View
import com.lorvera.comicman.databinding.ItemDialogShareBinding
import com.lorvera.comicman.mvvm.view.widget.dialog.ShareDialog

class ShareItemClickListener(
    val adapter: ShareDialog.ShareDialogViewAdapter,
    val binding: ItemDialogShareBinding,
    val item: ShareDialog.ShareItem,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClickListener?.onItemClick(v, binding, item, position)
    }
}
