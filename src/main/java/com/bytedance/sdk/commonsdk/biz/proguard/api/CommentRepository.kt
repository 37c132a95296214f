/*
 * Serves comment data by forwarding each CommentDataSource call to a Retrofit proxy of CommentApi
 * built at construction. The same proxy is also exposed wrapped in CommentCalls, next to a
 * reference to this repository, for the comment rows. Results are returned untouched.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.CommentDataSource

class CommentRepository : BaseRepository(), CommentDataSource {

    private val commentApi: CommentApi = ServiceFactory.getRetrofit().create(CommentApi::class.java)

    /** The calls the comment rows make straight on the service. */
    val api: CommentCalls = CommentCalls(commentApi)

    /** This repository, under the name the comment-list row reaches it by. */
    val service: CommentRepository
        get() = this

    /**
     * The proxy takes sort before paging, so the arguments are reordered: getCommentList("b1", 2,
     * 20, 1) calls getCommentList("b1", 1, 2, 20).
     */
    override fun getCommentList(bookId: String, page: Int, limit: Int, sort: Int) =
        commentApi.getCommentList(bookId, sort, page, limit)

    override fun getCommentDetails(commentId: String) = commentApi.getCommentDetail(commentId)

    override fun publishComment(bookId: String, parentId: String?, content: String) =
        commentApi.postComment(bookId, parentId, content)

    override fun likeComment(commentId: String, like: Boolean) = commentApi.starComment(commentId, like)

    /**
     * A null replyUserId or parentId is passed to the proxy as given.
     */
    override fun replyComment(commentId: String, replyUserId: String?, parentId: String?, content: String) =
        commentApi.postReply(commentId, replyUserId, parentId, content)

    override fun getReplyList(commentId: String?, replyId: String?, page: Int, limit: Int) =
        commentApi.getRepliesList(commentId, replyId, page, limit)

}
