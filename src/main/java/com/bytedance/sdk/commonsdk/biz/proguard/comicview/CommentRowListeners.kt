package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.model.bean.comment.Reply
import com.lorvera.comicman.mvvm.view.activity.ComicCommentDetailsActivity

/** The comment-like listener under the short name the comment rows use. */
typealias e = CommentLikeClickListener

/** A tap on a reply under a comment: its comment's page, scrolled to that reply. */
class ReplyClickListener(private val reply: Reply) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("commentId", reply.commentId)
        bundle.putString("replyId", reply.id)
        ActivityStack.startActivity(ComicCommentDetailsActivity::class.java, bundle)
    }
}
