package com.bytedance.sdk.commonsdk.biz.proguard.p6

/**
 * What a shelf page (collection, history) tells ShelfFragment: [a] after items were deleted,
 * [onRefresh] after each load, so the edit button follows whether the page has items.
 */
interface c {
    fun a()
    fun onRefresh()
}
