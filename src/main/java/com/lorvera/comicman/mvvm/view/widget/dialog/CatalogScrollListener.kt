package com.lorvera.comicman.mvvm.view.widget.dialog

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CatalogView

/** Shows or hides the catalog's skip button as the chapter list scrolls. */
class CatalogScrollListener(private val catalogView: CatalogView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        catalogView.updateSkipButton()
    }
}
