package com.bytedance.sdk.commonsdk.biz.proguard.h7

/** The bottom sheet's dialog hooks: [a.a] is told of a back press on the sheet. */
class a {
    interface a {
        fun a()
    }
}
