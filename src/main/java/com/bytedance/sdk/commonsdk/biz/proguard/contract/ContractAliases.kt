package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.j0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.o0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u

/** Readable names some screens use for the home tab's contracts (HomeRecommendViewModelImpl). */
typealias HomeRecommendView = j0
typealias HomeView = j0
typealias HomeRecommendViewModel = k0

/** The leaderboard's contracts (LeaderboardViewModelImpl). */
typealias RankView = n0
typealias RankPresenter = o0

/** The reader's comment contracts (CommentViewModel). */
typealias CommentView = t
typealias CommentViewModel = u
