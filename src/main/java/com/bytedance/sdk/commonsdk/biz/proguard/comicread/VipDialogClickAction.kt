/*
 * When invoked with the dialog, finds each item with id "VIP_365" in the SVIP adapter, refreshes
 * its row and posts VipAnimationRunnable to run 300 ms later.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.DialogInterface
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.VipDialogListener

class VipDialogClickAction(
    val dialogListener: VipDialogListener
) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        dialogListener.host.svipAdapter.items.forEachIndexed { index, payItem ->
            when (payItem.id) {
                "VIP_365" -> {
                    dialogListener.host.svipAdapter.notifyItemChanged(index)
                    // The delay gives the refreshed row time to rebind before the runnable reads
                    // the adapter's binding.
                    android.os.Handler().postDelayed(VipAnimationRunnable(this), 300L)
                }
            }
        }
    }


}
