package com.bytedance.sdk.commonsdk.biz.proguard.counter

/**
 * A mutable int box: a listener counts its passes in it, and a size computed before a posted Runnable
 * runs can still be changed until it runs. value, count and a (the short name, as a8.l) are the same int.
 */
class PageCounter {
    @JvmField
    var value: Int = 0

    var count: Int
        get() = value
        set(count) {
            value = count
        }

    var a: Int
        get() = value
        set(a) {
            value = a
        }
}
