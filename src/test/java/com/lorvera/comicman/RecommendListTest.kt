package com.lorvera.comicman

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lorvera.comicman.mvvm.view.activity.RecommendListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Recommend list: "more" on a home row opens its list, filled from home/recommend_list and cached for the next visit. */
@RunWith(RobolectricTestRunner::class)
class RecommendListTest {
    private val driver = AppDriver().startServer()

    @After
    fun tearDown() = driver.stop()

    private fun open(): RecommendListActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), RecommendListActivity::class.java)
            .putExtra("id", "11").putExtra("title", "编辑推荐")
        return Robolectric.buildActivity(RecommendListActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: RecommendListActivity): Int {
        val rv = activity.binding.rv as RecyclerView
        waitFor { rv.adapter!!.itemCount > 0 }
        return rv.adapter!!.itemCount
    }

    @Test
    fun theRowsListIsShownAndItsFirstPageComesBackFromTheCache() {
        val first = open()
        assertEquals("编辑推荐", first.binding.tvTitle.text.toString())
        val shown = rows(first)
        assertTrue(shown > 0)
        driver.server.stop()
        // with the server gone, the second visit still shows the cached first page
        assertEquals(shown, rows(open()))
    }
}
