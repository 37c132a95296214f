/*
 * Runs the home screen's inner tab pager and keeps its header, tab colours and floating drag view
 * in step with whichever page is showing. initView builds the page list from AppStore.config, sets
 * up the ad view model and the tab listener, and then attaches the pager adapter. initData then
 * hooks each page's scroll callback. Each page stores its own scroll offset as scrollY / 100. When
 * that page is current, the offset drives applyHeaderState and updateTabColors around a 0.5
 * threshold. initView must run before initData, because the scroll hooks read the lateinit pages
 * that initView creates.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeBinding
import com.lorvera.comicman.databinding.HomeTabUpdateBinding
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.CategoryActivity
import com.lorvera.comicman.mvvm.view.activity.SearchActivity
import com.lorvera.comicman.mvvm.view.activity.ShortVideoActivity
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.google.android.material.tabs.TabLayout
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseFragmentPagerAdapter
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference
import java.lang.reflect.Field

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HomeFragment :
    BaseFragment<FragmentHomeBinding>(),
    b {

    override fun createBindingInflater(): (LayoutInflater) -> FragmentHomeBinding = FragmentHomeBinding::inflate

    /**
     * Pages in tab order. Its indices must match tabTitles and the TabLayout positions, so any
     * insert or removal has to be mirrored in tabTitles and pushed to pagerAdapter.
     */
    lateinit var fragments: MutableList<Fragment>

    lateinit var homeRecommendFragment: HomeRecommendV1Fragment

    lateinit var shortVideoFragment: ShortVideoFragment

    lateinit var homeHotFragment: HomeHotV1Fragment

    /**
     * Mutable because initView may put a title at index 0 and add one at the end. The list is not
     * reset there, so titles added to it stay for the life of the instance.
     */
    private val tabTitles = arrayListOf("男频", "女频", "激情短剧")

    /**
     * Still null while the coMember branch in initView runs, so its pagerAdapter?. calls do
     * nothing on the first pass. The adapter is built afterwards from the lists as already
     * adjusted.
     */
    private var pagerAdapter: BaseFragmentPagerAdapter? = null

    /**
     * Index of the last selected page other than short video. Selecting the short-video tab moves
     * the pager back to this index.
     */
    var currentTabPosition = 0

    /**
     * Last shouldElevate value given to applyHeaderState. It lets that method swap icons and
     * elevation only when the state changes.
     */
    private var elevated: Boolean = false
    /**
     * Each offset is scrollY / 100, so 50 px crosses the 0.5 header threshold. They are not capped
     * here; tabRatio caps what it returns at 1.
     */
    var recommendOffset: Float = 0.0f
    var hotOffset: Float = 0.0f
    var newWorksOffset: Float = 0.0f
    var vipUnionOffset: Float = 0.0f

    /**
     * Limits the q0("25") call to the first VIP pass of updateDragAdVisibility on this instance.
     * "24" is sent on every VIP pass.
     */
    private var adShownCount = 0

    /** Set by MainActivity: asks it to re-evaluate the status bar from the current inner tab. */
    var popupCount: (() -> Unit)? = null

    /** The header fade (0..1) of the page at each tab position, as MainActivity reads it. */
    private fun tabRatio(position: Int): Float = when (if (::fragments.isInitialized) fragments.getOrNull(position) else null) {
        is HomeNewWorksFragment -> newWorksOffset
        is HomeHotV1Fragment -> hotOffset
        is HomeRecommendV1Fragment -> recommendOffset
        is JoIntFragment -> vipUnionOffset
        else -> 0f
    }.coerceAtMost(1f)

    /**
     * Positions are counted after any new-works insert. Index 0 is the new-works page unless
     * versionControl is 1. The short-video page and positions past the list give 0.
     */
    val firstTabRatio: Float get() = tabRatio(0)
    val secondTabRatio: Float get() = tabRatio(1)
    val thirdTabRatio: Float get() = tabRatio(2)
    val fourthTabRatio: Float get() = tabRatio(3)

    /** MainActivity: 0 while its coupon float shows (the floating ad steps aside), 1 when it is gone. */
    fun updateCouponFloat(state: Int) = setDragViewVisible(state)

    /** The scroll listener a page reports to, under the name HomeFragmentScrollLambda reads. */
    val _notifyScroll: ((Int, Int) -> Unit)? get() = onScrollChanged

    /**
     * Static entry that forwards to the private member, so code outside an instance can update a
     * given fragment's header.
     */
    companion object {
        /** The header state as HomeFragmentScrollLambda sets it. */
        fun applyHeaderState(fragment: HomeFragment, shouldElevate: Boolean, alpha: Float) =
            fragment.applyHeaderState(fragment, shouldElevate, alpha)
    }

    /**
     * Only for non-VIP users. The key is marked before s6.h.b is called, so each key fires at most
     * once while AppStore.interstitialShown keeps it. A VIP visit leaves the key unset.
     */
    private fun showInterstitialOnce(fragment: HomeFragment, posId: Int, key: String) {
        if (VipUtils.isNotVip() && (AppStore.interstitialShown[key] != true)) {
            AppStore.interstitialShown[key] = true
            com.bytedance.sdk.commonsdk.biz.proguard.s6.h.b(fragment.requiredActivity)
        }
    }

    /**
     * Swaps icons and elevation only when shouldElevate differs from elevated, but it always sets
     * the alpha and calls popupCount. Example: offsets 0.3 then 0.7 switch to the raised icons
     * once, at 0.7. A later 0.8 only changes the alpha.
     */
    private fun applyHeaderState(fragment: HomeFragment, shouldElevate: Boolean, alpha: Float) {
        if (shouldElevate && !fragment.elevated) {
            fragment.binding.ivSearch.setImageResource(R.drawable.search_ic_up)
            fragment.binding.ivCategory.setImageResource(R.drawable.category_ic_up)
            fragment.binding.fl.elevation = 2f
            fragment.binding.flTop.elevation = 2f
        } else if (!shouldElevate && fragment.elevated) {
            fragment.binding.ivSearch.setImageResource(R.drawable.ic_search)
            fragment.binding.ivCategory.setImageResource(R.drawable.home_ic_category)
            fragment.binding.fl.elevation = 0f
            fragment.binding.flTop.elevation = 0f
        }
        fragment.binding.fl.alpha = alpha
        fragment.elevated = shouldElevate
        fragment.popupCount?.invoke()
    }

    /**
     * Posted to the decor view, so it runs on the UI thread. It returns with no effect when there
     * is no activity or window. State 1 shows the view; any other value hides it.
     */
    fun setDragViewVisible(state: Int) {
        val decorView = activity?.window?.decorView ?: return
        decorView.post {
            binding.dragView.visibility = if (1 == state) View.VISIBLE else View.GONE
        }
    }

    private var onScrollChanged:((Int,Int)->Unit)? = null

    private var teenagerMode: Boolean = false


    private val newWorksFragment by lazy {
        HomeNewWorksFragment()
    }

    val joIntFragment by lazy {
        JoIntFragment()
    }
    /**
     * Toggles between the teenager layout and the content container. The pager stays attached
     * either way.
     */
    private fun setTeenagerMode(teenagerMode: Boolean) {
        this.teenagerMode = teenagerMode
        binding.llTeenager.visibility = if (this.teenagerMode) View.VISIBLE else View.GONE
        binding.flContent.visibility = if (this.teenagerMode) View.GONE else View.VISIBLE
    }

    private lateinit var advertisementViewModel: c

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that constructs
     * the fragment.
     */
    private val handler = Handler()
    /**
     * One shared Runnable, so each ACTION_UP can cancel the pending hide before it schedules a new
     * one.
     */
    private val dragHideTask = object : Runnable {
        override fun run() {
            binding.dragView.hide()
        }
    }

    override fun initView() {

        // Seeds the cached user, so the observer below reacts only to a UserInfo that is not equal
        // to it.
        userInfo = AppStore.userInfo

        val context = context
        if (context != null) {

            // The comparison uses equals, so if an equal UserInfo is emitted again, nothing
            // happens. A change to null is stored, but the ad is not refreshed.
            AppStore.userInfoLiveData.observe(viewLifecycleOwner, {
                it.data.apply {
                    if (userInfo != this) {
                        userInfo = it.data
                        if (userInfo != null) {
                            updateDragAdVisibility()
                        }
                    }
                }
            })

            // 顶部留出状态栏高度，取不到时为 -1
            val flStatusBarId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            binding.fl.setPadding(
                0, if (flStatusBarId > 0) context.resources.getDimensionPixelSize(flStatusBarId) else -1, 0, 0
            )

            // The same lookup, repeated for flTop, so both header bars start below the status bar.
            val flTopStatusBarId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            binding.flTop.setPadding(
                0, if (flTopStatusBarId > 0) context.resources.getDimensionPixelSize(flTopStatusBarId) else -1, 0, 0
            )

            // Order of the add calls below is the tab order.
            fragments = ArrayList()

            homeRecommendFragment = HomeRecommendV1Fragment()

            homeHotFragment = HomeHotV1Fragment()

            // When versionControl is not 1, the new-works page goes first and every later tab
            // moves up by one. The list is then new-works, hot, recommend, short video (four
            // pages); otherwise it has three.
            if(AppStore.config.versionControl != 1) {
                tabTitles.add(0, "新作")
                fragments.add(newWorksFragment)
            }
            fragments.add(homeHotFragment)
            fragments.add(homeRecommendFragment)

            shortVideoFragment = ShortVideoFragment()

            fragments.add(shortVideoFragment)

            // "1" adds the union page only while there are fewer than five pages, so it is added
            // at most once. "0" removes a union page only if it sits at index 4. Other values
            // change nothing. With versionControl 1 the union page lands at index 3, where the "0"
            // branch never looks.
            when (AppStore.config.coMember) {
                "1" -> {
                    tabTitles.add("联合会员")
                    if (fragments.size < 5) {
                        fragments.add(joIntFragment)
                        joIntFragment.unionShown = true
                        joIntFragment.payPosition = "vipUnionTab"
                        pagerAdapter?.needsRefresh = true
                        pagerAdapter?.titles = tabTitles.toTypedArray()
                        pagerAdapter?.fragments = fragments
                        pagerAdapter?.notifyDataSetChanged()
                    }
                }
                "0" -> {
                    if (fragments.size > 4) {
                        if (fragments[4] is JoIntFragment) {
                            fragments.removeAt(4)
                            tabTitles.remove("联合会员")
                            pagerAdapter?.needsRefresh = true
                            pagerAdapter?.titles = tabTitles.toTypedArray()
                            pagerAdapter?.fragments = fragments
                            pagerAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            // 初始化广告 ViewModel 的上下文、回调与数据层
            val advertisementViewModel = ViewModelProvider(this).get(AdvertisementContractImpl::class.java)
            // this is a Fragment, so the Activity branch is never taken and the context comes from
            // getContext(). The context is held weakly.
            val owner: Any = this
            advertisementViewModel.contextRef = WeakReference(
                if (owner is Activity) owner.baseContext else getContext()
            )
            advertisementViewModel.lifecycleOwner = this
            advertisementViewModel.view = this
            advertisementViewModel.model = advertisementViewModel.createModel()
            // Stored in the lateinit field that updateDragAdVisibility reads.
            this.advertisementViewModel = advertisementViewModel

            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.view.animate()
                        .scaleX(1.3f)
                        .scaleY(1.3f)
                        .translationY(-6f)
                        .start()

                    // Looks the page up by tab position, so fragments must stay in tab order.
                    val fragment = fragments[tab.position]
                    // The short-video page is never shown inside the pager. Selecting it starts
                    // ShortVideoActivity and moves the pager back to currentTabPosition without
                    // animation, leaving currentTabPosition unchanged. Through setupWithViewPager,
                    // that move selects the previous tab again.
                    if (fragment is ShortVideoFragment) {
                        ActivityStack.startActivity(ShortVideoActivity::class.java)
                        binding.vp.setCurrentItem(currentTabPosition, false)
                    } else {
                        currentTabPosition = tab.position
                        // Each branch replays that page's stored offset, so the header returns to
                        // where that page left it. Example: hotOffset 0.8 gives raised icons,
                        // color_title tabs and alpha 0.8.
                        when (fragment) {
                            is HomeNewWorksFragment -> {
                                // Drops the hint view on the first visit, so later selections use
                                // the default tab view.
                                if (tab.customView!=null) {
                                    tab.customView?.findViewById<ImageView>(R.id.new_hint)?.visibility = View.GONE
                                    tab.customView?.findViewById<TextView>(R.id.tv)?.setTypeface(null, Typeface.NORMAL)
                                    tab.customView = null
                                }
                                // Builds the event map with a3.a.N, wraps it in a JSONObject and
                                // sends it to AppLog under PageShow.
                                val map = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.N("newWorksShow", "key", "newWorksShow", "showSuccess")
                                val jsonObject = JSONObject(map)
                                JsonHelper.toJson(jsonObject)
                                AppLog.onEventV3("PageShow", jsonObject)

                                showInterstitialOnce(this@HomeFragment, 38, "interstitialNewWork")

                                applyHeaderState(this@HomeFragment, newWorksOffset > 0.5f, newWorksOffset)
                                updateTabColors(newWorksOffset > 0.5f)

                            }
                            is HomeHotV1Fragment -> {
                                EventTracker.reportPageShow("hotShow")
                                showInterstitialOnce(this@HomeFragment, 0, "interstitialAdByHot")

                                updateTabColors(hotOffset > 0.5f)
                                applyHeaderState(this@HomeFragment, hotOffset > 0.5f, hotOffset)
                            }
                            is HomeRecommendV1Fragment -> {
                                EventTracker.reportPageShow("recommendShow")
                                showInterstitialOnce(this@HomeFragment, 1, "interstitialAdByTanmei")
                                applyHeaderState(this@HomeFragment, recommendOffset > 0.5f, recommendOffset)
                                updateTabColors(recommendOffset > 0.5f)
                            }
                            is JoIntFragment -> {
                                showInterstitialOnce(this@HomeFragment, 5, "interstitialAdByBookStore")
                                this@HomeFragment.lifecycleScope.launch {
                                }
                                EventTracker.reportPageShow("vipUnionShow")
                                applyHeaderState(this@HomeFragment, vipUnionOffset > 0.5, vipUnionOffset)
                                updateTabColors(vipUnionOffset > 0.5)

                            }
                        }
                        // Posts code 101 with the new position after every selection except short
                        // video.
                        org.greenrobot.eventbus.EventBus.getDefault()
                            .f(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(101, currentTabPosition))
                    }
                }

                // Reverses the scale and lift applied when the tab was selected.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.view.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .translationY(0f)
                        .start()
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // no-op
                }
            })

            pagerAdapter = BaseFragmentPagerAdapter(
                childFragmentManager, tabTitles.toTypedArray(), fragments
            )
            binding.vp.adapter = pagerAdapter
            //getDeclaredField() 方法用于获取 mCurItem 字段，而 setAccessible(true) 方法用于将该字段设置为可访问。
            //通过调用 setInt() 方法，可以将 mCurItem 字段的值设置为一个特定的整数值。
            //在这个例子中，ViewPager 类的实例 ViewPager 对象的 mCurItem 字段被设置为 1。
            val cls = Class.forName("androidx.viewpager.widget.ViewPager")
            // Set before setupWithViewPager, which reads the pager's current item when it builds
            // the tabs. Index 1 is the hot page when new-works is present and the recommend page
            // otherwise.
            val curIndex: Field = cls.getDeclaredField("mCurItem")
            curIndex.isAccessible = true
            curIndex.setInt(binding.vp, 1)

            // Keeps every page alive, so their views and offsets survive tab switches. With four
            // pages the limit is 3.
            binding.vp.offscreenPageLimit = fragments.size - 1

            binding.tabLayout.setupWithViewPager(binding.vp)

            // Posted so the tabs created by setupWithViewPager exist before the custom view is
            // set.
            binding.tabLayout.post {
                // Only the new-works tab, which is tab 0 unless versionControl is 1, has the hint.
                if (fragments[0] is HomeNewWorksFragment) binding.tabLayout.getTabAt(0)?.apply {
                    customView = HomeTabUpdateBinding.inflate(layoutInflater).root
                }
            }

            // Reads the saved teenager flag, defaulting to false. Event 124 changes the mode later
            // without writing the preference.
            setTeenagerMode(context.getSharedPreferences("teenagerStatus", Context.MODE_PRIVATE).getBoolean("teenagerStatus", false))
        }
        // When context is null the activity is also null, so this returns before it touches the
        // advertisementViewModel field, which is still unset.
        updateDragAdVisibility()

        requiredActivity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        requiredActivity.packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone")
    }

    /**
     * true sets the indicator, the tab text and the hint view's text to color_title; false sets
     * them to white. Selected and unselected text share one colour. Only tab 0 is given a custom
     * view, so only its text is set directly.
     */
    fun updateTabColors(change: Boolean) {
        if(change){
            binding.tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.color_title))

            val color = resources.getColor(R.color.color_title)
            binding.tabLayout.setTabTextColors(color, color)

            val tabTextView = binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tv)
            tabTextView?.setTextColor(ContextCompat.getColor(requiredContext, R.color.color_title))
        }else{
            val color = resources.getColor(R.color.white)
            binding.tabLayout.setTabTextColors(color, color)

            val tabTextView = binding.tabLayout.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tv)
            tabTextView?.setTextColor(ContextCompat.getColor(requiredContext, R.color.white))

            binding.tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Config is read at call time but applied inside the post. The view is hidden only when
     * floatingAd is exactly 0, so a null adDisplay or floatingAd leaves it shown. VIP levels 2, 3,
     * 4, 5 and 10 send "24", plus "25" the first time. Any other value, including a null user,
     * sends "26".
     */
    private fun updateDragAdVisibility() {
        val config = AppStore.config
        val decorView = activity?.window?.decorView ?: return
        decorView.post {
            binding.dragView.visibility = if (config.adDisplay?.floatingAd == 0) View.GONE else View.VISIBLE
            if(AppStore.userInfo?.isvip in listOf(2,3,4,5,10)){

                if(adShownCount == 0){
                adShownCount ++
                advertisementViewModel.q0(25.toString())
                }
                advertisementViewModel.q0(24.toString())
            }else{
                advertisementViewModel.q0(26.toString())
            }
        }
    }

    /**
     * Acts only on code 200 and reads only the first AD, so data must be non-empty. adId 25 never
     * changes the drag view; for the listed VIP levels it goes to d.n with "upgradePopShow". Any
     * other id sets the icon and both click handlers. 24 also logs the show and uses a white close
     * icon; other ids hide the close button.
     */
    override fun m0(bean: Bean<List<AD>>) {
        if (200 == bean.code) {
            bean.data?.let {
                val ad = it[0]
                if(ad.adId != 25){
                    binding.dragView.setImageResource(ad.icon)
                    if(ad.adId == 24){
                        val map = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.N("upgradeClick", "key", "upgradeClick", "upgradeFloatCouponShow") as Map<String, String?>
                        val jsonObject = JSONObject(map)
                        JsonHelper.toJson(jsonObject)
                        AppLog.onEventV3("PageShow", jsonObject)
                        binding.dragView.setCloseImageRes(R.drawable.ic_close_white)
                    }else {
                        binding.dragView.mBinding.ivClose.visibility = View.GONE
                    }
                    binding.dragView.setClickIcon(HomeFragmentUpgradeAdClickLambda(ad))
                    binding.dragView.setClickClose(HomeFragmentUpgradeCloseLambda(ad, this))
                }else{
                    if(AppStore.userInfo?.isvip in listOf(2,3,4,5,10))
                    {
                        com.bytedance.sdk.commonsdk.biz.proguard.d.n(requiredActivity, ad).a("upgradePopShow")
                    }
                }
            }
        }

    }

    override fun a(e: Throwable) {
    }

    override fun initData() {

        // A touch down on the content shows the drag view. Lifting the touch cancels any pending
        // hide and schedules a new one 500 ms later, so quick repeated taps keep the view shown.
        binding.flContent.setDisTouchEvent {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.dragView.show()
                }
                MotionEvent.ACTION_UP -> {
                    handler.removeCallbacks(dragHideTask)
                    handler.postDelayed(dragHideTask, 500)
                }
            }
        }

        // The offset is stored even when this page is not current, so a later tab selection can
        // replay it. Only the current page, matched by identity, updates the colours and header.
        // Example: scrollY 40 gives 0.4, white tabs and a flat header; scrollY 120 gives 1.2 and a
        // raised header.
        homeRecommendFragment.scrollCallback = { dy, scrollY ->
            recommendOffset = scrollY.toFloat() / 100f
            if (fragments.getOrNull(currentTabPosition) === homeRecommendFragment) {
                if (recommendOffset > 0.5f) {
                    updateTabColors(true)
                } else {
                    updateTabColors(false)
                }
                applyHeaderState(this, recommendOffset > 0.5f, recommendOffset)
            }
        }
        homeHotFragment.scrollCallback = { dy, scrollY ->
            hotOffset = scrollY.toFloat() / 100f
            if (fragments.getOrNull(currentTabPosition) === homeHotFragment) {
                if (hotOffset > 0.5f) {
                    updateTabColors(true)
                } else {
                    updateTabColors(false)
                }
                applyHeaderState(this, hotOffset > 0.5f, hotOffset)
            }
        }
        // newWorksFragment is lazy, so this line creates it even when versionControl is 1. It is
        // then not in fragments, and the identity check never matches.
        newWorksFragment.scrollListener = { dy, curY ->
            newWorksOffset = curY.toFloat() / 100f
            if (fragments.getOrNull(currentTabPosition) === newWorksFragment) {
                if (newWorksOffset > 0.5f) {
                    updateTabColors(true)
                } else {
                    updateTabColors(false)
                }
                applyHeaderState(this, newWorksOffset > 0.5f, newWorksOffset)
            }
        }
        // joIntFragment is also created here when the union tab is absent; it is then never the
        // current page.
        joIntFragment.payCallback = { dy, curY ->
            vipUnionOffset = curY.toFloat() / 100f
            if (fragments.getOrNull(currentTabPosition) === joIntFragment) {
                if (vipUnionOffset > 0.5f) {
                    updateTabColors(true)
                } else {
                    updateTabColors(false)
                }
                applyHeaderState(this, vipUnionOffset > 0.5f, vipUnionOffset)
            }
        }

        // The fragment itself is the click listener; onClick routes by view id.
        binding.ivSearch.setOnClickListener(this)
        binding.ivCategory.setOnClickListener(this)

    }

    private var userInfo: UserInfo? =null
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_category -> ActivityStack.startActivity(CategoryActivity::class.java)
            R.id.iv_search -> ActivityStack.startActivity(SearchActivity::class.java)
        }
    }

    /**
     * 事件接收
     * @param event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            // Replies with 101, carrying the current inner tab when the position is 0 and -1 for
            // any other position.
            100 -> {
                // data must be an Int here, or the cast throws ClassCastException. The same holds
                // for Float under 125 and Boolean under 124.
                val tabPosition = event.data as Int
                if(tabPosition == 0){
                    org.greenrobot.eventbus.EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(101, currentTabPosition))
                }else{
                    org.greenrobot.eventbus.EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(101, -1))

                }
            }
            125 -> {
                val scrollOffset = event.data as Float
                // Fades flTop over 200 units of scroll: an offset of 100 gives alpha 0.5, and 200
                // or more gives 0.
                val alpha = (scrollOffset / 200f).coerceAtMost(1f)
                binding.flTop.alpha = 1 - alpha
            }
            124 -> {
                val teenagerMode = event.data as Boolean
                setTeenagerMode(teenagerMode)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
