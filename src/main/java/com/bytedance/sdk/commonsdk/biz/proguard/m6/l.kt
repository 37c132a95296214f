package com.bytedance.sdk.commonsdk.biz.proguard.m6

/** The buy sheet's story-plan row under its short name (BuyChapterV4Dialog). */
typealias l = com.bytedance.sdk.commonsdk.biz.proguard.home.StoryExtViewHolder
