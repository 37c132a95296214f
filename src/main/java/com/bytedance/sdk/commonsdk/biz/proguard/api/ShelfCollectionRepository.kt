/*
 * Implements ShelfCollectionModel with one FollowApi proxy made at construction; each method
 * forwards its arguments and returns the API's result unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ShelfCollectionModel

/**
 * The shelf's followed comics (comic/my_comic) and their batch removal (comic/batch_unfollow),
 * through FollowApi.
 */
class ShelfCollectionRepository : BaseRepository(), ShelfCollectionModel {

    private val followApi: FollowApi = ServiceFactory.getRetrofit().create(FollowApi::class.java)

    /**
     * The ids arrive as one string built by the caller, so a single request covers the whole
     * batch.
     */
    override fun postUnfollow(word_ids: String) = followApi.batchUnfollow(word_ids)

    override fun fetchFollows(page: Int, limit: Int) = followApi.getMyComics(page, limit)
}
