package com.bytedance.sdk.commonsdk.biz.proguard.t6

import android.view.View
import com.lorvera.comicman.mvvm.view.widget.BottomNavigationBar

/**
 * Click listener of one bottom-bar tab: selects it.
 */
class a(private val bar: BottomNavigationBar, private val item: BottomNavigationBar.Item) : View.OnClickListener {
    override fun onClick(v: View) {
        bar.select(item)
    }
}
