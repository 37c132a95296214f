/*
 * Shows a paged comic list in a RecyclerView, first filling it from a cached copy and then from
 * requests of 30 items per page. initView builds the view model, registers this fragment as its
 * view and attaches the adapter, so it must run before initData or any load, since viewModel is
 * lateinit. The page counter is shared between requests and the handlers o and a: it is raised
 * before each request, page 1 replaces the list and is cached as JSON, later pages are appended,
 * and failures roll it back. Tapping a row opens ComicDetailsActivity with that comic's id.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f0
import com.lorvera.comicman.databinding.FragmentHomeFreeBinding
import com.lorvera.comicman.databinding.ItemComicList1Binding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.adapter.ComicList1ViewAdapter
import com.lorvera.comicman.mvvm.viewmode.HomeFreeListViewModelImpl
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference

class HomeFreeFragment : BaseFragment<FragmentHomeFreeBinding>(), e0 {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var viewModel: f0

    private var adapter: ComicList1ViewAdapter? = null

    /**
     * Number of the last page requested, with 0 meaning none yet. For example, after the first
     * load it is 1, a load-more makes it 2, and if that response fails it drops back to 1 so the
     * next load-more asks for page 2 again.
     */
    private var page = DEFAULT_INDEX

    // 当前漫画列表
    private var comics: List<Comic>? = null

    // 是否隐藏顶部
    var headerHidden: Boolean = false

    // 是否尚未首次加载（首次可见时加载第一页）
    private var isFirstLoad = true

    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeFreeBinding = FragmentHomeFreeBinding::inflate

    override fun initView() {
        context?.run {
            if (!headerHidden) {
                binding.b.visibility = View.VISIBLE
                // 以状态栏高度作为顶部内边距，取不到时为 -1
                val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
                binding.b.setPadding(0, if (identifier > 0) resources.getDimensionPixelSize(identifier) else -1, 0, 0)
            } else {
                binding.b.visibility = View.GONE
            }
            val owner: Any = this@HomeFreeFragment
            // The provider is scoped to this fragment, so the same view model instance can come
            // back while the fragment's store lives, which is why its fields are set again on
            // every initView.
            val homeFreeViewModel = ViewModelProvider(this@HomeFreeFragment).get(HomeFreeListViewModelImpl::class.java)
            homeFreeViewModel.contextRef = WeakReference(if (owner is Activity) owner.baseContext else context)
            homeFreeViewModel.lifecycleOwner = this@HomeFreeFragment
            homeFreeViewModel.view = this@HomeFreeFragment
            homeFreeViewModel.model = homeFreeViewModel.createModel()
            viewModel = homeFreeViewModel
            adapter =
                ComicList1ViewAdapter(this@run).apply { trailingCount = 1 }
            val manager = LinearLayoutManager(context)
            binding.c.apply {
                layoutManager = manager
                adapter = this@HomeFreeFragment.adapter
                // With no item animator, replacing or appending items does not run the default
                // change animations.
                itemAnimator = null
            }
        }
    }

    override fun initData() {
        // With the header hidden, the first page loads right away. isFirstLoad is not cleared
        // here, so a later visible hint loads page 1 again.
        if (headerHidden) {
            loadFirstPage()
        }
        adapter?.onItemClickListener = ComicClickListener()
        binding.d.apply {
            setRefreshEnabled(true)
            setLoadMoreEnabled(true)
            setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
                override fun onRefresh() {
                    loadFirstPage()
                }

                override fun onLoadMore() {
                    // The page is raised before the call so that o sees the number that was
                    // requested and appends instead of replacing.
                    viewModel.C(++page, 30)
                }
            })
        }
        //设置数据
        comics = context?.let {
            // The cached list is read under the key made from the class name plus ".comicList". A
            // null or empty result leaves the adapter untouched until the network data arrives.
            PreferenceHelper.getCachedObject(it, "${javaClass.name}.comicList", object :
                TypeToken<List<Comic>>() {})
        }
        if (!comics.isNullOrEmpty()) {
            adapter?.setItems(comics!!)
        }
    }

    fun loadFirstPage() {
        // Resetting to 0 and then pre-incrementing makes the request for page 1, so o replaces the
        // items instead of appending to them.
        page = DEFAULT_INDEX
        viewModel.C(++page, 30)
    }

    override fun o(bean: Bean<Page>) {
        // Any response other than code 200 with a non-null list leaves the items unchanged and
        // steps a later page back, so the next load-more asks for it again.
        if (bean.code == 200 && bean.data != null && bean.data?.list != null) {
            comics = bean.data!!.list
            if (page == 1) {
                comics?.let { adapter?.setItems(it) }
                // 缓存第一页数据
                context?.let {
                    val key = "${javaClass.name}.comicList"
                    val content = JsonHelper.toJson(comics)
                    // Nothing is written when toJson returns null, so the previous cache stays in
                    // place.
                    if (content != null) {
                        it.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, content).apply()
                    }
                }
            } else {
                comics?.let { adapter?.appendItems(it) }
            }
        } else if (page > 1) page--
    }

    override fun a(e: Throwable) {
        // Thrown errors get the same rollback as bad responses. Page 1 is never lowered to 0.
        if (page > 1) page--

    }

    override fun onClick(v: View) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the first hint that reports the fragment as visible triggers a load. Later hints do
        // nothing.
        if (isFirstLoad && isVisibleToUser) {
            loadFirstPage()
            isFirstLoad = false
        }
    }

    /**
     * Because this is a nested class rather than an inner one, it holds no reference to the
     * fragment. It passes ComicDetailsActivity and a bundle with the comic id under the key "id"
     * to ActivityStack.startActivity.
     */
    private class ComicClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemComicList1Binding, Comic> {
        override fun onItemClick(
            v: View?,
            binding: ItemComicList1Binding,
            item: Comic,
            position: Int,
        ) {
            val bundle = Bundle().apply {
                putString("id", item.id)
            }
            ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
        }
    }
}
