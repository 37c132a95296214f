/*
 * Runs a comic's chapter list and a chapter's details from the local test server through
 * ComicDetailsViewModelImpl and ComicReadViewModelImpl. Each viewmodel is wired by hand with the
 * app context, a lifecycle owner held at RESUMED, a view stub and a model from createModel. The
 * stubs record the one answer a test needs, and the test polls with waitFor until that answer
 * arrives. setUp starts the server and resumes the owner before any request, and it clears the
 * shared chapter cache so one test's reads don't show up in the next.
 */
package com.lorvera.comicman

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadView
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.google.gson.Gson
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.lorvera.comicman.mvvm.viewmode.ComicDetailsViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ComicReadViewModelImpl
import com.melvitix.tools.bean.Bean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** A comic's chapters from the backend replacement, through the comic and reader viewmodels. */
@RunWith(RobolectricTestRunner::class)
class ComicChaptersTest {
    private val driver = AppDriver()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This one owner is shared by every viewmodel in a test, and its state is set only in setUp.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Before
    fun setUp() {
        driver.startServer()
        owner.registry.currentState = Lifecycle.State.RESUMED
        // AppStore.chapterDetailsCache is static, so entries from an earlier test would survive
        // without this.
        AppStore.chapterDetailsCache.clear()
    }

    @After
    fun tearDown() = driver.stop()

    private fun chapterList(comicId: String): List<ChapterList> {
        var chapters: List<ChapterList>? = null
        val vm = ComicDetailsViewModelImpl()
        vm.contextRef = WeakReference(context)
        vm.lifecycleOwner = owner
        // Of the stub's callbacks, only the Bean<String> one records anything. The error one
        // rethrows, so a failed request shows up at once instead of the wait running out.
        vm.view = object : f {
            override fun R(bean: Bean<Comic>) {}
            override fun y(bean: Bean<String>) {
                // as the reader does: the payload is double Base64 of the JSON list
                chapters = Gson().fromJson(StringCodec.decodeDoubleBase64(bean.data!!), Array<ChapterList>::class.java).toList()
            }
            override fun n0(bean: Bean<ComicDownloadBean>) {}
            override fun c(bean: Bean<ChapterDetails>) {}
            override fun a(e: Throwable) = throw e
        }
        // Everything is wired before the request below is sent, since its answer goes to the view
        // set here.
        vm.model = vm.createModel()
        vm.k0(comicId)
        // The answer arrives asynchronously, and chapters stays null until the decoding callback
        // has run.
        waitFor { chapters != null }
        return chapters!!
    }

    /**
     * Keeps only the details delivered to showDetails; neighbouring chapters, common data and ad
     * unlocks are ignored.
     */
    private class Reader : ReadView {
        var details: Bean<ChapterDetails>? = null
        override fun showDetails(bean: Bean<ChapterDetails>) { details = bean }
        override fun showPrevChapter(bean: Bean<ChapterDetails>) {}
        override fun showNextChapter(bean: Bean<ChapterDetails>) {}
        override fun showCommonData(bean: Bean<Any>) {}
        override fun showWatchAdUnlock(bean: Bean<Int>) {}
        override fun onError(e: Throwable) = throw e
    }

    private fun readChapter(comicId: String, chapterId: String): Bean<ChapterDetails> {
        val reader = Reader()
        val vm = ComicReadViewModelImpl()
        vm.contextRef = WeakReference(context)
        vm.lifecycleOwner = owner
        vm.view = reader
        vm.model = vm.createModel()
        vm.getChapterDetails(comicId, chapterId)
        waitFor { reader.details != null }
        return reader.details!!
    }

    @Test
    fun chapterListArrivesDecodedInTheView() {
        val chapters = chapterList("101")

        assertEquals(6, chapters.size)
        assertEquals("第1话 废墟里的光", chapters[0].title)
        assertTrue(chapters.all { it.work_id == "101" && it.chapter_id != null })
        // the first three are free, the rest paid
        assertEquals(listOf(0, 0, 0, 1, 1, 1), chapters.map { it.status })
    }

    @Test
    fun aLockedChapterComesWithItsFirstPageAndIsNotCached() {
        val chapters = chapterList("101")
        val free = chapters[0].chapter_id!!
        val paid = chapters[3].chapter_id!!

        // A paid chapter answers with code 301, still names its chapter and carries one page. It
        // is left out of the cache, whose keys are the comic id and the chapter id joined by a
        // bar.
        val locked = readChapter("101", paid)
        assertEquals(301, locked.code)
        assertEquals(paid, locked.data!!.chapter_id)
        assertEquals(1, locked.data!!.content!!.size)
        assertFalse(AppStore.chapterDetailsCache.containsKey("101|$paid"))

        // A free chapter answers 200 with all five pages and is cached under a key of the same
        // form.
        val open = readChapter("101", free)
        assertEquals(200, open.code)
        assertEquals(5, open.data!!.content!!.size)
        assertNotNull(AppStore.chapterDetailsCache["101|$free"])
    }
}
