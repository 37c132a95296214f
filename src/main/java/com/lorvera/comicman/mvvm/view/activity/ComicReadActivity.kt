package com.lorvera.comicman.mvvm.view.activity

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import org.json.JSONObject

// Waits for the pending page jobs, then jumps to the current chapter.
fun ComicReadActivity.ChapterListLoadCoroutine(): suspend CoroutineScope.() -> Unit = {
    chapterPreList.joinAll()
    scrollToChapter(chapterOrder, 0)
}

/**
 * Both jobs are added to chapterPreList, so this must run before ChapterListLoadCoroutine.
 * Otherwise joinAll sees an empty list and the scroll happens before the pages are selected.
 */
fun ComicReadActivity.InitPagesCoroutine(): suspend CoroutineScope.() -> Unit = {
    chapterPreList.add(launch {
        payViewModel.selectPage(2)
    })
    chapterPreList.add(launch {
        payViewModel.selectPage(5)
    })
}

/**
 * Implements () -> Unit, so an instance can be passed wherever a plain callback is expected.
 */
class ReadPageFloatClickAction(private val ad: AD, private val activity: ComicReadActivity) : () -> Unit {
    override fun invoke() {
        a.N("floatClick", "attr", "floatClick", activity.comicId).run {
            val userInfo: UserInfo? = AppStore.userInfo
            // With no user, the safe call yields null, and toString() records the literal "null"
            // instead of omitting the key.
            put("userVip", userInfo?.isvip.toString())
            val params = JSONObject(this)
            JsonHelper.toJson(params)
            AppLog.onEventV3("ReadPageClick", params)
            AdNavigator.openAdWithLocation(
                ad,
                "floating",
                activity.comicId
            )
        }
    }
}

/**
 * The subclass keeps the generic argument at runtime, so Gson can read List<ChapterList> despite
 * erasure.
 */
class ChapterListTypeToken : TypeToken<List<ChapterList>>()

class ComicTypeToken : TypeToken<Comic>()

class TaskListTypeToken : TypeToken<List<Task.Item>>()

class ReadScrollListener(
    private val activity: ComicReadActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only idle and settling reach the helper. Dragging is ignored.
        when(newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                activity.binding.pageScrollHelper.onIdle()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                activity.binding.pageScrollHelper.onSettling()
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        try {
            super.onScrolled(recyclerView, dx, dy)
            activity.layoutManager?.run {
                // Runs on every scroll callback. With no layout manager, no chapter is selected.
                // Any exception is swallowed, so scrolling continues.
                activity.selectChapterItem(findFirstVisibleItemPosition(), true)
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
