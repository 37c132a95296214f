/*
 * Declares the Retrofit POST endpoints for comments on a book: detail, paged lists, reply threads,
 * posting comments and replies, and liking either kind. Every method is form-encoded, and the
 * paged calls take a page number plus a limit for the page size.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.lorvera.comicman.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface CommentApi {
    @e
    @o("comment/comment_detail")
    fun getCommentDetail(@c("commentId") commentId: String): Observable<Bean<CommentDetails>>

    @e
    @o("comment/comment_list")
    fun getCommentList(
        @c("bookId") bookId: String,
        @c("type") type: Int,
        @c("page") page: Int,
        @c("limit") limit: Int
    ): Observable<Bean<List<CommentList>>>

    /**
     * Both commentId and anchor may be null, and Retrofit omits null fields, so the server then
     * gets page and limit plus whichever id is set.
     */
    @e
    @o("comment/replies_list")
    fun getRepliesList(
        @c("commentId") commentId: String?,
        @c("anchor") anchor: String?,
        @c("page") page: Int,
        @c("limit") limit: Int
    ): Observable<Bean<ReplyList>>

    /**
     * When chapterId is null it is dropped from the form, so the request carries only bookId and
     * content.
     */
    @e
    @o("comment/post_comment")
    fun postComment(
        @c("bookId") bookId: String,
        @c("chapterId") chapterId: String?,
        @c("content") content: String
    ): Observable<Bean<Any>>

    @e
    @o("comment/post_reply")
    fun postReply(
        @c("commentId") commentId: String,
        @c("replyId") replyId: String?,
        @c("toId") toId: String?,
        @c("content") content: String
    ): Observable<Bean<Any>>

    /**
     * isLike is sent as the text true or false, because Retrofit converts non-string fields with
     * toString.
     */
    @e
    @o("comment/star_comment")
    fun starComment(
        @c("commentId") commentId: String,
        @c("isLike") isLike: Boolean
    ): Observable<Bean<Any>>

    @e
    @o("comment/star_reply")
    fun starReply(
        @c("replyId") replyId: String,
        @c("isLike") isLike: Boolean
    ): Observable<Bean<Any>>
}
