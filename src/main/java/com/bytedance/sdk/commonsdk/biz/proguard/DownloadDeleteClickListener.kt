/*
 * Handles the confirm and cancel buttons of a delete dialog for the download queue, held in a
 * DownloadDialogHolder. Mode 0 splits the fragment adapter's items by check state, keeps the
 * unchecked ones on screen and deletes the checked ones from the database. It then refreshes the
 * fragment, shows a toast and closes the dialog. Mode 1 only closes it, and other modes throw.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadDialogHolder
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean

class DownloadDeleteClickListener(
    val mode: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                target as DownloadDialogHolder
                val adapter = target.fragment.adapter
                // Checked items are deleted, the rest stay in the adapter
                val keptItems = ArrayList<ComicDownloadQueueBean>()
                val removedItems = ArrayList<ComicDownloadQueueBean>()
                // The loop runs over checkStates, so items needs at least as many entries at
                // matching indices; for checkStates [true, false], the first item is removed and
                // the second is kept.
                val size = adapter.checkStates.size
                for (i in 0 until size) {
                    if (adapter.checkStates[i]) {
                        removedItems.add(adapter.items[i])
                    } else {
                        keptItems.add(adapter.items[i])
                    }
                }
                // The adapter gets the kept list before the database delete, so the screen changes
                // even if the delete fails.
                adapter.setItems(keptItems)
                val daoSession = DatabaseHolder.session
                val dao = daoSession?.comicDownloadQueueBeanDao
                // A null session or dao makes the !! throw, and this catch swallows that along
                // with any delete error, leaving the rows in the database.
                try {
                    dao!!.deleteInTx(removedItems)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                (target as DownloadDialogHolder).fragment.refreshList()
                (target as DownloadDialogHolder).fragment.resetEditMode()
                (target as DownloadDialogHolder).fragment.refreshToolbar()
                val context = (target as DownloadDialogHolder).dialog.obtainContext()
                val string = (target as DownloadDialogHolder).dialog.getString(2131689586)
                ToastHelper.show(context, if (string != null) StringCodec.decodeWithSalt(string, "lf") else "")
                // setEmptyState(false) is called only when every item was removed.
                if ((target as DownloadDialogHolder).fragment.adapter.itemCount == 0) {
                    (target as DownloadDialogHolder).fragment.setEmptyState(false)
                }
                val refreshCallback = (target as DownloadDialogHolder).fragment.refreshCallback
                refreshCallback?.onRefresh()
                (target as DownloadDialogHolder).dialog.dismiss()
            }

            1 -> {
                (target as DownloadDialogHolder).dialog.dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}
