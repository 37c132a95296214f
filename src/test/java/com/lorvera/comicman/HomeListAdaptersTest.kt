/*
 * Tests list adapters directly, without any activity. Each test creates view holders on a bare
 * FrameLayout parent, binds them by position, and checks the bound views or the adapter's state.
 * No server is involved, so items are built in place with comic() or plain constructors.
 */
package com.lorvera.comicman

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lorvera.comicman.databinding.ItemLeaderboardDetailBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.view.adapter.CatalogViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.ComicList1ViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.LeaderboardDetailViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.RecommendListViewAdapter
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The list rules the leaderboard, recommend-list and free screens rest on: ranks of a ranking
 * list, a row tap reaching the screen's listener, and an unchanged first page not redrawn.
 */
@RunWith(RobolectricTestRunner::class)
class HomeListAdaptersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The parent exists only so that onCreateViewHolder can inflate rows. It is never attached to
     * a window.
     */
    private val parent = FrameLayout(context)

    private fun comic(id: String) = BannerInfo().apply { bookId = id; title = "T$id"; categories = mutableListOf("a", "b") }

    @Test
    fun rankingListShowsMedalsForTheFirstThreeAndPaddedNumbersAfter() {
        val adapter = LeaderboardDetailViewAdapter(context)
        // Twelve comics have two categories each, plus a thirteenth with none, which the
        // recycled-row check binds last.
        adapter.setItems((1..12).map { comic("$it") } + BannerInfo().apply { bookId = "13" })
        fun bound(position: Int): ItemLeaderboardDetailBinding {
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, position)
            return ItemLeaderboardDetailBinding.bind(holder.itemView)
        }
        // Position 0 shows d and position 2 hides g. From position 3, d is hidden and g shows the
        // rank padded to two digits: position 3 gives "04" and position 11 gives "12".
        assertEquals(View.VISIBLE, bound(0).d.visibility)
        assertEquals(View.GONE, bound(2).g.visibility)
        bound(3).let {
            assertEquals(View.GONE, it.d.visibility)
            assertEquals("04", it.g.text.toString())
        }
        assertEquals("12", bound(11).g.text.toString())
        assertEquals(listOf("a", "b"), bound(5).e.tags.map { it.text })
        // a recycled row bound to a comic without categories keeps none of the last comic's tags
        val recycled = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(recycled, 5)
        // Binding position 12 after position 5 on the same holder checks that the tags are
        // replaced rather than appended to.
        adapter.onBindViewHolder(recycled, 12)
        assertEquals(emptyList<String>(), ItemLeaderboardDetailBinding.bind(recycled.itemView).e.tags.map { it.text })
    }

    @Test
    fun tappingARecommendRowHandsItsComicToTheScreen() {
        val adapter = RecommendListViewAdapter(context)
        adapter.setItems(listOf(comic("7"), comic("8")))
        var tapped: BannerInfo? = null
        adapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<com.lorvera.comicman.databinding.ItemComicList1Binding, BannerInfo> {
            override fun onItemClick(view: View?, binding: com.lorvera.comicman.databinding.ItemComicList1Binding, data: BannerInfo, position: Int) {
                tapped = data
            }
        }
        val holder = adapter.onCreateViewHolder(parent, 0)
        // The holder is bound to position 1, so the listener must receive that row's comic, bookId
        // 8, and not the first one.
        adapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()
        assertEquals("8", tapped?.bookId)
    }

    @Test
    fun anUnchangedFreeListIsNotRedrawnButANewOneIs() {
        val adapter = ComicList1ViewAdapter(context)
        var redraws = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                redraws++
            }
        })
        fun page(vararg ids: String) = ids.map { Comic().apply { id = it; title = "T$it" } }
        adapter.setItems(page("1", "2"))
        adapter.setItems(page("1", "2"))
        // The second setItems with equal content fires no onChanged, so the count stays at 1.
        // Changing one id fires it again and stores the new item.
        assertEquals(1, redraws)
        adapter.setItems(page("1", "3"))
        assertEquals(2, redraws)
        assertEquals("3", adapter.items[1].id)
    }

    @Test
    fun aCatalogRowIsSelectedAfterTheChapterListShrank() {
        val adapter = CatalogViewAdapter(context)
        adapter.setItems((1..5).map { ChapterList() })
        // Position 4 is selected in a five-row list. After the list shrinks to two rows that
        // position no longer exists, yet selecting 0 must still succeed and be recorded.
        adapter.selectItem(4)
        adapter.setItems((1..2).map { ChapterList() })
        adapter.selectItem(0)
        assertEquals(0, adapter.selectedPosition)
    }
}
