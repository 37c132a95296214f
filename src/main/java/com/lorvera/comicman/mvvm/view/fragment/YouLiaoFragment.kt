/*
 * Shows a vertically paged feed of videos, open only to VIP users, with one item playing at a
 * time. The fragment sets up a ViewModel that fetches pages of 30 URLs and reports back through g,
 * which decodes the payload, appends only URLs not already held and refreshes the adapter. A
 * PagerSnapHelper makes each scroll settle on a single item. When scrolling stops, that item's
 * player, cover and progress bar replace the previous ones, and setupPlayer loads the URL at that
 * adapter position. Playback pauses on hide, pause and view teardown, and resumes only while the
 * user is a VIP and the page is visible.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b3
import com.bytedance.sdk.commonsdk.biz.proguard.comicui.j
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentYouliaoBinding
import com.lorvera.comicman.databinding.ItemVideoBinding
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.adapter.VideoViewAdapter
import com.lorvera.comicman.mvvm.view.widget.player.MPVV
import com.lorvera.comicman.mvvm.viewmode.VideoListVideoModelImpl
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

class YouLiaoFragment :
    BaseFragment<FragmentYouliaoBinding>(),
    b3 {
    /**
     * Set from VipUtils.isAnyVip() on every user-info emission, not from a separate login check.
     * It gates refresh, load more and every start of playback.
     */
    private var loggedIn: Boolean = false

    // 视频适配器实例，用于管理视频数据
    private var videoAdapter: VideoViewAdapter? = null

    // PagerSnapHelper 用于实现类似轮播图的平滑滚动效果
    private lateinit var snapHelper: PagerSnapHelper

    // 线性布局管理器，用于管理视频列表的布局
    private var layoutManager: LinearLayoutManager? = null

    // 视频播放器实例
    private var player: MPVV? = null

    // 视频封面覆盖层
    private var playerCover: View? = null

    // 加载进度条
    private var loadingBar: ProgressBar? = null

    // 当前播放的视频位置
    private var currentPosition = 0

    // 标记当前页面是否隐藏
    private var hidden = false

    /**
     * Assigned only inside the context?.let block of initView, so any use before initView has run
     * with a non-null context throws.
     */
    lateinit var videoViewModel: VideoListVideoModelImpl

    override fun createBindingInflater(): (LayoutInflater) -> FragmentYouliaoBinding = FragmentYouliaoBinding::inflate

    override fun initView() {
        // 确保上下文非空
        context?.let {
            // 监听用户信息变化
            AppStore.userInfoLiveData.observe(viewLifecycleOwner, { result ->
                if (VipUtils.isAnyVip()) {
                    loggedIn = true
                    videoViewModel.getVideoList(pageNumber, 30)
                } else {
                    loggedIn = false
                    updateVisibility()

                }
            })

            // 获取视频列表ViewModel
            val viewModel = ViewModelProvider(this@YouLiaoFragment).get(
                VideoListVideoModelImpl::class.java
            )
            // 绑定ViewModel的上下文与宿主
            val host: Any = this@YouLiaoFragment
            if (host is Activity) {
                viewModel.weakContext = WeakReference(host.baseContext)
            } else {
                viewModel.weakContext = WeakReference(context)
            }
            // The fragment is passed as both lifecycle owner and view callback before createModel
            // runs, so fetched results come back through g below.
            viewModel.lifecycleOwner = this@YouLiaoFragment
            viewModel.view = this@YouLiaoFragment
            viewModel.model = viewModel.createModel()
            videoViewModel = viewModel

            // 设置布局管理器
            layoutManager = LinearLayoutManager(activity)
            binding.rv.layoutManager = layoutManager

            // 初始化适配器
            videoAdapter = VideoViewAdapter(it)
            binding.rv.adapter = videoAdapter
            // 初始化 PagerSnapHelper
            snapHelper = PagerSnapHelper()
            // Attaching the snap helper lets one fling land on exactly one item, and lets
            // findSnapView in the scroll listener report which item is in view.
            snapHelper.attachToRecyclerView(binding.rv)

            // 禁用SpringLayout的嵌套滚动
            binding.sl.isNestedScrollingEnabled = false
        }
    }


    private var pageNumber = 1

    private var videoUrls = mutableListOf<String>()

    override fun initData() {
        // These listeners are wired after initView, which is why videoAdapter is already set when
        // the bound listener is attached further down. If initView had not created it, the ?.
        // would skip the listener silently.
        binding.sl.setRefreshEnabled(true)
        binding.sl.setLoadMoreEnabled(true)
        binding.plan.setOnClickListener(this)
        // Refresh resets to page 1 and load more advances the page. Neither clears videoUrls, so a
        // refresh only adds URLs that are new. Non-VIP users trigger no request at all.
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                if (loggedIn) {
                    pageNumber = 1
                    videoViewModel.getVideoList(pageNumber, 30)
                }

            }

            override fun onLoadMore() {
                if (loggedIn) {
                    pageNumber++
                    videoViewModel.getVideoList(pageNumber, 30)
                }
            }
        })

        // 添加滚动监听器，处理滚动时的视频播放状态
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Players switch only once scrolling is idle. The old player is paused before the
                // fields move to the snapped item, so the previous video stops before the new one
                // is set up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerView = snapHelper.findSnapView(layoutManager)
                    centerView?.let {
                        // 暂停当前播放器
                        player?.pause()

                        player = it.findViewById(R.id.ed)
                        playerCover = it.findViewById(R.id.background)
                        loadingBar = it.findViewById(R.id.bs)
                        currentPosition = binding.rv.getChildAdapterPosition(it)
                        // 设置播放器
                        setupPlayer(this@YouLiaoFragment)
                    }
                }
            }
        })

        // 设置视频绑定监听器，初始化第一个视频
        videoAdapter?.listener = object : VideoViewAdapter.OnVideoBoundListener {
            // Takes the player only while player is null, which means on first load or after
            // onDestroyView cleared it. Later binds while scrolling leave the current player
            // alone. The position is forced to 0 because this is the first item bound.
            override fun onVideoBound(binding: ItemVideoBinding) {
                // 仅当播放器为空时才设置
                if (player == null) {
                    player = binding.ed
                    playerCover = binding.background
                    loadingBar = binding.bs
                    currentPosition = 0
                    setupPlayer(this@YouLiaoFragment)
                }
            }
        }
    }
    
    private fun updateVisibility() {
        // 根据用户登录状态更新UI可见性
        val foo = if (loggedIn) View.GONE else View.VISIBLE
        // The overlay covers the feed for non-VIP users and is removed for VIPs.
        binding.view.visibility = foo

        if(loggedIn && !hidden){
            // 如果用户已登录且页面可见，开始播放视频
            player?.start()
        }
    }

    companion object {
        @JvmField
        val initialValue = 0

        // 初始化播放器
        private fun setupPlayer(fragment: YouLiaoFragment) {
            fragment.player?.apply {
                // 设置播放监听器
                setOnPlayListener(j(fragment))
            }
            // 设置播放器的视频 URL
            fragment.player?.setUrl(fragment.videoAdapter?.items?.get(fragment.currentPosition) as String?)
        }
    }

    override fun f() {}

    override fun g(stringBean: Bean<String>) {
        // Any code other than 200 leaves the list and adapter untouched.
        if (stringBean.code == 200) {
            val decoded = stringBean.data?.let { StringCodec.decodeDoubleBase64(it) }

            val list =
                JsonHelper.fromJson(
                    decoded,
                    object : TypeToken<List<String>>() {}) as List<String>?

            list?.let {
                // The filter checks against URLs held before this response. For example, held [u1,
                // u2] plus incoming [u2, u3] gives [u1, u2, u3]. A URL repeated within one
                // response is not filtered out.
                videoUrls.addAll(list.filterNot { it in videoUrls })
            }

            // The whole accumulated list is handed over each time, followed by a full rebind
            // rather than a range insert.
            videoAdapter?.setItems(videoUrls)
            videoAdapter?.notifyDataSetChanged()

            a.D("======").append(videoUrls).toString()
        }
    }

    override fun onClick(v: View) {
        if(v.id == R.id.plan){
            val bundle = a.T("form", "youLiao", "comicId", "")
            // A voucher type of 3 opens SpecialEventActivity. Any other type, including a null
            // voucherDetail, opens Vip2Activity. The two checks are complementary, so exactly one
            // screen opens.
            if(AppStore.voucherDetail?.type == 3){
                ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
            }

            if(AppStore.voucherDetail?.type != 3)
                ActivityStack.startActivity(Vip2Activity::class.java, bundle)

            activity
            hashMapOf("time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis())))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stored before branching so updateVisibility below reads the new value.
        this.hidden = hidden
        if (hidden) {
            // 当页面隐藏时，暂停视频播放
            player?.pause()
        } else {

            if(loggedIn){
            // 否则，开始播放视频并更新UI可见性
                player?.start()}
            updateVisibility()

        }
    }

    /**
     * Pauses regardless of VIP status or visibility; onResume decides whether to start again.
     */
    override fun onPause() {
        super.onPause()
        // 确保在页面暂停时暂停视频播放
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts only when the page is shown and the user is a VIP. updateVisibility then
        // refreshes the overlay for the current status.
        if (!hidden && loggedIn) {
            // 在页面恢复时，继续播放视频
            player?.start()
        }
        updateVisibility()
    }


    /**
     * Clears the view-bound references so nothing outlives the view. Nulling player also lets
     * onVideoBound claim the first item again when the view is recreated.
     */
    override fun onDestroyView() {
        player?.pause()
        player = null
        playerCover = null
        loadingBar = null
        layoutManager = null
        super.onDestroyView()
    }
}
