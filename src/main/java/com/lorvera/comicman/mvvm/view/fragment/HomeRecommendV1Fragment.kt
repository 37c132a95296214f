/*
 * Builds the home recommendation feed as a RecyclerView of holder objects kept in holderList:
 * banner and button headers first, a reading-history row at index 2 when history exists, one
 * holder per Recommend chosen by styleType, and a bottom holder last. initView seeds banners and
 * recommends from preferences and installs the headers, and initData wires pull-to-refresh and
 * scroll tracking, then requests fresh data. The view model answers through onBannerResult and
 * onRecommendResult, which store the lists, rebuild rows and write the JSON back under the same
 * keys the cache is read from. EventBus codes 102 and 113 re-query history from the database.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.mvvm.view.fragment.RecommendFeedView as HomeView
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.BannerItemHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeButtonHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeHistoryHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendEventItem
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendItem
import com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBannerHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBottomHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeRecommendV1Binding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.model.bean.toHomeComicHistory
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList1AViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList1BViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList3ViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendListCardStackViewHolder
import com.lorvera.comicman.mvvm.viewmode.HomeRecommendViewModelImpl
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference

class HomeRecommendV1Fragment :
    BaseFragment<FragmentHomeRecommendV1Binding>(),
    HomeView {

    companion object {
        const val HOME_INDEX = 0
    }

    /**
     * Null until the preference cache or a successful network result fills them; rebuildHolderList
     * does nothing while recommends is null.
     */
    private var banners: List<BannerInfo>? = null
    private var recommends: List<Recommend>? = null

    private var userInfo: UserInfo? = null
    /**
     * Called on every scroll event with the backdrop view's height and the accumulated offset; the
     * offset is clamped to the banner height only while the banner row is the first visible one.
     */
    var scrollCallback: ((headerHeight: Int, totalDy: Int) -> Unit)? = null

    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeRecommendV1Binding =
        FragmentHomeRecommendV1Binding::inflate

    /**
     * The view model gets this fragment as its view and lifecycle owner, so its results come back
     * through the onBannerResult and onRecommendResult callbacks below.
     */
    private val viewModel: HomeRecommendViewModelImpl by lazy {
        ViewModelProvider(this).get(HomeRecommendViewModelImpl::class.java).apply {
            contextReference = WeakReference(this@HomeRecommendV1Fragment.context)
            view = this@HomeRecommendV1Fragment
            lifecycleOwner = this@HomeRecommendV1Fragment
            model = createModel()
        }
    }

    private val adapter: RecommendAdapter by lazy {
        RecommendAdapter(requiredContext)
    }

    /**
     * Source list for the adapter; every change reaches the screen only through setItems or a
     * notify call. Header holders survive rebuilds, and index 2 is where the history holder goes.
     */
    private val holderList: ArrayList<BaseBindingHolder<*, *>> = arrayListOf()

    private val bannerHolder: BannerItemHolder by lazy {
        // Built with whatever banners holds at first access, which may be the cached list; later
        // data arrives through setBanner. It also gets bbv, the view that onScrolled translates.
        BannerItemHolder(requiredActivity, banners).apply {
            backdropView = this@HomeRecommendV1Fragment.binding.bbv
        }
    }

    private val recommendClickHolder: HomeButtonHolder by lazy {
        HomeButtonHolder("recommendClick")
    }

    private val historyHolder: HomeHistoryHolder by lazy {
        HomeHistoryHolder(null)
    }

    /**
     * Reads history rows off the main thread, newest UpdateTime first, then applies them on Main.
     * A failing query is only printed and then counts as empty history, which removes the history
     * row. Nothing runs if the fragment has no activity.
     */
    private fun loadHistory() {
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            var dtoComicHistoryList: List<DtoComicHistory>? = null
            try {
                // session!! throws if no session is set; the catch below turns that into empty
                // history.
                val query = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder().also {
                    it.whereOr(
                        DtoComicHistoryDao.Properties.Uid.eq(AppStore.uid),
                        DtoComicHistoryDao.Properties.Uid.eq(""),
                        // 加个or 作为先同步后登陆 或先登陆后同步 的兼容处理
                    )
                    it.orderDesc(DtoComicHistoryDao.Properties.UpdateTime)
                }
                dtoComicHistoryList = query.build().list()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            val historyList = dtoComicHistoryList?.map { it.toHomeComicHistory() }
            launch(Dispatchers.Main) {
                val nullOrEmpty = historyList.isNullOrEmpty()
                val b = adapter.items.contains(historyHolder)
                val logMessage =
                    """********nullOrEmpty = $nullOrEmpty historyList = ${historyList?.size} b = $b"""
                // Empty history: drop the history holder from both holderList and the adapter, but
                // only if the adapter currently has it.
                if (nullOrEmpty) {
                    if (b) {
                        holderList.remove(historyHolder)
                        val indexOf = adapter.items.indexOf(historyHolder)
                        if (indexOf > -1) {
                            adapter.removeItem(indexOf)
                        }
                    }
                } else {
                    // The existing holder is refilled in place. It is inserted at index 2 only
                    // when the adapter lacks it, which assumes the two header holders already sit
                    // at 0 and 1; row 2 is redrawn in both cases.
                    historyHolder.clear()
                    historyHolder.historyList = historyList
                    if (!b) {
                        holderList.add(2, historyHolder)
                        adapter.setItems(holderList)
                    }
                    adapter.notifyItemChanged(2)
                }
            }
        }
    }

    /**
     * Maps each Recommend's styleType to a holder type; values without a branch, such as 6, give
     * no row. For example, styleTypes [1, 6, 5] under the headers yield banner, button, List3,
     * RecommendBanner, bottom. Non-header holders are removed before the new ones are appended, so
     * repeated calls do not duplicate rows.
     */
    private fun rebuildHolderList() {
        if (recommends != null) {
            val createHolderList = arrayListOf<BaseBindingHolder<*, *>>()
            for (recommend in recommends!!) {
                when (recommend.styleType) {
                    1 -> {
                        val recommendListHolder3 = HomeRecommendList3ViewHolder(recommend)
                        createHolderList.add(recommendListHolder3)
                    }

                    2 -> {
                        val recommendification = HomeRecommendItem(recommend)
                        createHolderList.add(recommendification)
                    }

                    3 -> {
                        val recommendListHolder4 = HomeRecommendList1BViewHolder(recommend)
                        createHolderList.add(recommendListHolder4)
                    }

                    4 -> {
                        val recommendSurgeHolder =
                            HomeRecommendList1AViewHolder(recommend)
                        createHolderList.add(recommendSurgeHolder)
                    }

                    5 -> {
                        createHolderList.add(RecommendBannerHolder(recommend))
                    }

                    7 -> {
                        // the event item gets its own copy of the recommend
                        val event =
                            JsonHelper.convert(recommend, Recommend::class.java)
                        val recommendEventItem = HomeRecommendEventItem(event)
                        createHolderList.add(recommendEventItem)
                    }

                    8 -> {
                        val rv = HomeRecommendListCardStackViewHolder(recommend)
                        createHolderList.add(rv)
                    }
                }
            }

            // A missing string yields an empty description for the bottom holder.
            val s = getString(R.string.recommendDes)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            createHolderList.add(RecommendBottomHolder(s, 0))

            // keep the header holders, replace everything else
            holderList.filter {
                it !is BannerItemHolder && it !is HomeButtonHolder && it !is HomeHistoryHolder
            }.forEach {
                holderList.remove(it)
            }

            holderList.addAll(createHolderList)

            adapter.setItems(holderList)
        }
    }

    /**
     * Both requests are asynchronous; their results arrive through the callbacks below.
     */
    private fun refreshData() {
        viewModel.loadBanners(1)
        viewModel.loadRecommends(1)
    }

    /**
     * Success needs code 200 and non-null data; the banner holder is updated and the list cached.
     * Any other result only shows bean.msg as a toast.
     */
    override fun onBannerResult(bean: Bean<List<BannerInfo>>) {
        if (bean.code == 200 && bean.data != null) {
            this.banners = bean.data
            bannerHolder.setBanner(banners)

            // When detached, the holder is still updated but nothing is cached.
            val context = context ?: return
            val title = "banner".appendClassName()
            val content = JsonHelper.toJson(banners)
            if (content != null) {
                context.savePreference(content, title)
            }
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    override fun onBannerFailure(e: Throwable) {

    }

    /**
     * Only code 200 with data changes anything: a PageShow event is logged when the first
     * Recommend carries an abTest value, then the rows are rebuilt and the list cached. Other
     * results keep the current rows and cache.
     */
    override fun onRecommendResult(bean: Bean<List<Recommend>>) {
        if (bean.code == 200 && bean.data != null) {

            bean.data?.let { data ->
                data.firstOrNull()?.let { data ->
                    data.abTest?.let{abTest ->
                        // pvShow 页面展示
                        val pairMap = pairMap(
                            "recommendShow",
                            "key",
                            "recommendShow",
                            abTest,
                        )
                        val jsonObject = JSONObject(pairMap)
                        JsonHelper.toJson(jsonObject)
                        AppLog.onEventV3("PageShow",jsonObject)
                    }
                }
            }

            this.recommends = bean.data
            rebuildHolderList()


            context?.let { context ->
                val title = "recommend".appendClassName()
                val content = JsonHelper.toJson(recommends)
                if (content != null) {
                    context.savePreference(content, title)
                }
            }
        }
    }

    override fun onRecommendFailure(e: Throwable) {

    }

    /**
     * Delivered on the main thread; any code other than 102 or 113 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            102,
            113 -> {
                loadHistory()
            }
        }
    }

    /**
     * The header holders are added at the end of this method, and the history insert at index 2
     * depends on them being present.
     */
    override fun initView() {
        userInfo = AppStore.userInfo

        loadHistory()

        // Acts only when the delivered user info differs from the stored one, so a first value
        // equal to AppStore.userInfo causes no refetch. Row 1 is redrawn only if the adapter has
        // more than one item.
        AppStore.userInfoLiveData.observe(viewLifecycleOwner) {
            if (userInfo != it.data) {
                userInfo = it.data
                recommendClickHolder.userInfo = userInfo
                if (adapter.itemCount > 1) {
                    adapter.notifyItemChanged(1)
                }
                refreshData()
            }
        }

        // Same keys the result callbacks write to; each stays null if nothing is cached.
        banners = PreferenceHelper.getCachedObject(
            requiredContext,
            "banner".appendClassName(),
            object : TypeToken<List<BannerInfo>>() {}
        )
        recommends = PreferenceHelper.getCachedObject(
            requiredContext,
            "recommend".appendClassName(),
            object : TypeToken<List<Recommend>>() {}
        )

        binding.rv.apply {
            layoutManager = LinearLayoutManager(requiredContext)
            adapter = this@HomeRecommendV1Fragment.adapter
        }
        // Headers take positions 0 and 1.
        holderList.add(bannerHolder)
        holderList.add(recommendClickHolder)
        adapter.setItems(holderList)
    }

    override fun initData() {
        binding.refresh.setRefreshEnabled(true)
        binding.refresh.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                refreshData()
            }

            override fun onLoadMore() {
            }
        })
        // Overscroll ratios are forwarded to EventBus subscribers.
        binding.refresh.setOnOutOfBoundsListener(OutOfBoundsEventSender())

        // Local counter captured by both listener methods, holding the accumulated vertical
        // scroll.
        var totalDy = 0
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling stops, the banner holder is told whether its row is the first
                // visible one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                    val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    if (holderList[findFirstVisibleItemPosition] is BannerItemHolder) {
                        bannerHolder.onVisible()
                    } else {
                        bannerHolder.onInvisible()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
                val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                totalDy += dy
                // While the banner row is first, totalDy is clamped to 0..header height and bbv
                // moves up by it. Example: header 600, totalDy 750 becomes 600, translationY -600.
                // Otherwise totalDy keeps growing unclamped.
                if (holderList[findFirstVisibleItemPosition] is BannerItemHolder) {
                    val rootView = (holderList[findFirstVisibleItemPosition].binding as ViewBinding).root
                    val headerHeight = rootView.height
                    if (totalDy < 0) {
                        totalDy = 0
                    }
                    if (totalDy > headerHeight) {
                        totalDy = headerHeight
                    }
                    binding.bbv.translationY = -totalDy.toFloat()
                }
                scrollCallback?.invoke(binding.bbv.height, totalDy)
            }
        })
        // Rows are built right away from any cached recommends, so the feed shows before the
        // network answers.
        refreshData()
        rebuildHolderList()
    }

    override fun onClick(v: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
