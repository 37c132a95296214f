/*
 * Shows the home hot feed as one RecyclerView whose rows come from holderList: a banner row, a
 * hot-click row, an optional history row, then recommendation rows chosen by styleType and a
 * closing bottom row. initView reads cached banner and recommend lists, so rows appear before the
 * network answers. loadFirstPage then asks the view model for both lists, and the success
 * callbacks replace the lists, rebuild rows and write the JSON back to preferences. History is
 * queried from the database on an IO coroutine and added or removed at position 2 on the main
 * thread. Scrolling moves the banner backdrop and reports to scrollCallback, and pull-to-refresh
 * reloads both lists.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bytedance.applog.AppLog
import com.lorvera.comicman.mvvm.view.fragment.HotFeedView as HomeRecommendView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.HomeRecommendViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper as EventTracker
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder as BaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.BannerItemHolder as HomeBannerHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeButtonHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeHistoryHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendItem
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeRecommendEventItem as HomeRecommendStyle7Holder
import com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBannerHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.RecommendBottomHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore as UserManager
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeHotV1Binding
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
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class HomeHotV1Fragment :
    BaseFragment<FragmentHomeHotV1Binding>(), HomeRecommendView {
    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeHotV1Binding = FragmentHomeHotV1Binding::inflate
    /**
     * Built on first access, which also wires the weak context reference, the view callbacks and
     * the lifecycle owner before createModel runs. Since this object is a Fragment, the reference
     * holds the fragment's context as it is at that moment.
     */
    private val viewModel: HomeRecommendViewModel by lazy {
        val owner: Any = this
        val model = ViewModelProvider(this).get(HomeRecommendViewModelImpl::class.java)
        if (owner is Activity) {
            model.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            model.contextReference = WeakReference(owner.context)
        }
        model.view = this
        model.lifecycleOwner = this
        model.model = model.createModel()
        model
    }
    val adapter: HomeHotAdapter by lazy {
        HomeHotAdapter(requiredContext)
    }
    /**
     * Null until the cache read or a successful response fills it; while recommends is null,
     * refreshList does nothing.
     */
    private var banners: List<BannerInfo>? = null
    private var recommends: List<Recommend>? = null
    /**
     * Rows in display order, handed to the adapter by setItems: 0 is the banner, 1 is hot-click,
     * and 2 is history when present. The scroll listener indexes this list by adapter position, so
     * it must stay in step with the adapter's items.
     */
    private val holderList = mutableListOf<BaseHolder<*, *>>()
    /**
     * Created lazily in initView after the cache read, so it starts with the cached banners, and
     * it drives the bbv backdrop view.
     */
    val bannerHolder by lazy {
        HomeBannerHolder(requiredActivity, banners).also {
            it.backdropView = binding.bbv
        }
    }
    private val hotClickHolder by lazy {
        HomeButtonHolder("hotClick")
    }
    /**
     * Starts with no histories; initHistory fills it before it is ever inserted into the list.
     */
    private val historyHolder by lazy {
        HomeHistoryHolder(null)
    }
    /**
     * Last user seen, compared with each LiveData emission to detect a login or user change.
     */
    var userInfo: UserInfo? = null

    override fun initView() {
        // Seeding from the current user means an emission equal to it neither reloads the feed nor
        // redraws the hot-click row.
        userInfo = UserManager.userInfo
        UserManager.userInfoData.observe(viewLifecycleOwner) {
            if (userInfo != it.data) {
                userInfo = it.data
                // Position 1 is the hot-click row, and the size check makes sure that row exists
                // before it is notified.
                if (adapter.itemCount > 1) {
                    adapter.notifyItemChanged(1)
                }
                loadFirstPage()
            }
        }
        // Cached lists show rows before the network answers. The key is the class's toString plus
        // a suffix, e.g. "class com.lorvera.comicman.mvvm.view.fragment.HomeHotV1Fragmentbanner".
        banners = PreferenceHelper.read(activity!!, "${this::class.java}banner", BannerListTypeToken())
        recommends = PreferenceHelper.read(activity!!, "${this::class.java}recommend", RecommendListTypeToken())

        // Banner and hot-click are added first so they hold positions 0 and 1; history is later
        // inserted at 2.
        binding.rv.layoutManager = LinearLayoutManager(requiredContext)
        binding.rv.adapter = adapter
        holderList.apply {
            add(bannerHolder)
            add(hotClickHolder)
        }
        adapter.setItems(holderList)
        initHistory()
    }

    override fun initData() {
        binding.springLayout.setRefreshEnabled(true)
        binding.springLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {

            override fun onRefresh() {
                loadFirstPage()
            }

            // Loading more is not used on this page
            override fun onLoadMore() {
            }
        })
        // Overscroll past the layout's bounds is forwarded as an EventBus message by
        // OutOfBoundsListener.
        binding.springLayout.setOnOutOfBoundsListener(OutOfBoundsListener())

        // Running sum of dy captured by both scroll callbacks; it is only clamped while the banner
        // row is the first visible row.
        var scrollY = 0
        binding.rv.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only when scrolling stops, telling the banner holder whether it is the top
                // visible row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    if (holderList[firstVisibleItemPosition] is HomeBannerHolder) {
                        bannerHolder.onVisible()
                    } else {
                        bannerHolder.onInvisible()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Example: with a 600px banner row, dy events adding up to 700 clamp scrollY to
                // 600, so the backdrop moves to -600px; scrolling back 100 gives 500 and -500px.
                scrollY = scrollY + dy
                // Moves the banner backdrop along with the list, clamped to the banner's height
                if (holderList[firstVisibleItemPosition] is HomeBannerHolder) {
                    val h = (holderList[firstVisibleItemPosition].binding as ViewBinding).root.height
                    if (scrollY < 0) {
                        scrollY = 0
                    }
                    if (scrollY > h) {
                        scrollY = h
                    }
                    binding.bbv.translationY = -scrollY.toFloat()
                }
                // Fires on every scroll event, also when the banner is off screen, with the
                // backdrop height and the current scrollY.
                scrollCallback?.invoke(binding.bbv.height, scrollY)
            }
        })
        loadFirstPage()
        // Draws any cached recommends right away while the request from loadFirstPage is still
        // pending.
        refreshList()
    }

    /**
     * Builds one holder per recommend by styleType; types with no branch, such as 6, add no row.
     * The bottom row is always appended last, then every row except banner, hot-click and history
     * is swapped for the new ones.
     */
    fun refreshList() {
        recommends?.also {
            val hList = mutableListOf<BaseHolder<*, *>>().apply {
                it.forEach { recommend ->
                    when(recommend.styleType) {
                        1 -> add(HomeRecommendList3ViewHolder(recommend))

                        2 -> add(HomeRecommendItem(recommend))

                        3 -> add(HomeRecommendList1BViewHolder(recommend))

                        4 -> add(HomeRecommendList1AViewHolder(recommend))

                        5 -> add(RecommendBannerHolder(recommend))

                        8 -> add(HomeRecommendListCardStackViewHolder(recommend))

                        // Style 7 takes the result of EventTracker.copy on the recommend rather
                        // than the list element itself.
                        7 -> add(HomeRecommendStyle7Holder(EventTracker.copy(recommend, Recommend::class.java)))
                    }
                }
            }
            hList.add(RecommendBottomHolder(StringCodec.decodeWithSalt(getString(R.string.berecommendedbottommessage), "lf"), 0))

            // Keep the banner, hot-click and history rows; replace everything else
            val removes = mutableListOf<BaseHolder<*, *>>()
            holderList.forEach {
                if (it !is HomeBannerHolder && it !is HomeButtonHolder && it !is HomeHistoryHolder) {
                    removes.add(it)
                }
            }
            removes.forEach {
                holderList.remove(it)
            }
            holderList.addAll(hList)
            adapter.setItems(holderList)
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Set by whoever hosts this fragment; while it is null, scroll positions are not reported.
     */
    var scrollCallback: ((htFloat: Int, value: Int) -> Unit)? = null

    /**
     * Both requests go out together, and their results return through the onBannerList and
     * onHotList callbacks. This runs on the first load, on pull-to-refresh and after a user
     * change.
     */
    private fun loadFirstPage() {
        viewModel.loadBannerList(2)
        viewModel.loadHotList(2)
    }

    /**
     * Delivered on the main thread; codes 102 and 113 make the history row reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage<Any>) {
        when (event.code){
            102, 113-> {
                initHistory()
            }
        }
    }

    /**
     * A failed hot list is logged to analytics only while a current activity exists, then a toast
     * is shown; the rows already shown stay.
     */
    override fun onHotListFail(e: Throwable) {
        val map = hashMapOf<String, Any>(
            "result" to "fail",
            "msg" to e.toString(),
            "name" to "homeHotList"
        )
        ActivityStack.currentActivity()?.also {
            MobclickAgent.onEventObject(it, "homePageShow", map)
        }
        ToastHelper.show("建议切换网络，下拉刷新重试～")
    }

    override fun onHotListSuccess(bean: Bean<List<Recommend>>) {
        val map = hashMapOf<String, Any>(
            "result" to "success",
            "code" to "${bean.code}",
            "msg" to "${bean.msg}",
            "name" to "homeHotList"
        )
        ActivityStack.currentActivity()?.also {
            MobclickAgent.onEventObject(it, "homePageShow", map)
        }
        // Only code 200 with data replaces the list; other codes are logged above and nothing else
        // happens, with no toast, unlike the banner path.
        if (bean.code == 200 && bean.data != null) {
            recommends = bean.data
            // The first recommend's abTest value is sent as the hotShow property; nothing is sent
            // when the list is empty or abTest is null.
            bean.data?.firstOrNull()?.abTest?.also {
                val properties: Map<String, String?> = linkedMapOf("hotShow" to it)
                val jsonObject = JSONObject(properties)
                EventTracker.toJson(jsonObject)
                AppLog.onEventV3("PageShow", jsonObject)
            }
            refreshList()
            context?.also {
                // The key is built the same way as in initView; nothing is written when the
                // fragment has no context or serialization returns null, and apply writes in the
                // background.
                val key = "${this::class.java}recommend"
                val content = EventTracker.toJson(recommends)
                if (content != null) {
                    it.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, content).apply()
                }
            }
        }
    }

    override fun onBannerListSuccess(bean: Bean<List<BannerInfo>>) {
        val map = hashMapOf<String, Any>(
            "result" to "success",
            "code" to "${bean.code}",
            "msg" to "${bean.msg}",
            "name" to "homeBannerList"
        )
        ActivityStack.currentActivity()?.also {
            MobclickAgent.onEventObject(it, "homePageShow", map)
        }
        // A non-200 code or null data keeps the current banners and shows the server message
        // instead.
        if (bean.code == 200 && bean.data != null) {
            banners = bean.data
            bannerHolder.setBanner(banners)
            context?.also {
                val key = "${this::class.java}banner"
                val content = EventTracker.toJson(banners)
                if (content != null) {
                    it.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, content).apply()
                }
            }
        } else {
            ToastHelper.show(bean.msg)
        }
    }

    /**
     * A failed banner request is only logged, so cached or earlier banners stay on screen.
     */
    override fun onBannerListFail(e: Throwable) {
        val map = hashMapOf<String, Any>(
            "result" to "fail",
            "msg" to e.toString(),
            "name" to "homeBannerList"
        )
        ActivityStack.currentActivity()?.also {
            MobclickAgent.onEventObject(it, "homePageShow", map)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Queries history rows whose Uid is the current uid or empty, newest UpdateTime first, on an
     * IO coroutine tied to the activity's lifecycle. Any exception, including the one thrown when
     * session is null, is printed and treated as no history. Nothing happens if the fragment has
     * no activity.
     */
    fun initHistory() {
        activity?.also {
            it.lifecycleScope.launch(Dispatchers.IO) {
                val historyList = try {
                    DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder().also {
                        it.where(
                            it.or(
                                DtoComicHistoryDao.Properties.Uid.eq(UserManager.uid),
                                DtoComicHistoryDao.Properties.Uid.eq("")
                            )
                        )
                        it.orderDesc(DtoComicHistoryDao.Properties.UpdateTime)
                    }.list()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }?.map {
                    it.toHomeComicHistory()
                }
                // Adapter and holderList changes are made on the main thread only.
                launch(Dispatchers.Main){
                    val nullOrEmpty = historyList.isNullOrEmpty()
                    // Whether the history row is on screen right now decides between removing it,
                    // inserting it and just refreshing it.
                    val b = adapter.items.contains(historyHolder)
                    if (nullOrEmpty) {
                        if (b) {
                            // Taken out of both holderList and the adapter's items so the two
                            // lists stay aligned.
                            holderList.remove(historyHolder)
                            adapter.items.indexOf(historyHolder).also {
                                if (it > -1) {
                                    adapter.removeAt(it)
                                }
                            }
                        }
                    } else {
                        historyHolder.also {
                            // The holder is cleared before new histories are assigned, both for a
                            // new row and for one already shown.
                            it.reset()
                            it.histories = historyList
                        }
                        // The history row sits right below the banner and hot-click rows
                        if (!b) {
                            holderList.add(2, historyHolder)
                            adapter.setItems(holderList)
                        }
                        // Also runs when the row already existed, so its changed content is
                        // redrawn in place.
                        adapter.notifyItemChanged(2)
                    }
                }
            }
        }
    }
}
