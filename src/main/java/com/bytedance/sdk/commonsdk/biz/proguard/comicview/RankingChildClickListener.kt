package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import com.melvitix.tools.base.BaseRecyclerViewAdapter

/** HomeListRankingChildViewAdapter: a comic of a ranking page. */
class l<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)
