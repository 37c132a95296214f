package com.bytedance.sdk.commonsdk.biz.proguard.g6

import com.bytedance.sdk.commonsdk.biz.proguard.api.ComicApi

/** The comic endpoints under the short name the reader's chapter purchase uses. */
typealias d = ComicApi
