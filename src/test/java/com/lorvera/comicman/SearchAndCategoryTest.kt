/*
 * Drives SearchActivity and the category fragment of CategoryActivity against the server, and
 * waits with waitFor until each adapter reaches the count being checked. Search history lives in
 * the search_history preferences, cleared before every test so the tags begin empty and a second
 * SearchActivity can show what the first one stored. loadMore fires SpringLayout's load-more
 * listener through reflection, with no scroll gesture, and the appended page is spotted when the
 * view model's LiveData holds a new object. openCategories idles the main looper so the fragment
 * is attached before it is looked up.
 */
package com.lorvera.comicman

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.view.activity.CategoryActivity
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.SearchActivity
import com.lorvera.comicman.mvvm.view.adapter.ComicList3ViewAdapter
import com.lorvera.comicman.mvvm.view.fragment.HomeCategoryFragment
import com.lorvera.comicman.mvvm.viewmode.ComicSearchViewModelImpl
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Search and categories against the backend replacement, with the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class SearchAndCategoryTest {
    private val driver = AppDriver().startServer()
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // commit writes at once, so the cleared history is in place before any activity reads it.
        app.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @After
    fun tearDown() = driver.stop()

    /**
     * setup takes the activity through create, start and resume, so its first requests are already
     * sent.
     */
    private fun openSearch(): SearchActivity =
        Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()

    private fun search(activity: SearchActivity, word: String) {
        activity.binding.etSearch.setText(word)
        // Firing the search action on the field runs the same handler as the keyboard's search
        // key.
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun tags(activity: SearchActivity) = activity.binding.tagView.tags.map { it.text }

    private fun loadMore(layout: SpringLayout) {
        // The first declared field whose type is exactly the listener interface is taken; first
        // throws if there is none. isAccessible is needed because the field is not public.
        val field = SpringLayout::class.java.declaredFields.first { it.type == SpringLayout.OnRefreshLoadMoreListener::class.java }
        field.isAccessible = true
        (field.get(layout) as SpringLayout.OnRefreshLoadMoreListener).onLoadMore()
    }

    @Test
    fun searchShowsHotWordsFindsByKeywordKeepsHistoryAndRecommendsWhenNothingIsFound() {
        val activity = openSearch()
        // hot words from search_recommend
        waitFor { activity.binding.rvHot.adapter!!.itemCount > 0 }
        assertEquals(View.VISIBLE, activity.binding.llHot.visibility)

        // a keyword: its comics listed, the keyword becomes a history tag
        search(activity, "林北辰")
        // The keyword must match exactly two comics.
        waitFor { activity.binding.rv.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, activity.binding.sl.visibility)
        assertEquals(listOf("林北辰"), tags(activity))

        // nothing found: the empty state with the recommendations (plat 6)
        search(activity, "不存在的漫画")
        // The recommendations list fills only when the search finds nothing.
        waitFor { activity.binding.rvLike.adapter!!.itemCount > 0 }
        assertEquals(View.VISIBLE, activity.binding.nsvNull.visibility)
        assertEquals(View.VISIBLE, activity.binding.llLike.visibility)

        // a tapped history tag searches again; tags are not repeated and the latest comes first
        activity.binding.tagView.getChildAt(1).performClick()
        waitFor { activity.binding.sl.visibility == View.VISIBLE }
        assertEquals("林北辰", activity.binding.etSearch.text.toString())
        assertEquals(listOf("林北辰", "不存在的漫画"), tags(activity))

        // the history comes back on the next visit
        assertEquals(listOf("林北辰", "不存在的漫画"), tags(openSearch()))
    }

    @Test
    fun aLaterSearchPageIsAppendedAndAnEmptyOneChangesNothing() {
        val activity = openSearch()
        search(activity, "科幻")
        waitFor { activity.binding.rv.adapter!!.itemCount == 2 }
        // ViewModelProvider with the activity as owner returns the same view model instance the
        // activity uses.
        val search = ViewModelProvider(activity)[ComicSearchViewModelImpl::class.java].search
        // The first page's object is kept so the wait below compares by identity, which catches a
        // new value even if it is equal.
        val firstPage = search.value
        loadMore(activity.binding.sl)
        waitFor { search.value !== firstPage }
        // page 2 of a two-comic result is empty: the list stays, the empty state does not show
        assertEquals(2, activity.binding.rv.adapter!!.itemCount)
        assertEquals(View.GONE, activity.binding.nsvNull.visibility)
    }

    private fun openCategories(): HomeCategoryFragment {
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, Intent(app, CategoryActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<HomeCategoryFragment>().single()
    }

    /**
     * Every item is cast to Comic, so an item of any other type throws ClassCastException.
     */
    private fun comics(fragment: HomeCategoryFragment) = (fragment.binding.rv.adapter as ComicList3ViewAdapter).items.map { it as Comic }

    @Test
    fun categoriesFilterThePagedListAndATapOpensTheDetails() {
        val fragment = openCategories()
        // the category row: 全部 and the server's eight categories; the first page of all comics
        waitFor { (fragment.binding.rv1.adapter as RecyclerView.Adapter<*>).itemCount == 9 }
        waitFor { comics(fragment).size == 8 }

        // a category tag filters the list to that category
        val rv1 = fragment.binding.rv1
        rv1.measure(0, 0); rv1.layout(0, 0, 1080, 400)
        // Position 0 is 全部, so position 1 is the server's first category, 热血.
        val tag = rv1.findViewHolderForAdapterPosition(1)!!.itemView
        tag.performClick()
        waitFor { comics(fragment).size == 2 }
        assertTrue(comics(fragment).all { it.categories!!.contains("热血") })
        // The label joins the chosen category and the sort order with two spaces.
        assertEquals("热血  更新", fragment.binding.tvCheck.text.toString())

        // a comic opens its details with its id
        val rv = fragment.binding.rv
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1800)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The started activity is read from the application's record, so the tap must have started
        // it through a context Robolectric tracks there.
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(ComicDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(comics(fragment)[0].id, started.getStringExtra("id"))
    }
}
