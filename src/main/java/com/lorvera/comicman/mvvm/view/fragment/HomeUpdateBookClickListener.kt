/*
 * Opens the reader for a tapped update item: the item's book id and chapter id are put into a
 * Bundle as strings under "comicId" and "chapterId" and handed to ActivityStack to start
 * ComicReadActivity. The view, binding and position are not used.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.databinding.ItemUpdateBookBinding
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class HomeUpdateBookClickListener: BaseRecyclerViewAdapter.OnItemClickListener<ItemUpdateBookBinding, HomeUpdateBean> {
    override fun onItemClick(view: View?, binding: ItemUpdateBookBinding, data: HomeUpdateBean, position: Int) {
        val bundle = Bundle()
        bundle.putString("comicId", data.bookId.toString())
        bundle.putString("chapterId", data.chapterId.toString())
        ActivityStack.startActivity(
            ComicReadActivity::class.java,
            bundle
        )
    }
}
