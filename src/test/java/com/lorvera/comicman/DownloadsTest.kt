/*
 * Checks the offline download path from queued rows to the offline reader. Chapter lists and page
 * contents are fetched through two view models with stub views and built into DownloadComicBean
 * rows. These rows are written to the download queue table. DownloadService is then started for
 * one chapter, and the test waits until that chapter arrives on the EventBus. After the server is
 * stopped, the download list and reader activities work from the stored rows alone. Activities
 * started by taps are read from the shadow application and built by hand.
 */
package com.lorvera.comicman

import android.app.Application
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadView
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.google.gson.Gson
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.DownloadComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.DownloadListActivity
import com.lorvera.comicman.mvvm.view.utils.download.DownloadService
import com.lorvera.comicman.mvvm.viewmode.ComicDetailsViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ComicReadViewModelImpl
import com.melvitix.tools.bean.Bean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/**
 * Downloads: chapters queued in the download table (as the details page's download list stores them),
 * the download service handing each queued chapter on (event 666), and the downloaded chapters
 * read offline through the download list and the offline reader.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val driver = AppDriver().startServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A lifecycle owner held at RESUMED is handed to both view models. Anything they tie to a
     * lifecycle then runs as it would on a visible screen.
     */
    private val screenOwner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }
    private val handedOn = mutableListOf<DownloadComicBean>()

    @Subscribe
    fun onEvent(event: EventMessage<Any>) {
        // Events with other codes are ignored. A code-666 payload is cast to DownloadComicBean, so
        // any other payload type fails the test with a cast error.
        if (event.code == 666) handedOn += event.data as DownloadComicBean
    }

    @Before
    fun setUp() {
        // EventBus rejects a registered class with no @Subscribe method, and onEvent is that
        // method here. tearDown unregisters it so that later test instances do not share events.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        driver.stop()
    }

    /**
     * Runs the details view model with a stub view and waits until the y callback has filled
     * chapters. That callback receives the list as a double-base64 JSON string and decodes it.
     */
    private fun chapters(comicId: String): List<ChapterList> {
        var chapters: List<ChapterList>? = null
        val vm = ComicDetailsViewModelImpl().apply { contextRef = WeakReference(app); lifecycleOwner = screenOwner }
        vm.view = object : f {
            override fun R(bean: Bean<Comic>) {}
            override fun y(bean: Bean<String>) {
                chapters = Gson().fromJson(StringCodec.decodeDoubleBase64(bean.data!!), Array<ChapterList>::class.java).toList()
            }
            override fun n0(bean: Bean<ComicDownloadBean>) {}
            override fun c(bean: Bean<ChapterDetails>) {}
            // Errors are rethrown rather than ignored.
            override fun a(e: Throwable) = throw e
        }
        vm.model = vm.createModel()
        vm.k0(comicId)
        waitFor { chapters != null }
        return chapters!!
    }

    /**
     * Uses the same pattern for one chapter's pages. showDetails stores the Bean, and its data is
     * returned with !!, so a reply without data fails here.
     */
    private fun pages(comicId: String, chapterId: String): ChapterDetails {
        var details: Bean<ChapterDetails>? = null
        val vm = ComicReadViewModelImpl().apply { contextRef = WeakReference(app); lifecycleOwner = screenOwner }
        vm.view = object : ReadView {
            override fun showDetails(bean: Bean<ChapterDetails>) { details = bean }
            override fun showPrevChapter(bean: Bean<ChapterDetails>) {}
            override fun showNextChapter(bean: Bean<ChapterDetails>) {}
            override fun showCommonData(bean: Bean<Any>) {}
            override fun showWatchAdUnlock(bean: Bean<Int>) {}
            override fun onError(e: Throwable) = throw e
        }
        vm.model = vm.createModel()
        vm.getChapterDetails(comicId, chapterId)
        waitFor { details != null }
        return details!!.data!!
    }

    @Test
    fun queuedChaptersAreHandedOnAndReadOffline() {
        // two free chapters of comic 101 queued, the second one first, as the download list keeps them
        val free = chapters("101").take(2)
        // position keeps each chapter's index in list order (0, 1) before the list is reversed.
        // The queue therefore stores chapter 1 ahead of chapter 0, and later checks must rely on
        // position rather than storage order.
        val queued = free.mapIndexed { i, chapter ->
            val details = pages("101", chapter.chapter_id!!)
            DownloadComicBean().apply {
                workId = "101"; chapter_id = chapter.chapter_id; title = chapter.title
                content = details.content; position = i; status = 1
            }
        }.reversed()
        DatabaseHolder.session!!.comicDownloadQueueBeanDao
            .insertOrReplace(ComicDownloadQueueBean("101", "星海拾光", null, queued))

        // MainActivity starts the service for each chapter still to fetch
        val service = Robolectric.buildService(
            DownloadService::class.java,
            Intent(app, DownloadService::class.java).putExtra("WORK_ID", "101").putExtra("CHAPTER_ID", free[1].chapter_id)
        ).create().startCommand(0, 1)
        // The service works asynchronously, so the test waits with a 20_000 timeout for the first
        // handed-on chapter.
        waitFor(20_000) { handedOn.isNotEmpty() }
        val chapter = handedOn.first()
        assertEquals(free[1].chapter_id, chapter.chapter_id)
        // After the reversal, queued[0] is free[1], the chapter the service was started with. Its
        // page URLs must therefore match exactly.
        assertEquals(queued[0].content!!.map { it.url }, chapter.content!!.map { it.url })
        service.destroy()

        // offline from here on
        driver.server.stop()
        val list = Robolectric.buildActivity(
            DownloadListActivity::class.java,
            Intent(app, DownloadListActivity::class.java).putExtra("COMIC_ID", "101").putExtra("COMIC_COMPLETE_COUNT", "2")
        ).setup().get()
        assertEquals("星海拾光", list.binding.tvName.text.toString())
        assertEquals("共2章", list.binding.tvCount.text.toString())
        // The titles appear in chapter order even though the queue stored them reversed.
        assertEquals(free.map { it.title }, list.adapter.items.map { it.title })

        val rv = list.binding.rv
        // A RecyclerView creates no view holders before it is measured and laid out. Without this
        // step, findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        // Robolectric only records the started intent. The reader is built from that intent, so it
        // reads exactly the extras the list put in.
        val reader = Robolectric.buildActivity(DownloadComicReadActivity::class.java, opened).setup().get()
        // The tapped row was adapter position 0, which holds the chapter whose position field is
        // 0, not queued.first().
        val first = queued.first { it.position == 0 }
        assertEquals(first.title, reader.binding.t.text.toString())
        assertEquals(first.content!!.map { it.url }, reader.imageAdapter!!.items.map { it.url })

        // the reader's details button opens the comic's page
        reader.binding.l.performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(ComicDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("101", details.getStringExtra("id"))
    }
}
