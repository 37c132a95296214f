package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.lorvera.comicman.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The shelf's followed comics and their batch removal (ShelfCollectionRepository). */
interface ShelfCollectionModel {
    /** word_ids: several comic ids in one text. */
    fun postUnfollow(word_ids: String): Observable<Bean<String>>
    fun fetchFollows(page: Int, limit: Int): Observable<Bean<Page>>
}

/** The shelf's followed comics (ShelfCollectionViewModelImpl). */
interface ShelfCollectionContract {
    fun loadUnfollowList(word_ids: String)
    fun loadFollows(page: Int, limit: Int)
}

/** The screen of the followed comics. */
interface ShelfCollectionView {
    fun onFollowsLoaded(bean: Bean<Page>)
    fun onUnfollowResult(bean: Bean<String>)
    fun onError(e: Throwable)
}

/** Follow and unfollow one comic (FollowRepository). */
interface FollowModel {
    fun follow(workId: String): Observable<Bean<String>>
    fun unfollow(workId: String): Observable<Bean<String>>
}

/** Follow and unfollow one comic (ShelfFollowViewModel). */
interface FollowViewModel {
    fun follow(workId: String)
    fun unfollow(workId: String)
}

/** The screen that follows a comic. */
interface FollowView {
    fun onFollowResult(bean: Bean<String>)
    fun onUnfollowResult(bean: Bean<String>)
    fun onError(e: Throwable)
}
