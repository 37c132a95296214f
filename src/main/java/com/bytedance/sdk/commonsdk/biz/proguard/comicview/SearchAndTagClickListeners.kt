package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/** HomeCategoryTagViewAdapter: a filter tag (adapter, position, binding, item in that order). */
class k<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, position: Int, binding: B, item: T) :
    RowClickListener<B, T>(adapter, binding, item, position)

/** SearchHotViewAdapter: a hot search opens the comic's details. */
class SearchHotItemClickListener(private val item: BannerInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("id", item.bookId)
        ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
    }
}
