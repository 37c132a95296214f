package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** CommentRepository under the short name the comment row uses. */
typealias p = CommentRepository

/**
 * The calls the comment-details rows make by their own names: follow / unfollow the comic
 * (comic/follow, comic/unfollow) and like a reply (comment/star_reply).
 */
class CommentCalls(private val commentApi: CommentApi) {
    private val followApi: FollowApi by lazy { ServiceFactory.getRetrofit().create(FollowApi::class.java) }

    fun addFavorite(comicId: String): Observable<Bean<String>> = followApi.follow(comicId)

    fun removeFavorite(comicId: String): Observable<Bean<String>> = followApi.unfollow(comicId)

    fun likeReply(replyId: String, isLike: Boolean): Observable<Bean<Any>> = commentApi.starReply(replyId, isLike)
}
