/*
 * Opens ComicReadActivity through ActivityStack when the open-book view reports it has opened,
 * handing event.d to that launch.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.b6.a
import com.lorvera.comicman.mvvm.view.widget.OpenBookView

class ComicReadNavigator(private val event: a) : OpenBookView.OnOpenListener {
    override fun onOpen() {
        ActivityStack.startActivity(ComicReadActivity::class.java, event.d)
    }
}
