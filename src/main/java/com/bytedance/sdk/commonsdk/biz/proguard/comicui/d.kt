package com.bytedance.sdk.commonsdk.biz.proguard.comicui

import android.app.Activity
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.lorvera.comicman.mvvm.view.fragment.ShelfHistoryFragment

/**
 * The shelf's "delete" confirmation for reading history: deletes the checked rows from the local
 * history table, reloads the page and leaves edit mode when nothing is left.
 */
class d(val activity: Activity, val fragment: ShelfHistoryFragment) : () -> Unit {
    override fun invoke() {
        val adapter = fragment.historyAdapter
        val checked = adapter.items.filterIndexed { index, _ -> adapter.checkedStates.getOrElse(index) { false } }
        try {
            DatabaseHolder.session!!.dtoComicHistoryDao.deleteInTx(checked)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        fragment.loadHistory()
        fragment.updateCheckAllState()
        fragment.updateDeleteState()
        ToastHelper.showInfoToast(activity, StringCodec.decodeWithSalt(activity.getString(2131689586), "lf"))
        if (adapter.itemCount == 0) fragment.setEditMode(false)
        fragment.refreshListener?.a()
    }
}
