package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.databinding.ActivityDownloadComicReadBinding
import com.lorvera.comicman.mvvm.view.widget.ComicReadRecyclerView
import android.view.View

/** The download reader's seek-bar and gesture listeners under the short names it uses. */
typealias b0 = BrightnessSeekListener
typealias c0 = ReadGestureListener

/** The download reader's top bar (r), bottom bar (b) and page list (h), as its gestures name them. */
val ActivityDownloadComicReadBinding.titleBar: View
    get() = r
val ActivityDownloadComicReadBinding.menuBar: View
    get() = b
val ActivityDownloadComicReadBinding.rvComicRead: ComicReadRecyclerView
    get() = h
