package com.bytedance.sdk.commonsdk.biz.proguard.m6

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.RowClickListener
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/** HomeRecommendChild1AViewAdapter: a comic of the row. */
class f<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

/** HomeRecommendChild3ViewAdapter: a comic of the grid. */
class i<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)
