package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.view.View
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * The per-row click listeners of the list adapters: a tap on the row hands the row's binding, item
 * and position to the adapter's item click listener.
 */
open class RowClickListener<B, T>(
    private val adapter: BaseRecyclerViewAdapter<*, *>,
    private val binding: B,
    private val item: T,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        @Suppress("UNCHECKED_CAST")
        (adapter.onItemClickListener as BaseRecyclerViewAdapter.OnItemClickListener<B, T>?)
            ?.onItemClick(v, binding, item, position)
    }
}

/** LeaderBoardViewAdapter: a ranking type. */
class n<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

/** LeaderboardDetailViewAdapter: a comic of the ranking. */
class o<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

/** RecommendListViewAdapter: a comic of the list. */
class t<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

/** HomeRecommendChild2ViewAdapter: a comic of the row. */
class m<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

class ComicList1ClickListener<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

class ComicList3ClickListener<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

class SearchComicItemClickListener<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

class UpdateBookClickListener<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)
