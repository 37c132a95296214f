package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import org.greenrobot.eventbus.EventBus

/* What the reader's helper classes here call under their own names; each leads to the real one. */

/** The chapter after the current one. */
fun l.loadNextChapter(workId: String, chapterId: String) = getNext(workId, chapterId)

/** The chapter before the current one. */
fun l.loadPreviousChapter(workId: String, chapterId: String) = getPrev(workId, chapterId)

/** The chapter itself. */
fun l.loadCurrentChapter(workId: String, chapterId: String) = getChapterDetails(workId, chapterId)

/** Marks the chapter bought (1) or not (0). */
fun ChapterList.set_buy(isBuy: Int) {
    is_buy = isBuy
}

/** Posts [event] on the bus. */
fun EventBus.f(event: Any) = post(event)

/** An event map of [secondKey] to [secondValue] (the key pair is the page the event belongs to). */
fun MiscUtils.createEventMap(firstKey: String, firstValue: String, secondKey: String, secondValue: String?): LinkedHashMap<String, String?> =
    linkedMapOf(secondKey to secondValue)

/** Reports task [taskId] as finished ("1": with the doubled reward). */
fun com.bytedance.sdk.commonsdk.biz.proguard.f6.k1.completeTask(taskId: String, isDouble: String) = e0(taskId, isDouble)

/** The reward-video loader itself (an object). */
val com.bytedance.sdk.commonsdk.biz.proguard.ads.RewardVideoLoader.instance get() = this

/** Loads the next interstitial of the external-ad page. */
fun com.lorvera.comicman.mvvm.view.activity.ExternalAdActivity.requestInterstitialAd() =
    com.lorvera.comicman.mvvm.view.activity.ExternalAdActivity.requestInterstitialAd(this)

/** The top activity (the one a toast is shown on). */
fun com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack.currentActivity() = getTopActivity()

/** Asks my/download_handle again for the comic's download state of [type]. */
fun com.lorvera.comicman.mvvm.viewmode.ComicDetailsViewModelImpl.updateDownloadStatus(type: Int) = r0(type)

/** The voucher's countdown ran out: its state is asked for again. */
fun com.lorvera.comicman.mvvm.viewmode.VoucherInquireViewModelImpl.stop() = p()
