package com.bytedance.sdk.commonsdk.biz.proguard.video

/** The player's video-size listener, as MPVV names it. */
typealias b = VideoSizeAdjuster
