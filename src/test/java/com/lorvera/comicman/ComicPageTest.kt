package com.lorvera.comicman

import android.app.Application
import android.app.Service
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.ItemDownloadComicListBinding
import com.lorvera.comicman.databinding.ItemDownloadListBinding
import com.lorvera.comicman.databinding.ItemFragmentDownloadBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.lorvera.comicman.mvvm.view.activity.ComicCommentListActivity
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.DownloadComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.DownloadListActivity
import com.lorvera.comicman.mvvm.view.activity.MainActivity
import com.lorvera.comicman.mvvm.view.fragment.HomeFragment
import com.lorvera.comicman.mvvm.view.fragment.ShelfFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import comicman.server.ServerRecords
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The comic's page, reached as a user reaches it (launcher, home row): its catalog opens the reader,
 * its download entry downloads chapters that read offline, and its comments entry opens the comment list.
 */
@RunWith(RobolectricTestRunner::class)
class ComicPageTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()

    @After
    fun tearDown() {
        services.values.forEach { runCatching { it.destroy() } }
        driver.stop()
    }

    private fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            startRequestedServices()
            idleMainLooper(50)
        }
        assertTrue("timed out", done())
    }

    /** Starts each service the app asked for, as Android does: one instance a class, a command a start. */
    private fun startRequestedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = intent.component!!.className
            val running = services[name]?.takeUnless { shadowOf(it.get()).isStoppedBySelf }
            @Suppress("UNCHECKED_CAST")
            val controller = running ?: Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            services[name] = controller
            controller.withIntent(intent).startCommand(0, services.size)
        }
    }

    private fun <V : View> laidOut(v: V): V = v.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
    }

    private fun row(list: RecyclerView, position: Int): View =
        laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView

    /** The first view in [v] that answers a tap. */
    private fun tappable(v: View): View? =
        if (v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tappable(g.getChildAt(it)) } }

    /** Launcher, splash, then the main screen with the first run's tourist signed in. */
    private fun startToMain(): MainActivity {
        var activity = driver.launch()
        while (activity !is MainActivity) activity = driver.next()!!
        waitUntil { AppStore.userInfo != null }
        driver.settle()
        return activity
    }

    /** Taps comic [id] in a row of the home start page: its page opens and loads. */
    private fun openFromHome(main: MainActivity, id: String): ComicDetailsActivity {
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        fun find(v: View): View? {
            if (v is RecyclerView) {
                val items = (v.adapter as? BaseRecyclerViewAdapter<*, *>)?.items
                val index = items?.indexOfFirst { it is BannerInfo && it.bookId == id && it.dumpType == 1 } ?: -1
                if (index >= 0) v.findViewHolderForAdapterPosition(index)?.itemView?.let { tappable(it) }?.let { return it }
            }
            return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        }
        find(laidOut(home.homeHotFragment.binding.rv))!!.performClick()
        val details = driver.next() as ComicDetailsActivity
        waitUntil { details.chapters.isNotEmpty() && details.comic != null }
        return details
    }

    private fun readerAt(reader: ComicReadActivity): String {
        waitUntil { reader.imageAdapter?.items.orEmpty().isNotEmpty() }
        driver.settle()
        return "${reader.intent.getStringExtra("chapterId")} ${reader.binding.tvProgress.text}"
    }

    @Test
    fun theReadEntryAndAChapterRowOpenTheReader() {
        val details = openFromHome(startToMain(), "101")
        assertEquals(listOf("第1话 废墟里的光", "第2话 星核醒来"), details.catalogAdapter.items.take(2).map { it.title })

        // no reading of this comic yet: the read entry opens the first chapter (5 pages)
        details.binding.tvRead.performClick()
        val first = driver.next() as ComicReadActivity
        assertEquals("101001 1/5", readerAt(first))
        first.finish()

        // chapter 2 of the page's catalog (4 pages)
        tappable(row(details.binding.rvCatalog, 1))!!.performClick()
        assertEquals("101002 1/4", readerAt(driver.next() as ComicReadActivity))
    }

    @Test
    fun twoDownloadedChaptersAreListedOnTheShelfAndReadOffline() {
        val main = startToMain()
        val details = openFromHome(main, "101")
        details.binding.tvDownload.performClick()
        waitUntil { details.downloadDialog?.isShowing == true }
        val sheet = firstRecycler(details.downloadDialog!!.dialog.window!!.decorView)!!
        val dao = DatabaseHolder.session!!.comicDownloadQueueBeanDao
        fun done() = dao.load("101")?.downloadComics.orEmpty().filter { it.status == 5 }.map { it.chapter_id }
        // a fresh image loader, as after a start: Coil 1.4 interrupts the thread of an image request
        // cancelled mid-decode, and when that thread is writing OkHttp's cache journal then, that
        // cache stores nothing more in this process
        Coil.setImageLoader(coil.ImageLoader(app))
        // each chapter's download icon; the second after the first is done
        for ((i, id) in listOf("101001", "101002").withIndex()) {
            Thread.sleep(450) // taps closer than 400 ms are dropped
            ItemDownloadComicListBinding.bind(row(sheet, i)).ivDownload.performClick()
            waitUntil(40_000) { id in done() }
        }
        assertEquals(listOf("101001", "101002"), done().sorted())

        // offline from here on (once the last pages' cache writes are through); the pages in memory
        // are gone, as after the app is started again
        driver.settle(3_000)
        driver.server.stop()
        Coil.imageLoader(app).memoryCache.clear()
        details.finish()
        main.binding.bottomNavigationBar.items!![1].view.performClick()
        driver.settle(500)
        val shelf = main.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().first()
        shelf.binding.tabLayout.getTabAt(2)!!.view.performClick()
        driver.settle(500)
        val downloads = shelf.downloadFragment
        val comic = ItemFragmentDownloadBinding.bind(row(downloads.binding.rv, 0))
        assertEquals("星海拾光", comic.tvName.text.toString())
        assertEquals("已完成：2话", comic.tvDownloadCount.text.toString())
        comic.layoutItem.performClick()
        val list = driver.next() as DownloadListActivity
        assertEquals("共2章", list.binding.tvCount.text.toString())
        ItemDownloadListBinding.bind(row(list.binding.rv, 0)).layoutItem.performClick()
        val reader = driver.next() as DownloadComicReadActivity
        assertEquals("第1话 废墟里的光", reader.binding.t.text.toString())
        // the first page is drawn from what the download fetched
        val page = images(row(reader.binding.h, 0)).first()
        waitUntil { page.drawable != null }
    }

    private fun firstRecycler(v: View): RecyclerView? =
        v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstRecycler(g.getChildAt(it)) } }

    private fun images(v: View): List<ImageView> =
        if (v is ImageView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { images(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun theCommentsEntryOpensTheComicsCommentListWhereAPostAppears() {
        val details = openFromHome(startToMain(), "101")
        details.binding.tvComment.performClick()
        val comments = driver.next() as ComicCommentListActivity
        driver.settle()
        assertEquals("101", comments.comic!!.id)
        fun contents() = comments.commentAdapter!!.items.map { (it as CommentList).comment!!.content }
        assertTrue(contents().contains("开篇的空间站画得太有氛围了！"))

        comments.binding.etComment.setText("从详情页来评论")
        comments.binding.tvSend.performClick()
        driver.settle()
        comments.binding.flNew.performClick()
        driver.settle()
        assertEquals("从详情页来评论", contents().first())
        assertEquals("从详情页来评论", ServerRecords.comments(driver.server, "101").last())
    }
}
