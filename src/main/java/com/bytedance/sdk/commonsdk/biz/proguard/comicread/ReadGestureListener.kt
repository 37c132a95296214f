/*
 * Turns reader gestures into reader actions. A tap first closes an open progress or brightness
 * panel, otherwise acts by screen third: scroll up, toggle the bars, or scroll down. A fast
 * vertical fling or a vertical drag over 200 px hides the bars and both panels, and the drag also
 * logs a scroll event gated by the activity's pendingCount.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.MotionEvent
import android.view.WindowManager
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.mvvm.view.activity.DownloadComicReadActivity
import com.lorvera.comicman.mvvm.view.widget.ComicReadRecyclerView
import org.json.JSONObject
import kotlin.math.abs

class ReadGestureListener(
    private val activity: DownloadComicReadActivity
) : ComicReadRecyclerView.GestureCallback {

    override fun onTap(event: MotionEvent) {
        // An open panel consumes the tap, so zone actions run only when neither panel is shown.
        if (activity.progressShown) {
            DownloadComicReadActivity.hideProgressPanel(activity)
            return
        }
        if (activity.brightnessShown) {
            DownloadComicReadActivity.hideBrightnessPanel(activity)
            return
        }
        val y = event.y
        val screenHeight = AppStore.screenHeight
        // Example: screenHeight 2400 gives third 800; y 500 scrolls by -1600, y 1200 toggles the
        // bars, y 2000 scrolls by 1600.
        val third = screenHeight / 3f
        // 分为三个区域：上 / 中 / 下
        when {
            // 点击屏幕上方 → 向上滚动
            y < third -> {
                DownloadComicReadActivity.getReadBinding(activity).rvComicRead.smoothScrollBy(0, (-third * 2).toInt())
            }
            // 点击屏幕中间 → 显示 / 隐藏菜单
            y < third * 2 -> {
                if (activity.barsVisible) {
                    activity.hideBars()
                } else if(!activity.barsVisible){
                    // Bars are animated to translationY 0 and alpha 1 and the fullscreen flag is
                    // cleared, so the status bar can show again.
                    activity.barsVisible = true
                    activity.getBinding().titleBar.animate().translationY(0f).alpha(1f).start()
                    activity.getBinding().menuBar.animate().translationY(0f).alpha(1f).start()
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
            // 点击屏幕下方 → 向下滚动
            else -> {
                DownloadComicReadActivity.getReadBinding(activity).rvComicRead.smoothScrollBy(0, (third * 2).toInt())
            }
        }
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) {
        // Only vertical velocity is checked; a sideways fling of any speed leaves the UI
        // unchanged.
        if (abs(velocityY) > 2000) {
            activity.hideBars()
            DownloadComicReadActivity.hideProgressPanel(activity)
            DownloadComicReadActivity.hideBrightnessPanel(activity)
        }
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float) {
        // Distance is measured from the initial down event e1, not per step, so once a drag passes
        // 200 px every further scroll callback hides the UI again.
        if (abs(e2.y - e1.y) > 200) {
            // The event is logged only while pendingCount is 0, and this class never lowers it, so
            // repeated drags log once unless the counter is reset elsewhere.
            if (activity.pendingCount == 0) {
                activity.pendingCount += 1
                //阅读滚动
                val buttonClickProperties = mutableMapOf<String, Any?>()
                buttonClickProperties["readScroll"] = null
                buttonClickProperties["userVip"] = AppStore.userInfo?.isvip.toString()
                val buttonClickJsonProperties = JSONObject(buttonClickProperties)
                EventParams.appendCommonParams(buttonClickJsonProperties)
                AppLog.onEventV3("ReadPageClick", buttonClickJsonProperties)
            }
            activity.hideBars()
            DownloadComicReadActivity.hideProgressPanel(activity)
            DownloadComicReadActivity.hideBrightnessPanel(activity)
        }
    }
}
