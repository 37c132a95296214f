package com.bytedance.sdk.commonsdk.biz.proguard.d

/** The reader's catalog drawer under its short name (ComicReadActivity's dataHelper). */
typealias k = com.bytedance.sdk.commonsdk.biz.proguard.dialog.CatalogView
