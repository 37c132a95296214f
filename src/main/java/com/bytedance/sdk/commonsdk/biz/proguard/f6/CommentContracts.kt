package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.lorvera.comicman.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.bean.Bean

/** The comment's screen (CommentDetailsViewModelImpl): like, reply and delete answers, the comment, its replies. */
interface o {
    fun d(bean: Bean<Any>)
    fun k(bean: Bean<Any>)
    fun g0(bean: Bean<Any>)
    fun g(bean: Bean<CommentDetails>)
    fun M(bean: Bean<ReplyList>)
    fun a(e: Throwable)
}

/** CommentDetailsViewModelImpl: reply, like, the comment and a page of its replies. */
interface p {
    fun J(commentId: String, replyId: String?, toId: String?, content: String)
    fun U(commentId: String, like: Boolean)
    fun f(commentId: String)
    fun m0(commentId: String?, anchor: String?, page: Int, limit: Int)
}

/** The comment list's screen (CommentListViewModel): a page of comments and a posted comment. */
interface q {
    fun i(bean: Bean<List<CommentList>>)
    fun b(bean: Bean<Any>)
    fun d(bean: Bean<Any>)
    fun a(e: Throwable)
}

/** CommentListViewModel: post a comment, load a page of comments. */
interface r {
    fun a(bookId: String, chapterId: String?, content: String)
    fun g(bookId: String, type: Int, page: Int, limit: Int)
}

/** The screen that posts a comment (CommentViewModel). */
interface t {
    fun b(bean: Bean<Any>)
    fun a(e: Throwable)
}

/** CommentViewModel: post a comment on a chapter. */
interface u {
    fun a(bookId: String, chapterId: String, content: String)
}
