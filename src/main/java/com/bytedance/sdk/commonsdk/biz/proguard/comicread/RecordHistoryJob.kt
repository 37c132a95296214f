/*
 * Saves reading progress for one chapter. It fills the activity's existing history record with
 * comic and chapter fields and the current time. It writes that record to the database through
 * insertOrReplace, then stores the last-read pair in shared preferences. If the activity has no
 * history record, only the debug log runs.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.Context
import android.os.Looper
import android.util.Log
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.dto.DaoSession
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.google.gson.Gson

fun recordHistoryJob(
    activity: ComicReadActivity,
    content: ChapterDetails.Content
) {
    val position: Int = content.position
    val toLogD: String =
        "*************" + position + " " + Looper.myLooper() + "   " + Thread.currentThread().name
    // Gson serializes a plain string as a quoted JSON string, so the log line appears in quotes.
    Log.d("toLogD", Gson().toJson(toLogD))
    val history: DtoComicHistory? = activity.comicHistory
    if (history != null) {
        // Comic fields become null when the activity's comic is null, and the record is still
        // saved.
        history.id = activity.comic?.id?.toLong()
        history.name = activity.comic?.title
        history.cover = activity.comic?.getvThumb()
        history.uid = AppStore.currentBookId.toString()
        history.chapterId = content.id
        history.chapterName = content.title
        history.chapterPosition = content.position
        history.chapterCount = content.count
        history.updateTime = System.currentTimeMillis()
        val session: DaoSession? = DatabaseHolder.session
        val dao = session?.getDtoComicHistoryDao()
        try {
            // insertOrReplace overwrites any row with the same key. A null session makes dao!!
            // throw, the catch absorbs it, and the preference write below still runs.
            dao!!.insertOrReplace(history)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // For comic id 12 and chapter id 345 this stores "12/345". A null comic gives "null/345".
        val lastRead: String = "${activity.comic?.id}/${content.id}"
        val context = activity.activity
        // 定义sp
        val sp = context.getSharedPreferences(
            "lastRead",
            Context.MODE_PRIVATE
        )
        // 获得编辑对象
        val editor = sp.edit()
        // 存入数据
        editor.putString("lastRead", lastRead)
        // 一定要提交
        editor.apply()
    }
}
