package com.melvitix.tools.base

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder

/**
 * The adapter a row belongs to, as BaseRichRecyclerViewAdapter sets it. It is kept in the row's
 * ownerAdapter, so a row's own child adapter may use the name adapter.
 */
var BaseBindingHolder<*, *>.adapter: BaseRichRecyclerViewAdapter?
    get() = ownerAdapter
    set(value) {
        ownerAdapter = value
    }
