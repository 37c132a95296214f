/*
 * When the shared clear-all dialog confirms, invoke runs the delete step and then applies the
 * resulting handler to the binding. The step collects the work ids of the checked rows and removes
 * them from the download queue in one transaction. Only after that does it post the event and call
 * the page's listener, so the reload that follows reads the queue without those rows.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.o6

import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.shelfClearAll
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.lorvera.comicman.databinding.DialogShelfClearAllBinding
import com.lorvera.comicman.mvvm.view.fragment.download.DownloadFragment
import com.melvitix.tools.base.FastDialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * The download page's delete confirmation: removes every checked comic from the stored download
 * queue, then posts event 102 so the page reloads and tells the shelf (refreshListener.a()).
 */
class a(
    private val fragment: FastDialogFragment<DialogShelfClearAllBinding>,
    private val downloadFragment: DownloadFragment
) : (DialogShelfClearAllBinding) -> Unit {
    override fun invoke(binding: DialogShelfClearAllBinding) {
        shelfClearAll(fragment) {
            val adapter = downloadFragment.adapter
            // A row whose index lies past checkStates counts as unchecked, and a checked row with
            // a null workId is dropped. For example, three rows with checkStates [true, false]
            // keep only the first id.
            val ids = adapter.items.filterIndexed { index, _ -> adapter.checkStates.getOrElse(index) { false } }
                .mapNotNull { it.workId }
            try {
                // With no session, nothing is deleted, but the event and listener below still
                // fire.
                DatabaseHolder.session?.comicDownloadQueueBeanDao?.deleteByKeyInTx(ids)
            } catch (e: Exception) {
                // A failed delete is only printed, and the page still reloads.
                e.printStackTrace()
            }
            EventBus.getDefault().post(EventMessage<Any>(102, null))
            downloadFragment.refreshListener?.a()
        }.invoke(binding)
    }
}
