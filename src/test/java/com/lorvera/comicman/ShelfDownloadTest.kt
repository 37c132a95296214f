/*
 * Seeds the download queue table with two comics, then attaches a bare DownloadFragment to a plain
 * FragmentActivity and checks what it lists and deletes. Status 5 marks a finished chapter: comic
 * 101 has two such chapters and one with status 3, while comic 102 has only one with status 1, so
 * only 101 is listed. In edit mode a row tap checks it, the delete button opens a confirm dialog,
 * and its clear button removes the checked comic from the database. row measures and lays out the
 * list before each lookup, since an unplaced list has no row views.
 */
package com.lorvera.comicman

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.lorvera.comicman.databinding.DialogShelfClearAllBinding
import com.lorvera.comicman.databinding.ItemFragmentDownloadBinding
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.lorvera.comicman.mvvm.view.fragment.download.DownloadFragment
import com.melvitix.tools.base.FastDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The shelf's download tab: comics with a finished chapter are listed; checked rows are deleted. */
@RunWith(RobolectricTestRunner::class)
class ShelfDownloadTest {
    private val driver = AppDriver().startServer()

    /**
     * Builds a chapter entry with just an id and a status, the two fields the listing reads.
     */
    private fun chapter(id: String, status: Int) = DownloadComicBean().apply { chapter_id = id; this.status = status }

    @Before
    fun setUp() {
        val dao = DatabaseHolder.session!!.comicDownloadQueueBeanDao
        // insertOrReplace keys rows by comic id, so rerunning setUp over left-over rows does not
        // add duplicates.
        dao.insertOrReplace(ComicDownloadQueueBean("101", "Done comic", null, listOf(chapter("1", 5), chapter("2", 5), chapter("3", 3))))
        dao.insertOrReplace(ComicDownloadQueueBean("102", "Waiting comic", null, listOf(chapter("4", 1))))
    }

    @After
    fun tearDown() = driver.stop()

    private fun row(fragment: DownloadFragment, i: Int): ItemFragmentDownloadBinding {
        fragment.binding.rv.measure(0, 0)
        fragment.binding.rv.layout(0, 0, 1080, 1920)
        return ItemFragmentDownloadBinding.bind(fragment.binding.rv.layoutManager!!.findViewByPosition(i)!!)
    }

    @Test
    fun finishedComicsAreListedAndCheckedOnesDeleted() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DownloadFragment()
        // commitNow attaches the fragment at once, before the looper is idled for its loading.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleMainLooper(200)

        // only the comic with a finished (status 5) chapter is listed, with its finished count
        assertEquals(listOf("Done comic"), fragment.adapter.items.map { it.comicTitle })
        // Two of comic 101's three chapters have status 5, so the count reads 2.
        assertEquals("已完成：2话", row(fragment, 0).tvDownloadCount.text.toString())
        assertEquals(View.GONE, fragment.binding.nsvNull.visibility)

        // edit mode: tap the row to check it, confirm the delete
        fragment.setEditMode(true)
        row(fragment, 0).layoutItem.performClick()
        // One row is listed and it is now checked.
        assertEquals(listOf(true), fragment.adapter.checkStates)
        fragment.binding.llDelete.performClick()
        idleMainLooper(200)
        @Suppress("UNCHECKED_CAST")
        val dialog = activity.supportFragmentManager.fragments.first { it is FastDialogFragment<*> } as FastDialogFragment<DialogShelfClearAllBinding>
        dialog.binding.btnClear.performClick()
        // A longer idle gives the delete and the reload of you may like time to finish.
        idleMainLooper(1500)

        // the comic left the queue, the page is empty and shows "you may like"
        assertEquals(listOf("102"), DatabaseHolder.session!!.comicDownloadQueueBeanDao.loadAll().map { it.workId })
        assertEquals(0, fragment.adapter.itemCount)
        assertEquals(View.VISIBLE, fragment.binding.nsvNull.visibility)
        assertEquals(View.VISIBLE, fragment.binding.llLike.visibility)
        assertTrue(fragment.binding.rvLike.adapter!!.itemCount > 0)
    }
}
