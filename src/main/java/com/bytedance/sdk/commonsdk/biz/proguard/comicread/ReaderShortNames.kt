package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import kotlinx.coroutines.CoroutineScope

/* The reader's timers, jobs and dialog inflaters under the short names it calls them by. */

/** The 15 s reward-ad countdown (`a0(activity, 15000, 1000)`). */
typealias a0 = ReadAdCountDownTimer

/** The reward unlock's result handler under the name the reward listener gives it. */
typealias UnlockChapterReceiver = UnlockCallback

/** The login prompt's inflater (`s.c`). */
object s {
    @JvmField
    val c = DialogLoginBindingInflater
}

/** The feed-ad loop of the reader, as a coroutine body (`i(activity, null)`). */
fun i(activity: ComicReadActivity, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { adHandleCoroutine(activity) }

/** The once-a-second check that starts the reward countdown (`o(activity, null)`). */
fun o(activity: ComicReadActivity, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { readInterstitialJob(activity) }

/** The VIP upgrade prompt after a short wait (`y(activity, null)`). */
fun y(activity: ComicReadActivity, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { activity.showVipUpdateDialog() }

/** Saves the reading position of [content] (`RecordHistoryJob(activity, content, null)`). */
fun RecordHistoryJob(activity: ComicReadActivity, content: ChapterDetails.Content, continuation: Any?): suspend CoroutineScope.() -> Unit =
    { recordHistoryJob(activity, content) }
