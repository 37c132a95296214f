package com.lorvera.comicman

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.lorvera.comicman.mvvm.view.activity.RecommendListActivity
import comicman.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J6: "more" on a home row opens its list, filled from home/recommend_list and cached for the next visit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServiceFactory::class)
class RecommendListTest {
    private val server = BackendServer(System.getProperty("server.port", "18080").toInt())

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    private fun open(): RecommendListActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), RecommendListActivity::class.java)
            .putExtra("id", "11").putExtra("title", "编辑推荐")
        return Robolectric.buildActivity(RecommendListActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: RecommendListActivity): Int {
        val rv = activity.binding.rv as RecyclerView
        val end = System.currentTimeMillis() + 10_000
        while (rv.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return rv.adapter!!.itemCount
    }

    @Test
    fun theRowsListIsShownAndItsFirstPageComesBackFromTheCache() {
        val first = open()
        assertEquals("编辑推荐", first.binding.tvTitle.text.toString())
        val shown = rows(first)
        assertTrue(shown > 0)
        server.stop()
        // with the server gone, the second visit still shows the cached first page
        assertEquals(shown, rows(open()))
    }
}
