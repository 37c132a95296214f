/*
 * Declares the comment screens' six requests. Each returns an RxJava Observable, and its answer
 * arrives as a Bean wrapping the typed payload.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.datasource

import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.lorvera.comicman.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The calls of CommentApi (CommentRepository); sort is the list's tab (2 hottest, 1 newest). */
interface CommentDataSource {
    fun getCommentList(bookId: String, page: Int, limit: Int, sort: Int): Observable<Bean<List<CommentList>>>
    fun getCommentDetails(commentId: String): Observable<Bean<CommentDetails>>
    /**
     * parentId, like the ids of replyComment and getReplyList, is nullable, so implementations
     * must accept a missing one.
     */
    fun publishComment(bookId: String, parentId: String?, content: String): Observable<Bean<Any>>
    /**
     * like picks between the two states of one request; the reply is a Bean of Any, so no typed
     * payload comes back.
     */
    fun likeComment(commentId: String, like: Boolean): Observable<Bean<Any>>
    fun replyComment(commentId: String, replyUserId: String?, parentId: String?, content: String): Observable<Bean<Any>>
    fun getReplyList(commentId: String?, replyId: String?, page: Int, limit: Int): Observable<Bean<ReplyList>>
}
