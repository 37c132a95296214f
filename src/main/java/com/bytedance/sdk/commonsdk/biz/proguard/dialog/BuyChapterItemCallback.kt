/*
 * Handles a tap on a pay option in the chapter purchase dialog. It selects that option in the
 * dialog's option list, marks the matching story extension rows in the coupon list, and then
 * either starts login or refreshes the activity's overlay manager.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.sdk.commonsdk.biz.proguard.home.StoryExtLongHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.StoryExtViewHolder
import com.lorvera.comicman.databinding.ItemReadVipV3Binding
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class BuyChapterItemCallback(
    val dialog: BuyChapterV4Dialog
): BaseRecyclerViewAdapter.OnItemClickListener<ItemReadVipV3Binding, PayItem> {
    override fun onItemClick(view: View?, binding: ItemReadVipV3Binding, item: PayItem, position: Int) {
        // Turning off change animations lets item-change updates to the list redraw rows in place
        // instead of cross-fading them.
        dialog.binding.rv.itemAnimator.let {
            if (it is SimpleItemAnimator) {
                it.supportsChangeAnimations = false
            }
        }

        dialog.vipAdapter.selectItem(position)
        dialog.couponAdapter.holders.forEach {
            // Only the two story extension holder types are updated, and any other holder is
            // skipped. The casts throw if a holder's data is not a PayItem.storyExt.
            when (it) {
                is StoryExtViewHolder -> {
                    dialog.updateTitleBackground((it.data as PayItem.storyExt).id)
                    // A row counts as selected only when its id equals the tapped item's story_ext
                    // id. If story_ext is null, the right side is null, so every row shows gMark
                    // and hides ivCheck.
                    val unselected = (it.data as PayItem.storyExt).id != item.story_ext?.id
                    it.binding.gMark.visibility = if (unselected) View.VISIBLE else View.GONE
                    it.binding.ivCheck.visibility = if (unselected) View.GONE else View.VISIBLE
                }
                is StoryExtLongHolder -> {
                    dialog.updateTitleBackground((it.data as PayItem.storyExt).id)
                    val unselected = (it.data as PayItem.storyExt).id != item.story_ext?.id
                    it.binding.gMark.visibility = if (unselected) View.VISIBLE else View.GONE
                    it.binding.ivCheck.visibility = if (unselected) View.GONE else View.VISIBLE
                }
            }
        }
        // With no user info the tap opens login through ShanYanUtils. Otherwise the overlay
        // manager is refreshed with the current time in milliseconds as a string.
        if (dialog.userInfo == null) {
            ShanYanUtils.openLoginAuth(dialog.activity)
        } else {
            val overlayManager = dialog.activity.getOverlayManager()
            overlayManager.refresh(System.currentTimeMillis().toString())
        }
    }
}
