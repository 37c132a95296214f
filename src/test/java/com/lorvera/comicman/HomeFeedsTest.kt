/*
 * Opens the home, update and leaderboard screens through the real activities against the test
 * server, then inspects their RecyclerViews. Screen size and density are fixed by @Config. laidOut
 * forces a measure and layout pass because rows are bound only after layout. texts flattens every
 * TextView under a view into one list, which the assertions search for headings and ranking names.
 * Some tests clear AppStore.accessToken first, because the store keeps values from earlier tests.
 */
package com.lorvera.comicman

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.BannerItemHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeHistoryHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.databinding.ItemUpdateBookBinding
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.LeaderboardActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.adapter.LeaderboardDetailViewAdapter
import com.lorvera.comicman.mvvm.view.fragment.HomeFragment
import com.lorvera.comicman.mvvm.view.fragment.HomeUpdateFragment
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Home feeds (the start page "男频" is the hot tab, plat 2), updates and the leaderboard, each from the screen the app opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFeedsTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun tearDown() = driver.stop()

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * 1233 px is the configured 411 dp width at xxhdpi's density of 3. The 4000 px height lets
     * rows further down be bound as well.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView = rv.apply { measure(0, 0); layout(0, 0, 1233, 4000) }

    @Test
    fun homeTabsShowTheirBannersRowsAndRecentReading() {
        val main = driver.start(Intent(app, MainActivity::class.java)) as MainActivity
        driver.settle(3000)
        // The history row is inserted before event 102 is posted. Whatever the home screen reads
        // on that event therefore finds a recent reading.
        DatabaseHolder.session!!.dtoComicHistoryDao.insertOrReplace(DtoComicHistory(1L, "", "星海拾光", "c", "11", "第1话", 0, 10, 100L))
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        val rows = home.homeRecommendFragment.binding.rv
        val items = (rows.adapter as BaseRichRecyclerViewAdapter).items
        // The first item must be the banner holder, carrying at least one banner from the server.
        assertTrue((items.first() as BannerItemHolder).banners!!.isNotEmpty())
        assertTrue(texts(laidOut(rows)).containsAll(listOf("编辑推荐", "热门连载")))
        // a reading saved elsewhere (event 102) brings the recent-reading row in
        org.greenrobot.eventbus.EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(102, null))
        driver.settle(500)
        assertTrue(items[2] is HomeHistoryHolder)
    }

    @Test
    fun withoutTheNewWorksTabTheFirstTabHasNoNewWorksHint() {
        AppStore.config.versionControl = 1
        // versionControl lives in AppStore and outlives the test. The finally block restores it to
        // 0 even when an assertion fails.
        try {
            val main = driver.start(Intent(app, MainActivity::class.java)) as MainActivity
            driver.settle(1000)
            val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
            assertEquals("男频", home.binding.tabLayout.getTabAt(0)!!.text.toString())
            // A null customView means the first tab carries only its text, with no extra view
            // attached.
            assertEquals(null, home.binding.tabLayout.getTabAt(0)!!.customView)
        } finally {
            AppStore.config.versionControl = 0
        }
    }

    @Test
    fun updateListOpensTheReaderAtTheTappedChapter() {
        AppStore.accessToken = null // a token of an earlier test's server
        // no screen hosts it: here the main screen does
        val activity = driver.start(Intent(app, MainActivity::class.java)) as MainActivity
        val fragment = HomeUpdateFragment()
        // commitNow attaches the fragment synchronously, so its view exists before the settle lets
        // its request finish.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        driver.settle(2000)
        assertEquals(30, fragment.adapter.items.size)
        val first = fragment.adapter.items[0]
        ItemUpdateBookBinding.bind(laidOut(fragment.binding.rv).findViewHolderForAdapterPosition(0)!!.itemView).clItem.performClick()
        val reader = driver.next() as ComicReadActivity
        // Both ids reach the reader as String extras. The item's ids are converted with toString
        // before they are compared.
        assertEquals(first.bookId.toString(), reader.intent.getStringExtra("comicId"))
        assertEquals(first.chapterId.toString(), reader.intent.getStringExtra("chapterId"))
    }

    @Test
    fun leaderboardListsRankingTypesAndEachTypesList() {
        AppStore.accessToken = null
        val board = driver.start(Intent(app, LeaderboardActivity::class.java)) as LeaderboardActivity
        driver.settle(2000)
        assertEquals(listOf("人气榜", "新作榜", "收藏榜", "热议榜"), texts(laidOut(board.binding.rv)).take(4))
        val heat = texts(laidOut(board.binding.rvDe))
        val detail = board.binding.rvDe.adapter as LeaderboardDetailViewAdapter
        // toList copies the items. The snapshot therefore keeps the first type's list after the
        // adapter is refilled.
        val heatItems = detail.items.toList()
        laidOut(board.binding.rv).getChildAt(1).performClick()
        driver.settle(1000)
        val new = texts(laidOut(board.binding.rvDe))
        assertTrue(heat.isNotEmpty() && new.isNotEmpty() && heat != new)
        // a type tapped away from before its list came back: that list stays with its own type
        val types = laidOut(board.binding.rv)
        // The taps on type 2 and back to type 0 have no settle between them, so type 2's reply may
        // arrive after type 0 is selected again. The adapter must still end with the type-0 list
        // taken earlier.
        types.getChildAt(2).performClick()
        types.getChildAt(0).performClick()
        driver.settle(1000)
        assertEquals(heatItems, detail.items)
    }
}
