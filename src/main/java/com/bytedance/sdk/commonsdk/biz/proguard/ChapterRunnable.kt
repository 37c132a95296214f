/*
 * Runs one of two chapter requests on the read view model of the ChapterCallback's `this$0`, both
 * keyed by the work and chapter ids of its `val$chapter`; the data code picks which request.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.ChapterCallback

class ChapterRunnable(
    private val data: Int,
    private val `this$0`: Any
) : Runnable {
    public override fun run(): Unit {
        // Any data value other than 0 or 1 throws NullPointerException, as does a null work or
        // chapter id through the !! calls.
        when (data) {
            0 -> {
                ComicReadActivity.getReadViewModel(
                            (`this$0` as ChapterCallback).`this$0`).requestChapterDetail((`this$0` as ChapterCallback).`val$chapter`.getWork_id()!!,
                        (`this$0` as ChapterCallback).`val$chapter`.getChapter_id()!!)
            }
            1 -> {
                ComicReadActivity.getReadViewModel(
                            (`this$0` as ChapterCallback).`this$0`).requestChapter((`this$0` as ChapterCallback).`val$chapter`.getWork_id()!!,
                        (`this$0` as ChapterCallback).`val$chapter`.getChapter_id()!!)
            }
            else -> throw NullPointerException()
        }
    }
}
