package com.lorvera.comicman.mvvm.view.adapter

import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore

/* The stores the reader's catalog and page rows read under their instance names. */

val AppStore.instance: AppStore
    get() = this

val AdLoader.instance: AdLoader
    get() = this
