package com.bytedance.sdk.commonsdk.biz.proguard.d

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CatalogView

/** The reader's catalog drawer under the short name the reader builds it by (`d.k(activity)`). */
typealias k = CatalogView
