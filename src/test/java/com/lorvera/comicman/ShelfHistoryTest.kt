/*
 * Seeds three reading-history rows through the DAO, hosts ShelfHistoryFragment in a bare
 * FragmentActivity and drives it through listing, deleting one checked row and deleting all rows.
 * The rows with an empty uid belong to the current user once setUp blanks AppStore.uid; the row
 * with another uid must stay out of the list and survive both deletions. The row helper forces a
 * layout so the RecyclerView has row views to read. Each step's assertions count on the deletions
 * before it, so the steps cannot be reordered.
 */
package com.lorvera.comicman

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.comicui.d
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.ItemShelfHistoryBinding
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.view.fragment.ShelfHistoryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** History: the shelf's history page lists the local reading history, deletes checked rows and clears. */
@RunWith(RobolectricTestRunner::class)
class ShelfHistoryTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts its own server before
     * setUp runs, and tearDown stops it.
     */
    private val driver = AppDriver().startServer()

    @Before
    fun setUp() {
        // With an empty uid, rows 1 and 2 match the current user and row 3 does not.
        AppStore.uid = ""
        // The session must already be open; if it is null, the !! makes setUp fail with a
        // NullPointerException.
        val dao = DatabaseHolder.session!!.dtoComicHistoryDao
        dao.insertOrReplace(DtoComicHistory(1L, "", "Old comic", "c", "11", "第1话", 0, 10, 100L))
        // This row is expected to be listed before row 1, matching its last field, 300 against
        // 100.
        dao.insertOrReplace(DtoComicHistory(2L, "", "New comic", "c", "21", "第3话", 2, 8, 300L))
        dao.insertOrReplace(DtoComicHistory(3L, "someone-else", "Other", "c", "31", "第1话", 0, 8, 200L))
    }

    @After
    fun tearDown() = driver.stop()

    private fun row(fragment: ShelfHistoryFragment, i: Int): ItemShelfHistoryBinding {
        // Measuring and laying out at a fixed 1080x1920 creates the visible children; without it
        // findViewByPosition returns null and the !! throws. Running it on every call also picks
        // up rows rebound after a deletion.
        fragment.binding.rv.measure(0, 0)
        fragment.binding.rv.layout(0, 0, 1080, 1920)
        return ItemShelfHistoryBinding.bind(fragment.binding.rv.layoutManager!!.findViewByPosition(i)!!)
    }

    @Test
    fun historyRowsAreListedAndDeletedThenTheLikeListShows() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ShelfHistoryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleMainLooper(200)

        // the user's own rows (and the rows of no user), newest first
        assertEquals(listOf("New comic", "Old comic"), fragment.historyAdapter.items.map { it.name })
        assertEquals(View.GONE, fragment.binding.nsvNull.visibility)
        // Row 0 is "New comic", so its last-read label carries that row's chapter field.
        assertEquals("最近:第3话", row(fragment, 0).tvLast.text.toString())

        // edit mode: tap a row to check it, delete it through the confirmation's action
        fragment.setEditMode(true)
        assertEquals(View.VISIBLE, fragment.binding.llBottom.visibility)
        // Row 1 is "Old comic", so checking it gives the states [false, true].
        row(fragment, 1).layoutItem.performClick()
        assertEquals(listOf(false, true), fragment.historyAdapter.checkedStates)
        assertTrue(fragment.hasSelection)
        d(activity, fragment).invoke()
        assertEquals(listOf("New comic"), fragment.historyAdapter.items.map { it.name })
        // Only rows with an empty uid are counted, so the one left is "New comic"; the other
        // user's row is not part of this count.
        assertEquals(1, DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder().list().count { it.uid == "" })

        // check all and delete: the page is empty, edit mode ends and "you may like" is loaded
        fragment.setEditMode(true)
        fragment.binding.llCheckAll.performClick()
        assertTrue(fragment.allChecked)
        d(activity, fragment).invoke()
        // The longer idle gives the "you may like" list time to arrive from the server.
        idleMainLooper(1500)
        assertEquals(0, fragment.historyAdapter.itemCount)
        assertEquals(View.GONE, fragment.binding.llBottom.visibility)
        assertEquals(View.VISIBLE, fragment.binding.nsvNull.visibility)
        assertEquals(View.VISIBLE, fragment.binding.llLike.visibility)
        assertTrue(fragment.likeAdapter.itemCount > 0)
        // rows of another user stay
        assertEquals(1, DatabaseHolder.session!!.dtoComicHistoryDao.count())
    }
}
