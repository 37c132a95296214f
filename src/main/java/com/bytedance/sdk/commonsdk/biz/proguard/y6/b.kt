package com.bytedance.sdk.commonsdk.biz.proguard.y6

/** A value test/TestActivity builds from a number (b) and hands to itself (a); it keeps the number. */
class b(val value: Float) {
    var other: b? = null

    fun a(other: b) {
        this.other = other
    }

    companion object {
        @JvmStatic
        fun b(value: Float): b = newB(value)
    }
}

private fun newB(value: Float) = b(value)
