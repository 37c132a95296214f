/*
 * Handles the result of a chapter unlock request. A code of 200 logs an analytics click when
 * requested and stores the remaining unlock count. It then reloads the chapter chosen by the
 * activity's chapterIndex and marks the current chapter as bought. After that it refreshes that
 * chapter's list row, passes an event carrying the work and chapter ids, and shows a decoded
 * toast. Any other code shows the server message through ToastHelper.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.Context
import android.widget.Toast
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.melvitix.tools.bean.Bean
import org.json.JSONObject

/**
 * Handles the unlock request result; errors with a message are shown to the user as a toast
 * (offline ones already show the network toast).
 */
class UnlockCallback(
    val activity: ComicReadActivity,
    val unlockFlag: Boolean?
) : ResultCallback<Any>() {
    override fun onError(e: Throwable) {
        if (e.message != null) Toast.makeText(activity.activity, e.message, Toast.LENGTH_LONG).show()
    }

    override fun onSuccess(result: Any) {
        // Generics are erased, so only the Bean type is checked here. A non-Bean result throws
        // ClassCastException.
        val bean: Bean<Int> = result as Bean<Int>
        if (bean.code == 200) {
            // A null flag counts as false, so no analytics event is sent.
            if (unlockFlag == true) {
                val map = LinkedHashMap<String, String>()
                map["key"] = "whiteVideoPlay"
                map["whiteVideoPlay"] = "unlockSuccess"
                // The event JSON gets two fields, key and whiteVideoPlay, and common parameters
                // are added before it is sent.
                val jsonObject = JSONObject(map as Map<*, *>)
                EventParams.appendCommonParams(jsonObject)
                AppLog.onEventV3("pageClick", jsonObject)
            }
            // A null data skips the write. Otherwise one less than data is stored, so data 3
            // stores 2.
            bean.data?.let {
                activity.activity.getSharedPreferences("unLockTimes", Context.MODE_PRIVATE).edit().apply {
                    putInt("unLockTimes", it - 1)
                    apply()
                }
            }
            // Only -1, 0 and 1 trigger a load of the previous, current or next chapter. Any other
            // value loads nothing. A null current chapter or null ids throw through !!.
            when (activity.chapterIndex) {
                -1 -> activity.getReadViewModel()
                    .loadPreviousChapter(activity.currentChapter?.work_id!!, activity.currentChapter?.chapter_id!!)

                0 -> activity.getReadViewModel()
                    .loadCurrentChapter(activity.currentChapter?.work_id!!, activity.currentChapter?.chapter_id!!)

                1 -> activity.getReadViewModel()
                    .loadNextChapter(activity.currentChapter?.work_id!!, activity.currentChapter?.chapter_id!!)
            }
            // The bought flag is set on the chapter object before its row is refreshed, so the
            // rebinding row sees it.
            activity.currentChapter?.set_buy(1)
            activity.currentChapter?.let { chapter ->
                chapter.chapter_id?.let { id ->
                    activity.dataHelper.let { dataHelper ->
                        dataHelper.adapter.notifyItemChanged(dataHelper.indexOfChapter(id))
                    }
                }
            }
            // The message has code 114 and text "workId/chapterId". For example, work 7 and
            // chapter 42 give "7/42".
            org.greenrobot.eventbus.EventBus.getDefault().let {
                it.f(EventMessage(114, "${activity.currentChapter?.work_id}/${activity.currentChapter?.chapter_id}"))
            }
            val resId = activity.getString(2131689542)
            // The resource text is decoded with the salt "lf". An empty result means no toast is
            // shown.
            val str = if (resId != null) StringCodec.decodeWithSalt(resId, "lf") else ""
            if (str != "") {
                Toast.makeText(activity.activity, str, Toast.LENGTH_LONG).apply {
                    duration = Toast.LENGTH_LONG
                    setText(str)
                    show()
                }
            }
        } else {
            // A non-200 code shows the server message instead of reloading anything.
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }
}
