package com.bytedance.sdk.commonsdk.biz.proguard.counter

/** An int box a listener counts its passes in (count; a is the same value under its short name). */
class PageCounter {
    @JvmField
    var count: Int = 0

    var a: Int
        get() = count
        set(value) {
            count = value
        }
}
