package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import com.melvitix.tools.base.BaseRecyclerViewAdapter

/** WalletViewAdapter: a coin package. */
class e0<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

/** ReadVipV3ViewAdapter: a VIP plan of the reader's upsell. */
class s<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)
