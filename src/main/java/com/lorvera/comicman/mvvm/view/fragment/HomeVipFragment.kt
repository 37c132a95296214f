/*
 * Shows the VIP home tab: a banner carousel and a list of recommendation rows. Both are first
 * filled from cached values read through PreferenceHelper and then replaced by server results.
 * initView must run before initData, because it creates the view model that refreshData uses.
 * Server results come back through i for banners and n for recommends. On code 200 with data, each
 * stores the list, redraws its section and hands the JSON and key to a.U. EventBus messages
 * trigger refreshes and pause or resume the banner.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k0
import com.bytedance.sdk.commonsdk.biz.proguard.banner.o
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeVipBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.view.adapter.HomeRecommendAdapter
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList1AViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList1BViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendList3ViewHolder
import com.lorvera.comicman.mvvm.view.adapter.homeviewholder.HomeRecommendListCardStackViewHolder
import com.lorvera.comicman.mvvm.viewmode.HomeRecommendViewModelImpl
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.banner.BannerVip
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode

class HomeVipFragment :
        BaseFragment<FragmentHomeVipBinding>(), j0 {

    /**
     * Set only in initView; calling refreshData before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: k0
    /**
     * Replaced on every setupRecommend call that has data, so the RecyclerView gets a new adapter
     * each time.
     */
    lateinit var recommendAdapter: HomeRecommendAdapter

    /**
     * Null until the cache or a response supplies a list; the banner click and subscript callbacks
     * do nothing while it is null.
     */
    var banners: List<BannerInfo>? = null
    var recommends: List<Recommend>? = null

    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeVipBinding = HomeVipBindingInflator


    override fun initView() {
        // activity!! throws if the fragment has no activity at this point.
        val context = activity!!
        //顶部填充状态栏
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The title icon gets top padding equal to the status bar height, or -1 when that
        // dimension is not found.
        binding.icTitle.setPadding(0, if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else -1, 0, 0)
        // Without a context the rest of the setup is skipped, including creating the view model.
        val ctx = this.context ?: return

        // Posting runs the height calculation after the banner is laid out, because it reads
        // banner.width.
        binding.banner.post(BannerHeightRunnable(ctx, this))
        lifecycle.addObserver(binding.banner)

        binding.rv.apply {
            layoutManager = LinearLayoutManager(ctx)
            isNestedScrollingEnabled = false
        }
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned while the fragment lives.
        val vm = ViewModelProvider(this)[HomeRecommendViewModelImpl::class.java]
        val owner: Any = this
        // The owner is always this fragment, never an Activity, so the else branch runs and the
        // reference holds the fragment's context.
        if (owner is Activity) {
            vm.contextReference = WeakReference(owner.baseContext)
        } else {
            vm.contextReference = WeakReference(this.context)
        }
        vm.owner = this
        vm.view = this
        vm.model = vm.createModel()
        viewModel = vm as k0
    }

    override fun initData() {
        binding.apply {
            refresh.setRefreshEnabled(true)
            // Pull-to-refresh reloads both lists; load-more is left empty.
            refresh.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
                override fun onRefresh() {
                    refreshData()
                }

                override fun onLoadMore() {
                }
            })
            refresh.setOnOutOfBoundsListener(OverScrollListener())


            banner.setImageLoader(BannerImageLoader())
            banner.setIndicatorView(indicator)
            banner.setOnItemClickListener(object : BannerVip.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Clicks that arrive while banners is null are ignored; otherwise the item at
                    // the clicked position is opened.
                    banners?.let { list ->
                        AdNavigator.openBanner(list[position])
                    }
                }
            })

            // These callbacks decorate each page. a shows the VIP label only when isShowVipIc is
            // true. b shows the hot label unless is_new is 0.
            binding.banner.setImageLoaderSubscript(object : o {
                override fun a(context: Context, path: Any, imageView: ImageView, position: Int) {
                    banners?.let { list ->
                        if (position >= list.size) return
                        val banner = list[position]
                        imageView.setImageResource(R.drawable.vip_label)
                        imageView.visibility = if (banner.isShowVipIc) View.VISIBLE else View.GONE
                    }
                }

                override fun b(context: Context, path: Any, textView: TextView, position: Int) {
                    banners?.let { list ->
                        if (position >= list.size) return
                        val banner = list[position]
                        val isNew = banner.is_new
                        textView.setBackgroundResource(R.drawable.hot_label)
                        textView.text = StringCodec.decodeWithSalt(getString(R.string.home_hot), "lf")
                        textView.visibility = if (isNew == 0) View.GONE else View.VISIBLE
                    }
                }
            })

            binding.scroll.addOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                }
            })

            // 初始化数据
            banners = PreferenceHelper.getCachedObject(activity!!,
                    a.h(HomeVipFragment::class.java, StringBuilder(), "banner"),
                    BannerInfoListType())
            recommends = PreferenceHelper.getCachedObject(activity!!,
                    a.h(HomeVipFragment::class.java, StringBuilder(), "recommend"),
                    RecommendListType())
            // refreshData only starts the requests; setupBanner and setupRecommend then draw
            // whatever the cache returned.
            refreshData()
            setupBanner()
            setupRecommend()
        }
    }

    override fun onClick(v: View) {
    }

    /** banner */
    fun setupBanner() {
        val list: MutableList<String> = ArrayList()
        banners?.let { data ->
            data.forEach {
                // thumb!! throws if any banner has a null thumbnail.
                list.add(it.thumb!!)
            }
            // Each page stays for 3500 ms, and 800 is passed as the transition speed.
            binding.banner.setDuration(3500L)
            binding.banner.setSpeed(800)
            binding.banner.setImages(list)
            binding.banner.let {
                // The isAutoPlay check keeps auto-play from being started again when the banner is
                // set up after a refresh.
                if (!it.isAutoPlay) {
                    it.startAutoPlay()
                    it.isAutoPlay = true
                }
            }
        }
    }


    /** 推荐数据 */
    fun setupRecommend() {
        recommends?.let {
            recommendAdapter = HomeRecommendAdapter(activity!!)
            binding.rv.adapter = recommendAdapter

            val section = mutableListOf("kagjag", "knakga", "agkgndjhjakb")
            val dataList: MutableList<BaseBindingHolder<*, *>> = ArrayList()
            it.forEach { data ->
                when (data.styleType) {
                    1 -> dataList.add(HomeRecommendList3ViewHolder(data, 1))
                    2 -> dataList.add(com.bytedance.sdk.commonsdk.biz.proguard.m6.h(data, 1))
                    3 -> dataList.add(HomeRecommendList1BViewHolder(data, 1))
                    4 -> dataList.add(HomeRecommendList1AViewHolder(data, 1))
                    5 -> dataList.add(com.bytedance.sdk.commonsdk.biz.proguard.m6.d(data))
                    7 -> {
                        section.add("fana")
                        val next = JsonHelper.convert(data, Recommend::class.java)
                        dataList.add(com.bytedance.sdk.commonsdk.biz.proguard.m6.j(next, 1))
                    }
                    8 -> dataList.add(HomeRecommendListCardStackViewHolder(data))
                }
            }

            section.add("ijgaiogioang")
            // A footer row with argument 2 always closes the list, even when no recommend produced
            // a row.
            dataList.add(com.bytedance.sdk.commonsdk.biz.proguard.m6.e(StringCodec.decodeWithSalt(getString(R.string.recommend_bottom), "lf"), 2))
            recommendAdapter.setItems(dataList)
            JsonHelper.toJson(section).toString()
        }
    }

    /** 请求数据 */
    fun refreshData() {
        // Both requests receive 4. Their responses are handled in i for banners and n for
        // recommends.
        viewModel.L(4)
        viewModel.R(4)
    }

    /**
     * Only code 200 with non-null data replaces banners. Any other result shows bean.msg in a
     * toast and keeps the old list.
     */
    override fun i(bean: Bean<List<BannerInfo>>) {
        if (bean.code == 200 && bean.data != null) {
            this.banners = bean.data
            setupBanner()

            // Without a context the new list is still shown, but it is not passed on to a.U.
            val ctx = context ?: return
            val key = a.h(HomeVipFragment::class.java, StringBuilder(), "banner")
            val value = JsonHelper.toJson(banners)
            value?.let { data ->
                a.U(ctx, "context", key, "title", data, "content", key, 0, key, data)
            }
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    override fun j(e: Throwable) {
    }

    override fun a(e: Throwable) {
    }

    /**
     * Unlike i, a failed or empty result here shows no toast and leaves recommends unchanged.
     */
    override fun n(bean: Bean<List<Recommend>>) {
        if (bean.code == 200 && bean.data != null) {
            this.recommends = bean.data
            setupRecommend()
            context?.let {
                val key = a.h(HomeVipFragment::class.java, StringBuilder(), "recommend")
                val value = JsonHelper.toJson(recommends)
                value?.let { data ->
                    a.U(it, "context", key, "title", data, "content", key, 0, key, data)
                }
            }
        }
    }

    /**
     * Runs on the main thread. Code 135 reloads both lists. Code 101 carries an Int: 1 resumes the
     * banner and any other value pauses it.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            135 -> {
                refreshData()
            }
            101 -> {
                // The cast throws ClassCastException if a code 101 message carries anything other
                // than an Int.
                val value = event.data as Int
                if (value == 1) {
                    binding.banner.onResume()
                } else {
                    binding.banner.onPause()
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
