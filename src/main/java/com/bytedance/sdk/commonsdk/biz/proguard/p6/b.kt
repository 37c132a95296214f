package com.bytedance.sdk.commonsdk.biz.proguard.p6

/**
 * What the shelf's download page tells ShelfFragment: [a] after rows were deleted, [onRefresh]
 * after each reload, so the edit button follows whether the page has rows.
 */
interface b {
    fun a()
    fun onRefresh()
}
