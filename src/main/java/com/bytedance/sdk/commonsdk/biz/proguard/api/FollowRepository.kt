/*
 * Implements FollowModel with one FollowApi proxy, made when the repository is constructed; both
 * calls hand back the API's result unchanged, so the caller decides when and how it runs.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowModel

/**
 * Follows and unfollows one comic through FollowApi.
 */
class FollowRepository : BaseRepository(), FollowModel {

    private val followApi: FollowApi = ServiceFactory.getRetrofit().create(FollowApi::class.java)

    override fun follow(workId: String) = followApi.follow(workId)

    override fun unfollow(workId: String) = followApi.unfollow(workId)
}
