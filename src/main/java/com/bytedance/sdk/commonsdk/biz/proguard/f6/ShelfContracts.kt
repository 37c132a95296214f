package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ShelfCollectionContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ShelfCollectionView

/** The screens know the shelf's followed-comics contracts by these names. */
typealias o1 = ShelfCollectionView
typealias p1 = ShelfCollectionContract

/** The follow contracts. */
typealias q1 = FollowView
typealias r1 = FollowViewModel
