package com.bytedance.sdk.commonsdk.biz.proguard.image

/* The app's image loader under the package the main-page ad pop-up imports it from. */
typealias ImageLoaderProvider = com.bytedance.sdk.commonsdk.biz.proguard.loader.ImageLoaderProvider
