/*
 * Shows a paged list of BannerInfo items for the book id passed in the launching intent, and a tap
 * on an item opens ComicDetailsActivity with that item's book id. initData reads the extras, sets
 * up HomeRecommendListViewModelImpl with this activity as its view and lifecycle owner, creates
 * the adapter and requests page 1. initView wires the back button, item taps and pull-to-refresh
 * or load-more, and shows any cached list. Results come back through P, which replaces and caches
 * the list for page 1 or appends later pages, while a and failed responses step the page counter
 * back. initView uses the adapter and bookId, so initData must run first or the lateinit adapter
 * throws.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.lorvera.comicman.databinding.ActivityComicListBinding
import com.lorvera.comicman.databinding.ItemComicList1Binding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.view.adapter.RecommendListViewAdapter
import com.lorvera.comicman.mvvm.viewmode.HomeRecommendListViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference

class RecommendListActivity : BaseActivity<ActivityComicListBinding>(),
    h0 {

    companion object {
        /**
         * Pages are numbered from PAGE_START + 1, so the first requested page is 1 and a page
         * value of 1 means the list is being refreshed.
         */
        const val PAGE_START = 0
    }

    private lateinit var viewModel: i0
    private lateinit var adapter: RecommendListViewAdapter
    private var title: String? = null
    private var bookId: String? =null
    /**
     * Holds the last page requested: loadData resets it to 1, onLoadMore raises it, and a and P
     * lower it again when a request above page 1 fails.
     */
    private var page = PAGE_START

    override fun createBinding(): ActivityComicListBinding {
        return ActivityComicListBinding.inflate(layoutInflater)
    }

    private var bannerList: List<BannerInfo>? = null

    override fun initView() {
        AdLoader.loadFullScreenVideo(activity)
        binding.ivBack.setOnClickListener(this)
        adapter.onItemClickListener = object :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemComicList1Binding, BannerInfo> {
            override fun onItemClick(parent: View?, binding: ItemComicList1Binding, data: BannerInfo, position: Int) {
                val bundle = Bundle().also {
                    it.putString("id", data.bookId)
                }
                ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
            }
        }
        binding.springLayout.let {
            it.setRefreshEnabled(true)
            it.setLoadMoreEnabled(true)
            it.setOnRefreshLoadMoreListener(object :
                SpringLayout.OnRefreshLoadMoreListener {
                override fun onLoadMore() {
                    // The counter rises before the request is sent, so the failure paths in a and
                    // P must undo it.
                    page++
                    bookId?.run {
                        viewModel.F(this, page, 30)
                    }
                }

                override fun onRefresh() {
                    loadData()
                }
            })
        }
        // Shows a list cached under a key built from this class and bookId before fresh data
        // arrives; P builds its write key from the same arguments.
        bannerList = PreferenceHelper.getCachedObject(
            activity,
            a.h(
                RecommendListActivity::class.java,
                StringBuilder(),
                "bannerInfoList$bookId"),
            object : TypeToken<List<BannerInfo>>() {}
        )
        bannerList?.run {
            adapter.setItems(this)
        }
    }

    override fun initData() {
        val activity = activity
        binding.fl.let {
            val resourcesId = a.m(it, "binding.fl", activity, "context", it, "view", activity, "context",
                "status_bar_height", "dimen", "android")
            // The value from a.m is used as a resource id: when positive, that dimension becomes
            // the top padding, otherwise the top padding is set to -1.
            it.setPadding(0,
                if (resourcesId > 0) activity.resources.getDimensionPixelSize(resourcesId) else -1,
                0,
                0)
        }
        setStatusBarDark(true)
        intent.extras?.let {
            title = it.getString("title")
            bookId = it.getString("id")
            binding.tvTitle.text = title
        }
        val listViewModel = ViewModelProvider(this).get(HomeRecommendListViewModelImpl::class.java)
        // Held through a WeakReference so the view model does not keep the context reachable on
        // its own.
        listViewModel.contextRef = WeakReference(baseContext)
        listViewModel.view = this
        listViewModel.lifecycleOwner = this
        listViewModel.model = listViewModel.createModel()
        viewModel = listViewModel
        adapter = RecommendListViewAdapter(activity)
        adapter.mHeaders = 1
        binding.rv.run {
            layoutManager = LinearLayoutManager(activity)
            // The qualified this is needed because inside run the name adapter would refer to the
            // RecyclerView's own property.
            adapter = this@RecommendListActivity.adapter
            // With no item animator, replacing or appending items is not animated.
            itemAnimator = null
        }
        loadData()
    }

    fun loadData() {
        // A refresh always restarts from page 1 whatever was loaded before.
        page = Companion.PAGE_START + 1
        bookId?.run {
            viewModel.F(this, page, 30)
        }
    }

    override fun onClick(v: View) {
        val viewid = v.id
        // back button
        if (viewid == 2131231318) {
            finish()
        }
    }

    override fun a(e: Throwable) {
        // Example: a failed load of page 3 sets page back to 2, so the next load-more asks for
        // page 3 again; page 1 is never lowered.
        if (page > Companion.PAGE_START + 1) page--

    }

    override fun P(bean: Bean<List<BannerInfo>>) {
        if (bean.code == 200 && bean.data != null){
            bannerList = bean.data
            // Only page 1 replaces the shown list and gets cached; every later page is appended.
            if (page == Companion.PAGE_START+1){
                bannerList?.run {
                    adapter.setItems(this)
                }
                // cache the first page in the shared preferences
                val key = a.h(RecommendListActivity::class.java, StringBuilder(), "bannerInfoList$bookId")
                val content = JsonHelper.toJson(bannerList)
                if (content != null) {
                    // The key serves as both the preferences file name and the entry name; mode 0
                    // is MODE_PRIVATE.
                    val editor = activity.getSharedPreferences(key, 0).edit()
                    editor.putString(key, content)
                    editor.apply()
                }
            }else{
                bannerList?.run{
                    adapter.appendItems(this)
                }
            }
        } else if (page > Companion.PAGE_START + 1) page--
    }
}
