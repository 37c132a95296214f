/*
 * Turns gestures on the comic reader's list into UI actions on ComicReadActivity. A tap first
 * closes an open bottom bar or brightness panel, and otherwise acts by which third of the screen
 * was hit. A fast vertical fling or a long vertical drag closes the controls, bottom bar and
 * brightness panel. The first such drag while currentPage is 0 also logs a read-scroll event.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.MotionEvent
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.widget.ComicReadRecyclerView
import kotlin.math.abs
import org.json.JSONObject

class PageTouchListener(val activity: ComicReadActivity) : ComicReadRecyclerView.GestureCallback {

    override fun onTap(e: MotionEvent) {
        if (activity.isBottomBarVisible) {
            ComicReadActivity.hideBottomBar(activity)
            return
        }
        if (activity.isBrightnessShown) {
            ComicReadActivity.hideBrightness(activity)
            return
        }
        // The screen is split into three tap zones: scroll up, toggle controls, scroll down.
        val y = e.getY()
        // With an 1800 px screen each zone is 600 px: a tap at y 300 scrolls up 1200 px, y 900
        // toggles the controls and y 1500 scrolls down 1200 px.
        val heightPerPager = AppStore.screenHeight / 3.0f
        if (y < heightPerPager) {
            ComicReadActivity.getBinding(activity).recyclerView.smoothScrollBy(0, (-2 * heightPerPager).toInt())
            activity.followPromptEnabled = true
        } else if (y < heightPerPager * 2) {
            if (activity.isControlsVisible) {
                activity.hideControls()
            } else {
                activity.showControls()
            }
        } else {
            ComicReadActivity.getBinding(activity).recyclerView.smoothScrollBy(0, (heightPerPager * 2).toInt())
            activity.followPromptEnabled = true
        }
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) {
        // Only flings faster than 2000 in either vertical direction close the panels; slower ones
        // leave them.
        if (abs(velocityY) > 2000) {
            activity.hideControls()
            ComicReadActivity.hideBottomBar(activity)
            ComicReadActivity.hideBrightness(activity)
        }
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        // Drags shorter than 200 px vertically, measured from the gesture's start, change nothing.
        if (abs(e2.getY() - e1.getY()) > 200) {
            val currentPage = activity.currentPage
            // Moving currentPage off 0 makes the event fire once, until something resets it to 0.
            if (currentPage == 0) {
                activity.currentPage = currentPage + 1
                val str = activity.comicId
                val recordProperties = MiscUtils.createEventMap("readScroll", "attr", "readScroll", str)
                val userInfo = AppStore.userInfo
                // With no user info, userVip is null and is sent as the string "null".
                val userVip = if (userInfo != null) Integer.valueOf(userInfo.isvip) else null
                recordProperties.put("userVip", userVip.toString())
                val jSONObject = JSONObject(recordProperties)
                EventParams.appendCommonParams(jSONObject)
                AppLog.onEventV3("ReadPageClick", jSONObject)
                val str2 = activity.comicId
            }
            activity.hideControls()
            ComicReadActivity.hideBottomBar(activity)
            ComicReadActivity.hideBrightness(activity)
            activity.followPromptEnabled = true
        }
    }
}
