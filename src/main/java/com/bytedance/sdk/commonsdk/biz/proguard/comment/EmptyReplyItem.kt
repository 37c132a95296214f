package com.bytedance.sdk.commonsdk.biz.proguard.comment

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.lorvera.comicman.databinding.ItemComicCommentDetailsReplyNullBinding

class EmptyReplyItem(
    data: String?,
    private val layoutId: Int = 2131427560
) : BaseBindingHolder<String, ItemComicCommentDetailsReplyNullBinding>(null) {

    override fun getLayoutId(): Int = layoutId

    override fun bindView(view: View): ItemComicCommentDetailsReplyNullBinding {
        return ItemComicCommentDetailsReplyNullBinding.bind(view)
    }

    /**
     * The layout is static, so there is nothing to bind.
     */
    override fun bindData() {
        // No data to bind, just display the empty state
    }
}
