/*
 * Shows a filterable, paged grid of comics. Four rows of tag chips pick a category, two further
 * filter codes and a sort order, and each tap stores a code in a field and reloads from page 1
 * through viewModel.k. Results come back through the overrides l (the category list), q (a page of
 * comics) and a (an error). These fill the adapters, track the page counter and pass JSON of the
 * lists to a.U. initView builds the tag rows and resets the filter fields; initData wires the
 * listeners and restores cached lists from PreferenceHelper.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.TextUtils2
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeCategoryBinding
import com.lorvera.comicman.databinding.ItemComicList3Binding
import com.lorvera.comicman.databinding.ItemHomeCategoryTagBinding
import com.lorvera.comicman.mvvm.model.bean.Category
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.adapter.ComicList3ViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.HomeCategoryTagViewAdapter
import com.lorvera.comicman.mvvm.viewmode.HomeCategoryViewModelImpl
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference
import kotlin.math.abs

class HomeCategoryFragment :
    BaseFragment<FragmentHomeCategoryBinding>(),
    c0 {

    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeCategoryBinding =
        FragmentHomeCategoryBinding::inflate

    /**
     * Created on first access. Before it is returned, the view model gets a weak reference to the
     * context, this fragment as its view and lifecycle owner, and a model from its own
     * createModel.
     */
    val viewModel: d0 by lazy {
        ViewModelProvider(this).get(HomeCategoryViewModelImpl::class.java)
            .also {
                it.contextRef = WeakReference(this.context)
                it.view = this
                it.lifecycleOwner = this
                it.model = it.createModel()
            }
    }

    /**
     * Tracks whether the ll filter rows are shown; only llMore clicks toggle it.
     */
    var tagsExpanded = false
    /**
     * When true, initView hides fl and initData starts the first load directly.
     */
    var statusBarHidden = false

    /**
     * Filter codes sent to viewModel.k. A tag click sets each one from the tapped position, and
     * initView resets the first three to 0 to match the "All" chips it selects.
     */
    var categoryId: Int = 0
    var rankType: Int = 0
    var statusFilter: Int = 0
    /**
     * The default 2 corresponds to sort chip position 0; the value 1 makes initView preselect
     * position 1.
     */
    var sortType: Int = 2
    /**
     * 1-based page last requested. loadComics sets it to 1 and onLoadMore increments it before
     * requesting. q and a step it back after a failure on a page beyond the first.
     */
    var page: Int = 0

    /**
     * Tag position p above 0 maps to categories[p - 1], because "All" occupies position 0.
     */
    var categories: List<Category>? = null
    var comics: List<Comic>? = null

    /**
     * Each tag row has its own adapter, so every row keeps its own selection; updateSelectedLabel
     * reads selectedPosition from all four.
     */
    val categoryTagAdapter by lazy {
        HomeCategoryTagViewAdapter(hostContext())
    }

    val regionTagAdapter by lazy {
        HomeCategoryTagViewAdapter(hostContext())
    }

    val rankTagAdapter by lazy {
        HomeCategoryTagViewAdapter(hostContext())
    }

    val statusTagAdapter by lazy {
        HomeCategoryTagViewAdapter(hostContext())
    }

    val comicAdapter by lazy {
        ComicList3ViewAdapter(hostContext())
    }

    /**
     * Starts true, so the first offset that is not fully collapsed runs the slide-back branch once
     * and sets it false.
     */
    var toolbarCollapsed = true
    /**
     * Makes the visibility-triggered load run on the first visible hint only.
     */
    var pendingInitialLoad = true

    /**
     * Builds the tvCheck summary from the non-default choices, joined by two spaces. Rows at
     * position 0 ("All") are left out, but the sort chip is always added because that row has no
     * "All" entry. Example: category 0, region 2, rank 1, status 1 gives region item 2, two
     * spaces, rank item 1, two spaces, status item 1.
     */
    fun updateSelectedLabel() {
        val builder = StringBuilder()

        if (categoryTagAdapter.selectedPosition != 0) {
            builder.append(categoryTagAdapter.items[categoryTagAdapter.selectedPosition])
        }

        if (regionTagAdapter.selectedPosition != 0) {

            if (builder.toString() != "") {
                builder.append("  ")
            }

            builder.append(regionTagAdapter.items[regionTagAdapter.selectedPosition])
        }

        if (rankTagAdapter.selectedPosition != 0) {
            if (builder.toString() != "") {
                builder.append("  ")
            }

            builder.append(rankTagAdapter.items[rankTagAdapter.selectedPosition])
        }

        // The separator is added only when text precedes the sort label, so the summary never
        // starts with spaces.
        if (builder.toString() != "") builder.append("  ")

        builder.append(statusTagAdapter.items[statusTagAdapter.selectedPosition])

        binding.tvCheck.text = builder.toString()
    }

    /**
     * Starts a fresh listing. Resetting page to 1 makes q replace the list instead of appending to
     * it. The four current codes go to viewModel.k with 30 as the last argument.
     */
    fun loadComics() {
        page = 1
        viewModel.k(
            categoryId,
            rankType,
            statusFilter,
            sortType,
            page,
            30
        )
    }

    /**
     * Only code 200 with non-null data is used; any other result leaves the current tags. On
     * success the tag row is rebuilt, which reselects "All".
     */
    override fun l(bean: Bean<List<Category>>) {

        if (bean.code == 200 && bean.data != null) {

            categories = bean.data

            fillCategoryTags()

            context?.let {
                // initData passes the same key expression, built with "category", to
                // PreferenceHelper.getCachedObject when it restores this list.
                val title = a.h(HomeCategoryFragment::class.java, StringBuilder(), "category")

                // The let lambda is inline, so a null JSON result returns from l itself and a.U is
                // skipped.
                val content = JsonHelper.toJson(categories) ?: return

                a.U(it, "context", title, "title", content, "content", title, 0, title, content)
            }
        }
    }

    /**
     * Replaces the category chips with a leading "All" entry plus each category's non-null name,
     * then selects position 0. While categories is null it does nothing, leaving initView's single
     * "All" chip.
     */
    fun fillCategoryTags() {

        if (categories == null) return

        val tags = mutableListOf<String>()

        tags.add(StringCodec.decodeWithSalt(getString(R.string.All), "lf"))

        categories?.forEach {
            it.name?.also { name ->
                tags.add(name)
            }
        }

        categoryTagAdapter.setItems(tags)
        categoryTagAdapter.selectItem(0)
    }

    /**
     * initData registers this handler for both tvCheck and llMore.
     */
    override fun onClick(v: View) {
        when (v.id) {

            // Tapping the summary expands the app bar, so the tag rows are visible again.
            R.id.tvCheck -> binding.abl.setExpanded(true)

            R.id.llMore -> {
                // Toggles the extra rows and swaps the arrow icon to point toward the next action.
                if (tagsExpanded) {
                    binding.ll.visibility = View.GONE
                    binding.iv.setImageResource(R.mipmap.ic_down_24dp)
                    tagsExpanded = false
                } else {
                    binding.ll.visibility = View.VISIBLE
                    binding.iv.setImageResource(R.mipmap.ic_up_24dp)
                    tagsExpanded = true
                }
            }
        }
    }

    /**
     * Page 1 replaces the adapter contents and passes the list's JSON to a.U under the "comicList"
     * key; later pages are appended. An empty list returns early, leaving both the adapter and
     * page unchanged. A non-200 code or null data steps a page above 1 back, so the next load-more
     * requests the same page again.
     */
    override fun q(bean: Bean<Page>) {

        if (bean.code == 200 && bean.data != null) {

            if (bean.data!!.list.isNullOrEmpty()) {
                return
            }

            comics = bean.data!!.list

            if (page == 1) {

                comics?.also(comicAdapter::setItems)

                context?.let {
                    val title = a.h(HomeCategoryFragment::class.java, StringBuilder(), "comicList")

                    val content = JsonHelper.toJson(comics) ?: return

                    a.U(it, "context", title, "title", content, "content", title, 0, title, content)
                }

            } else {
                comics?.also(comicAdapter::appendItems)
            }
        } else if (page > 1) page--
    }

    /**
     * The first call with isVisibleToUser true calls viewModel.l0 and loadComics. It then clears
     * pendingInitialLoad, so later visibility changes do not reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (pendingInitialLoad && isVisibleToUser) {
            viewModel.l0()
            loadComics()
            pendingInitialLoad = false
        }
    }

    override fun initView() {

        // Without an attached context nothing is built and the filter fields keep their values.
        val context = this.context ?: return

        if (!statusBarHidden) {

            binding.fl.visibility = View.VISIBLE

            // Reads the platform's "status_bar_height" dimension. If the resource is not found,
            // the id is 0 and -1 becomes the top padding.
            val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (resId > 0) context.resources.getDimensionPixelSize(resId) else -1

            binding.fl.setPadding(0, statusBarHeight, 0, 0)
        } else {
            binding.fl.visibility = View.GONE
        }

        // Each tag grid has six columns, with nested scrolling and item animations turned off, so
        // selection changes redraw without animating.
        binding.rv1.layoutManager = GridLayoutManager(context, 6)
        binding.rv1.adapter = categoryTagAdapter
        binding.rv1.isNestedScrollingEnabled = false
        binding.rv1.itemAnimator = null

        // A single "All" chip stays until fillCategoryTags runs with real categories.
        mutableListOf<String>().apply {
            add(TextUtils2.sanitize(getString(R.string.All)))
        }.also {
            categoryTagAdapter.setItems(it)
            categoryTagAdapter.selectItem(0)
        }

        binding.rv2.layoutManager = GridLayoutManager(context, 6)
        binding.rv2.adapter = regionTagAdapter
        binding.rv2.isNestedScrollingEnabled = false
        binding.rv2.itemAnimator = null

        // initData's listener maps these positions 0, 1, 2 to rankType 0, 2, 3.
        mutableListOf<String>().apply {
            add(TextUtils2.sanitize(getString(R.string.All)))
            add(TextUtils2.sanitize(getString(R.string.serialized)))
            add(TextUtils2.sanitize(getString(R.string.completed)))
        }.also {
            regionTagAdapter.setItems(it)
            regionTagAdapter.selectItem(0)
        }

        binding.rv3.layoutManager = GridLayoutManager(context, 6)
        binding.rv3.adapter = rankTagAdapter
        binding.rv3.isNestedScrollingEnabled = false
        binding.rv3.itemAnimator = null

        // initData's listener maps these positions 0, 1, 2 to statusFilter 0, 2, 1.
        mutableListOf<String>().apply {
            add(TextUtils2.sanitize(getString(R.string.All)))
            add(TextUtils2.sanitize(getString(R.string.hits)))
            add(TextUtils2.sanitize(getString(R.string.newest)))
        }.also {
            rankTagAdapter.setItems(it)
            rankTagAdapter.selectItem(0)
        }

        binding.rv4.layoutManager = GridLayoutManager(context, 6)
        binding.rv4.adapter = statusTagAdapter
        binding.rv4.isNestedScrollingEnabled = false
        binding.rv4.itemAnimator = null

        // The preselected chip follows sortType: the default 2 selects position 0 and 1 selects
        // position 1. initView never resets sortType, so the chosen sort carries over.
        mutableListOf<String>().apply {
            add(TextUtils2.sanitize(getString(R.string.update)))
            add(TextUtils2.sanitize(getString(R.string.browse_count)))
        }.also {
            statusTagAdapter.setItems(it)
            statusTagAdapter.selectItem(if (sortType == 1) 1 else 0)
        }

        // Rendered once here; after that, each tag click refreshes it.
        updateSelectedLabel()

        binding.rv.layoutManager = GridLayoutManager(context, 3)
        binding.rv.adapter = comicAdapter
        binding.rv.itemAnimator = null

        // Reset to match the "All" chips selected above. sortType is left alone because its chip
        // was chosen from it.
        categoryId = 0
        rankType = 0
        statusFilter = 0
        page = 1
    }

    /**
     * When statusBarHidden is true, the first load starts here, independent of setUserVisibleHint.
     */
    override fun initData() {

        if (statusBarHidden) {
            viewModel.l0()
            loadComics()
        }

        categoryTagAdapter.onItemClickListener = object :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeCategoryTagBinding, String> {

            override fun onItemClick(
                view: View?,
                binding: ItemHomeCategoryTagBinding,
                data: String,
                position: Int
            ) {

                // Position 0 clears the category filter. Any other position takes the id at
                // position - 1 in categories, matching the offset fillCategoryTags builds.
                categoryTagAdapter.selectItem(position)

                updateSelectedLabel()

                categoryId = if (position == 0) 0 else categories!![position - 1].id

                loadComics()
            }
        }

        regionTagAdapter.onItemClickListener = object :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeCategoryTagBinding, String> {

            override fun onItemClick(
                view: View?,
                binding: ItemHomeCategoryTagBinding,
                data: String,
                position: Int
            ) {

                regionTagAdapter.selectItem(position)

                updateSelectedLabel()

                // Example: tapping the third chip (position 2) sends rankType 3. Any position
                // outside 0..2 leaves rankType unchanged.
                when (position) {
                    0 -> rankType = 0
                    1 -> rankType = 2
                    2 -> rankType = 3
                }

                loadComics()
            }
        }

        rankTagAdapter.onItemClickListener = object :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeCategoryTagBinding, String> {

            override fun onItemClick(
                view: View?,
                binding: ItemHomeCategoryTagBinding,
                data: String,
                position: Int
            ) {

                rankTagAdapter.selectItem(position)

                updateSelectedLabel()

                // The second chip sends 2 and the third sends 1, the reverse of their order.
                when (position) {
                    0 -> statusFilter = 0
                    1 -> statusFilter = 2
                    2 -> statusFilter = 1
                }

                loadComics()
            }
        }

        statusTagAdapter.onItemClickListener = object :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeCategoryTagBinding, String> {

            override fun onItemClick(
                view: View?,
                binding: ItemHomeCategoryTagBinding,
                data: String,
                position: Int
            ) {

                statusTagAdapter.selectItem(position)

                updateSelectedLabel()

                // The first chip sorts with code 2 and the second with code 1.
                when (position) {
                    0 -> sortType = 2
                    1 -> sortType = 1
                }

                loadComics()
            }
        }

        binding.abl.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, i: Int) {

                // The app bar counts as collapsed when the offset's magnitude equals its height
                // minus cl's height. For example, a height of 600 and a cl height of 120 give an
                // offset of -480. cl and tvCheck then slide up by their own heights; any other
                // offset slides them back to 0. The flag makes each animation start once per state
                // change.
                if (layout.height - binding.cl.height == abs(i)) {

                    if (!toolbarCollapsed) {

                        binding.cl.animate().translationY(-binding.cl.height.toFloat()).start()
                        binding.tvCheck.animate().translationY(-binding.tvCheck.height.toFloat())
                            .start()

                        toolbarCollapsed = true
                    }

                } else {

                    if (toolbarCollapsed) {

                        binding.cl.animate().translationY(0f).start()
                        binding.tvCheck.animate().translationY(0f).start()

                        toolbarCollapsed = false
                    }
                }
            }
        })

        binding.sl.setRefreshEnabled(true)
        binding.sl.setLoadMoreEnabled(true)
        // Refresh restarts at page 1. Load-more advances page before requesting with the same
        // filters and 30, so q appends the result.
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {

            override fun onRefresh() {
                loadComics()
            }

            override fun onLoadMore() {

                page++

                viewModel.k(
                    categoryId,
                    rankType,
                    statusFilter,
                    sortType,
                    page,
                    30
                )
            }

        })

        binding.llMore.setOnClickListener(this)
        binding.tvCheck.setOnClickListener(this)

        // Tapping a comic opens the detail screen for its id.
        comicAdapter.onItemClickListener = ComicClickListener()

        // Restore the lists saved under the same keys in l() and q()
        categories = context?.let {
            // If nothing is restored, categories stays null and fillCategoryTags keeps the single
            // "All" chip.
            PreferenceHelper.getCachedObject(
                it,
                a.h(HomeCategoryFragment::class.java, StringBuilder(), "category"),
                object : TypeToken<List<Category>>() {}
            )
        }

        // Rebuilds the category chips from the restored list.
        fillCategoryTags()

        comics = activity?.let {
            // Comics are read with the activity rather than the context, and reach the adapter
            // only when the list is non-empty.
            PreferenceHelper.getCachedObject(
                it,
                a.h(HomeCategoryFragment::class.java, StringBuilder(), "comicList"),
                object : TypeToken<List<Comic>>() {}
            )
        }

        if (!comics.isNullOrEmpty()) {
            comicAdapter.setItems(comics!!)
        }

    }

    /**
     * On an error only the page counter changes: a failed load-more steps back so the same page is
     * requested next time. The listing and tags stay as they are.
     */
    override fun a(e: Throwable) {
        if (page > 1) page--
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val defaultIndex = 0

        /**
         * Opens ComicDetailsActivity through ActivityStack with a Bundle holding the comic's id
         * under "id"; it keeps no reference to the fragment.
         */
        class ComicClickListener :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemComicList3Binding, Comic> {

            override fun onItemClick(
                view: View?,
                binding: ItemComicList3Binding,
                data: Comic,
                position: Int
            ) {

                val bundle = Bundle()
                bundle.putString("id", data.id)

                ActivityStack.startActivity(
                    ComicDetailsActivity::class.java,
                    bundle
                )
            }
        }
    }
}
