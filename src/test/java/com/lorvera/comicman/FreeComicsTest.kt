package com.lorvera.comicman

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lorvera.comicman.databinding.ItemComicList1Binding
import com.lorvera.comicman.mvvm.view.activity.FreeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Free comics: FreeActivity shows the free comics of free/book; pulling up at the list's end loads the next page. */
@RunWith(RobolectricTestRunner::class)
class FreeComicsTest {
    private val driver = AppDriver().startServer()

    @After fun tearDown() = driver.stop()

    private fun titles(rv: RecyclerView): List<String> {
        waitFor { rv.childCount > 0 }
        return (0 until rv.childCount).map { ItemComicList1Binding.bind(rv.getChildAt(it)).tvTitle.text.toString() }
    }

    /** The user's finger drags the list upwards by 250 px and lets go. */
    private fun pullUp(rv: RecyclerView) {
        val t = SystemClock.uptimeMillis()
        val ys = listOf(300f, 250f, 200f, 150f, 100f, 50f)
        ys.forEachIndexed { i, y ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100f, y, 0))
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100f, ys.last(), 0))
    }

    @Test
    fun theFreeComicsAreListedAndLoadingMoreKeepsThemOnce() {
        // nothing in the app starts FreeActivity with extras: it is opened with a plain intent
        val intent = Intent(ApplicationProvider.getApplicationContext(), FreeActivity::class.java)
        val activity = Robolectric.buildActivity(FreeActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.c)!!
        assertEquals(listOf("竹林茶馆", "今天也要认真摸鱼"), titles(rv))
        // the server holds two free comics, fewer than a page of 30: page 2 is empty and adds nothing
        pullUp(rv)
        idleMainLooper(1_500)
        assertEquals(listOf("竹林茶馆", "今天也要认真摸鱼"), titles(rv))
    }
}
