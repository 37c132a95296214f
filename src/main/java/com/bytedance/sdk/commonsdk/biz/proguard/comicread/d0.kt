package com.bytedance.sdk.commonsdk.biz.proguard.comicread

/** FullScreenVideoAdListener under the short name the uninstall page uses. */
typealias d0 = FullScreenVideoAdListener
