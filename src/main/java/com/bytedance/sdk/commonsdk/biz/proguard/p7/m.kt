package com.bytedance.sdk.commonsdk.biz.proguard.p7

/** Kotlin's collection helpers under the short name the download list uses. */
object m {
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
