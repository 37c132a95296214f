package com.bytedance.sdk.commonsdk.biz.proguard.comicread

/** RewardVideoAdListener under the short name the uninstall page uses. */
typealias e0 = RewardVideoAdListener
