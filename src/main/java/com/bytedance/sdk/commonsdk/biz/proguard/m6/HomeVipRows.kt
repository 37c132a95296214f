package com.bytedance.sdk.commonsdk.biz.proguard.m6

/* The rows of the VIP home tab under the short names HomeVipFragment builds them by. */

/** A titled row of comics (styleType 2). */
typealias h = com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendItem

/** A banner row (styleType 5). */
typealias d = com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBannerHolder

/** The event row (styleType 7). */
typealias j = com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendEventItem

/** The footer line under the rows. */
typealias e = com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBottomHolder
