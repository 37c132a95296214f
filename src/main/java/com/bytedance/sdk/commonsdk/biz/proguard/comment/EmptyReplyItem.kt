/*
 * Shows a fixed empty-state row in the reply list; it binds the layout's views and has no data to
 * fill in.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comment

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.lorvera.comicman.databinding.ItemComicCommentDetailsReplyNullBinding

class EmptyReplyItem(
    data: String?,
    override val layoutId: Int = 2131427560
) : BaseBindingHolder<ItemComicCommentDetailsReplyNullBinding, String>(null) {

    override fun bind(view: View): ItemComicCommentDetailsReplyNullBinding {
        return ItemComicCommentDetailsReplyNullBinding.bind(view)
    }

    override fun bindData() {
        // No data to bind, just display the empty state
    }
}
