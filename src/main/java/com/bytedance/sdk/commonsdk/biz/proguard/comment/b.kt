package com.bytedance.sdk.commonsdk.biz.proguard.comment

import android.view.View
import com.lorvera.comicman.databinding.ItemComicCommentDetailsReplyBinding
import com.lorvera.comicman.mvvm.model.bean.comment.Reply

/**
 * A reply row (CommentReplyItem) under the short name ComicCommentDetailsActivity uses: g its
 * login gate, h what a tap on the row does.
 */
open class b(reply: Reply) : CommentReplyItem(reply) {

    /** A tap on the reply row (to answer that reply). */
    interface a : CommentReplyItem.OnReplyActionListener {
        fun a(view: View, itemBinding: ItemComicCommentDetailsReplyBinding, reply: Reply, position: Int)

        override fun onItemAction(v: View, binding: ItemComicCommentDetailsReplyBinding, reply: Reply, position: Int) =
            a(v, binding, reply, position)
    }

    var g: com.bytedance.sdk.commonsdk.biz.proguard.comment.a.a_2?
        get() = clickGuard as? com.bytedance.sdk.commonsdk.biz.proguard.comment.a.a_2
        set(value) {
            clickGuard = value
        }

    var h: a?
        get() = listener as? a
        set(value) {
            listener = value
        }
}

/** The empty-replies row under the short name the activity uses. */
typealias c = EmptyReplyItem
