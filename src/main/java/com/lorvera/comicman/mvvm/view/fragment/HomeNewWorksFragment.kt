/*
 * Shows the home new-works feed as one RecyclerView list with a banner, a button row, a
 * recent-reading row and the recommendation rows after them. Cached banners and recommendations
 * are drawn first, then replaced when the view model calls back with network results, which are
 * cached again. Reading history is loaded from the local database off the main thread and inserted
 * or removed at index 2. The first three holders in holderList stay fixed, and rebuildHolderList
 * only replaces the rows after them. A scroll listener moves the banner backdrop with the list and
 * pauses or resumes the banner.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.mvvm.view.fragment.decodeWithSalt
import com.lorvera.comicman.mvvm.view.fragment.NewWorksFeedView as HomeRecommendView
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.BannerItemHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeButtonHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeHistoryHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendEventItem as HomeRecommendCardItem
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendItem
import com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBannerHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBottomHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper as JsonUtils
import com.lorvera.comicman.mvvm.view.fragment.getCachedObject
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeNewWorksBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.model.bean.toHomeComicHistory
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList1AViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList1BViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList3ViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendListCardStackViewHolder
import com.lorvera.comicman.mvvm.viewmode.HomeRecommendViewModelImpl
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference

class HomeNewWorksFragment :
    BaseFragment<FragmentHomeNewWorksBinding>(), HomeRecommendView {

    /**
     * Built on first access. It gets its context reference, this fragment as the view, the
     * lifecycle owner and a repository before any load call, so the view model's results arrive in
     * the onBannersLoaded and onRecommendsLoaded callbacks below.
     */
    private val viewModel: HomeRecommendViewModelImpl by lazy {
        val owner: Any = this
        val model = ViewModelProvider(this).get(HomeRecommendViewModelImpl::class.java)
        if (owner is Activity) {
            model.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            model.contextRef = WeakReference(owner.context)
        }
        model.view = this
        model.lifecycleOwner = this
        model.repository = model.createRepository()
        model as HomeRecommendViewModelImpl
    }

    private val bindingInflater: (LayoutInflater) -> FragmentHomeNewWorksBinding = FragmentHomeNewWorksBinding::inflate

    /**
     * Null until the cache or the network supplies a list; rebuildHolderList does nothing while it
     * is null.
     */
    private var recommends: List<Recommend>? = null

    private var userInfo: UserInfo? = null

    private val adapter by lazy { HomeNewWorksAdapter(requiredContext) }

    /**
     * Backing list for the adapter. Index 0 is bannerHolder, 1 is newWorksClickHolder and 2 is
     * footerHolder while it is present, with recommendation rows after them.
     */
    private val holderList = mutableListOf<BaseBindingHolder<*, *>>()
    /**
     * Receives the banners value that exists at first access, so initView must read the cached
     * banners before it adds this holder.
     */
    private val bannerHolder by lazy {
        BannerItemHolder(requiredActivity, banners).apply { backdropView = this@HomeNewWorksFragment.binding.bbv }
    }

    private val newWorksClickHolder by lazy { HomeButtonHolder("newWorksClick") }

    // 最近阅读
    private val footerHolder by lazy { HomeHistoryHolder(null) }

    private var banners: List<BannerInfo>? = null

    // 列表滚动监听
    var scrollListener: ((bannerHeight: Int, scrollDistance: Int) -> Unit)? = null

    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeNewWorksBinding {
        return bindingInflater
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the activity's lifecycleScope. If the query throws, or the database session is null,
     * the result is null and is handled the same way as an empty history.
     */
    private fun loadHistory() {
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            val histories = try {
                // Returns rows for the current uid plus rows with an empty uid, newest UpdateTime
                // first.
                DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder()
                    .whereOr(
                        DtoComicHistoryDao.Properties.Uid.eq(AppStore.uid),
                        DtoComicHistoryDao.Properties.Uid.eq("")
                    )
                    .orderDesc(DtoComicHistoryDao.Properties.UpdateTime)
                    .build().list()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val historyList = histories?.map { it.toHomeComicHistory() }
            // Adapter changes are made back on the main thread.
            launch(Dispatchers.Main) {
                val nullOrEmpty = historyList.isNullOrEmpty()
                val hasFooter = adapter.items.contains(footerHolder)
                // With no history the footer row is removed. Otherwise it is inserted at index 2
                // if missing, right after the banner and button rows, and then refreshed in place.
                if (nullOrEmpty) {
                    if (hasFooter) {
                        val indexOf = adapter.items.indexOf(footerHolder)
                        if (indexOf > -1)
                            adapter.removeItem(indexOf)
                    }
                } else {
                    footerHolder.refresh()
                    if (!hasFooter) {
                        adapter.items.add(2, footerHolder)
                        adapter.notifyItemInserted(2)
                    }
                    footerHolder.historyList = historyList
                    adapter.notifyItemChanged(2)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage<Any>) {
        // Codes 102 and 113 reload the reading history; every other code is ignored.
        when (event.code) {
            // 更新历史列表
            102,
            113 -> {
                this.loadHistory()
            }
        }
    }

    private fun rebuildHolderList() {
        if (null == recommends) return
        val newList = mutableListOf<BaseBindingHolder<*, *>>()
        recommends?.forEach {
            // A styleType with no branch here, such as 6, produces no row.
            when (it.styleType) {
                1 -> newList.add(HomeRecommendList3ViewHolder(it))
                2 ->  newList.add(HomeRecommendItem(it))
                3 ->  newList.add(HomeRecommendList1BViewHolder(it))
                4 ->  newList.add(HomeRecommendList1AViewHolder(it))
                5 ->  newList.add(RecommendBannerHolder(it))
                // Style 7 gets a deep copy, so that holder does not share its Recommend object
                // with the recommends list.
                7 ->  newList.add(HomeRecommendCardItem(JsonUtils.deepCopy(it, Recommend::class.java)))
                8 ->  newList.add(HomeRecommendListCardStackViewHolder(it))
            }
        }
        // A bottom holder is always added last, even when recommends is empty. It falls back to an
        // empty string if decoding returns null.
        newList.add(RecommendBottomHolder(getString(R.string.ad_uuid)?.decodeWithSalt("lf") ?: "", 0))

        // filter builds a separate list before forEach removes anything, so holderList is not
        // changed while it is being iterated. Example: [banner, button, footer, A, B, bottom]
        // drops A, B and bottom, and newList is then appended, so repeated rebuilds replace old
        // rows instead of adding to them.
        holderList
            .filter { it !is BannerItemHolder && it !is HomeButtonHolder && it !is HomeHistoryHolder }
            .forEach {
                holderList.remove(it)
            }

        holderList.addAll(newList)
        adapter.items = holderList
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        this.loadHistory()
        // Runs only when the user data actually changes. It reloads both feeds and then redraws
        // only the button row at position 1, if that row exists yet.
        AppStore.userInfoLiveData.observe(viewLifecycleOwner, Observer { bean ->
            if (userInfo != bean.data) {
                userInfo = bean.data as UserInfo?
                refreshData()
                newWorksClickHolder.userInfo = this.userInfo
                if (adapter.itemCount > 1)
                    adapter.notifyItemChanged(1)
            }
        })

        // These keys match the SharedPreferences keys written in onBannersLoaded and
        // onRecommendsLoaded.
        banners = activity!!.getCachedObject("${this.javaClass.name}banner",
            object : TypeToken<List<BannerInfo>>() {})
        recommends = activity!!.getCachedObject("${this.javaClass.name}recommend",
            object : TypeToken<List<Recommend>>() {})

        binding.rv.layoutManager = LinearLayoutManager(requiredContext)
        binding.rv.adapter = adapter
        // Adds the three fixed holders in the index order that loadHistory and the user observer
        // rely on.
        holderList.apply {
            add(bannerHolder)
            add(newWorksClickHolder)
            add(footerHolder)
        }
        adapter.items = holderList  // 初始化赋值
    }

    override fun initData() {
        binding.springLayout.apply {
            setRefreshEnabled(true)
            setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
                override fun onRefresh() {
                    refreshData()
                }

                override fun onLoadMore() {
                }
            })
            // Only downward overscroll is broadcast, as event 125 carrying the offset.
            setOnOutOfBoundsListener(object : SpringLayout.OnOutOfBoundsListener {
                override fun onOutOfBounds(overOffsetY: Float) {
                    if (overOffsetY >= 0) {
                        EventBus.getDefault().post(EventMessage(125, overOffsetY))
                    }
                }

            })
        }

        // Running vertical scroll total. It is clamped only while the banner is the first visible
        // row.
        var offset = defaultPosition
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the banner keeps cycling only if it is still the first
                // visible row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (holderList[firstVisibleItem] is BannerItemHolder) {
                        bannerHolder.resumeBanner()
                    } else {
                        bannerHolder.pauseBanner()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItem =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Example: with a banner root height of 300 and a total dy of 350, offset is
                // clamped to 300 and the backdrop moves up by 300; scrolling back past the top
                // clamps it to 0.
                offset += dy
                if (holderList[firstVisibleItem] is BannerItemHolder) {
                    // banner上滑
                    val maxOffsetY = (holderList[firstVisibleItem].binding as ViewBinding).root.height
                    if (offset < 0) offset = 0
                    if (offset > maxOffsetY) offset = maxOffsetY
                    binding.bbv.translationY = -offset.toFloat()
                }
                // Called on every scroll with the backdrop height and the current offset,
                // including after the banner has left the top.
                scrollListener?.invoke(binding.bbv.height, offset)
            }
        })
        // The network load starts first, then the list is built from the cached recommends so
        // content appears before the network reply.
        refreshData()
        rebuildHolderList()
    }

    private fun refreshData() {
        viewModel.loadBanners(7)
        viewModel.loadRecommends(7)
    }

    override fun onLoadError(e: Throwable) {
    }

    /**
     * On success, the banner holder is updated and the list is saved as JSON in a preferences file
     * whose name is also its key. Saving is skipped if the fragment is detached. Any failure only
     * shows the server message.
     */
    override fun onBannersLoaded(bean: Bean<MutableList<BannerInfo>>) {
        if (bean.code == 200 && null != bean.data) {
            banners = bean.data
            bannerHolder.setBanner(this.banners)
            val context = this.context ?: return
            val key = "${this.javaClass.name}banner"
            val content = JsonUtils.toJson(banners)
            if (content != null) {
                context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, content).apply()
            }
        } else {
            ToastHelper.show(bean.msg)
        }
    }

    /**
     * A failed response is ignored here, so the cached rows stay on screen.
     */
    override fun onRecommendsLoaded(bean: Bean<MutableList<Recommend>>) {
        if (bean.code == 200 && null != bean.data) {
            recommends = bean.data

            // 打点
            bean.data?.getOrNull(0)?.abTest?.apply {
                val params = JSONObject(linkedMapOf("hotShow" to this))
                JsonUtils.toJson(params)
                AppLog.onEventV3("PageShow", params)
            }

            rebuildHolderList()
            context?.let {
                val key = "${this.javaClass.name}recommend"
                val content = JsonUtils.toJson(recommends)
                if (content != null) {
                    it.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, content).apply()
                }
            }
        }
    }

    override fun onRequestError(e: Throwable) {
    }


    override fun onClick(v: View) {
    }

    companion object {
        /**
         * Starting value of the scroll offset, with the banner unshifted.
         */
        const val defaultPosition = 0
    }
}
