/*
 * Opens ComicReadActivity on comic 101 and checks paging, moving between chapters, the catalog
 * sheet, the prompt on leaving, and the share sheet. openReader launches the main screen first and
 * then calls startReader, so a test that calls startReader again reuses that main screen. The
 * screen qualifiers fix the layout at 411 by 891 dp at xxhdpi, and NATIVE graphics mode draws real
 * pixels for the screenshot taken in the first test.
 */
package com.lorvera.comicman

import android.content.Intent
import android.content.ClipboardManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import comicman.server.ServerRecords
import org.robolectric.shadows.ShadowDialog
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertFalse
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Reading and sharing: the reader opened from the app (the tourist of the first run), as FloatRecommendPop opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {
    /**
     * Started in the initializer, so each test instance has a running server before its test body
     * starts.
     */
    private val driver = AppDriver().startServer()

    @After
    fun tearDown() = driver.stop()

    private fun openReader(chapterId: String): ComicReadActivity {
        driver.launchToMain()
        return startReader(chapterId)
    }

    private fun startReader(chapterId: String): ComicReadActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ComicReadActivity::class.java)
            .putExtra("comicId", "101").putExtra("chapterId", chapterId)
        val reader = driver.start(intent) as ComicReadActivity
        // Three seconds gives the chapter's pages time to load before callers read the adapter.
        driver.settle(3_000)
        return reader
    }

    @Test
    fun chapterPagesNextChapterAndHistory() {
        val reader = openReader("101001")
        driver.screenshot(reader, File("target/reader.png"))
        // the chapter's 5 pages and the chapter's end page
        assertEquals(6, reader.imageAdapter!!.itemCount)
        // The counter counts chapter pages only: five pages show as 1/5, while the adapter also
        // holds the end page, six items in all.
        assertEquals("1/5", reader.binding.tvProgress.text.toString())

        reader.binding.nextChapter.performClick()
        driver.settle(2_000)
        // Chapter 101002 has four pages plus the end page, so the adapter holds five items and the
        // counter reads 1/4.
        assertEquals(5, reader.imageAdapter!!.itemCount)
        assertEquals("1/4", reader.binding.tvProgress.text.toString())
        // The local history row for comic 101 must already point at the chapter just opened;
        // single fails on no row or on several.
        val history = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder().list().single { it.id == 101L }
        assertEquals("101002", history.chapterId)

        // iv_more is the night-mode switch (iv_night_mode the brightness-mode one)
        reader.binding.ivMore.performClick()
        // The switch writes true under key night in the preferences file named night.
        assertTrue(reader.getSharedPreferences("night", 0).getBoolean("night", false))
    }

    @Test
    fun aCatalogRowOpensItsChapterWithTheCatalogClosed() {
        val reader = openReader("101001")
        reader.binding.llCatalog.performClick()
        val catalog = reader.dataHelper
        assertTrue(catalog.bottomSheet!!.isShowing)
        // Views are not laid out until measured and placed, and findViewByPosition only finds
        // positions that have a view; position 2 is the catalog's third chapter.
        catalog.binding.rv.measure(0, 0)
        catalog.binding.rv.layout(0, 0, 1080, 1920)
        catalog.binding.rv.layoutManager!!.findViewByPosition(2)!!.performClick()
        driver.settle(2_000)
        assertFalse(catalog.bottomSheet!!.isShowing)
        // chapter 3's 6 pages and the chapter's end page
        assertEquals("101003", reader.currentChapter!!.chapter_id)
        // Chapter 101003 has six pages, so seven items with the end page and a counter of 1/6.
        assertEquals(7, reader.imageAdapter!!.itemCount)
        assertEquals("1/6", reader.binding.tvProgress.text.toString())
    }

    /** The back key, pressed and released, as the window hands it to the reader. */
    private fun pressBack(reader: ComicReadActivity) {
        // Both halves go through dispatchKeyEvent, so the reader's own key handling runs rather
        // than only onBackPressed.
        reader.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        reader.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        driver.settle(500)
    }

    @Test
    fun leavingAnUnfollowedComicAsksOnlyOnceItsPagesWereTurned() {
        val reader = openReader("101001")
        // With no page turned, one back press closes the reader with no prompt.
        pressBack(reader)
        assertTrue(reader.isFinishing)

        val read = startReader("101001")
        // a finger drags the pages up, past the first page
        val pages = read.binding.recyclerView
        // Every event shares down time t and steps 50 ms apart; y falls from 1500 to 500, a 1000
        // pixel drag upward.
        val t = SystemClock.uptimeMillis()
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, 1500f, 0))
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500f, 1000f, 0))
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500f, 500f, 0))
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500f, 500f, 0))
        pressBack(read)
        assertFalse(read.isFinishing)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        // Tapping this button must close the reader and leave the server with no follow for the
        // user.
        prompt.findViewById<View>(R.id.e)!!.performClick()
        driver.settle(500)
        assertTrue(read.isFinishing)
        assertEquals(emptyList<String>(), ServerRecords.follows(driver.server, AppStore.userInfo!!.id!!))
    }

    @Test
    fun shareSheetCopiesTheLinkAndOffersTheSystemShare() {
        val reader = openReader("101001")
        reader.binding.ivShare.performClick()
        val share = reader.shareDialog!!
        assertTrue(share.bottomSheet.dialog.isShowing)
        // tap measures and lays out the list each time, in a box wide enough that position i has a
        // view to click.
        fun tap(i: Int) {
            share.binding.rv.measure(0, 0)
            share.binding.rv.layout(0, 0, 2000, 300)
            share.binding.rv.layoutManager!!.findViewByPosition(i)!!.performClick()
        }
        tap(2) // QQ on the Tencent stand-in
        // Item 4 copies the share link, as the clipboard check below proves.
        tap(4)
        val clipboard = reader.getSystemService(ClipboardManager::class.java)
        assertEquals(share.shareUrl, clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        // Item 5 must start a system chooser wrapping an ACTION_SEND intent whose text ends with
        // the link, and close the sheet.
        tap(5)
        val chooser = shadowOf(reader).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(share.shareUrl))
        assertFalse(share.bottomSheet.dialog.isShowing)
    }
}
