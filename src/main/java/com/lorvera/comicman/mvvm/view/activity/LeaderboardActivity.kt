/*
 * Shows a leaderboard screen with two lists: titles on one side and the entries of the selected
 * title on the other. When o0 gets a title list with code 200, it checks the first title, loads
 * that title's image into the header, and passes its type id to viewModel.O. S stores each entry
 * list in detailMap under requestedTypeId. Clicking a title moves the check mark and either shows
 * the cached entries or passes the new type id to viewModel.O. Clicking an entry logs an event and
 * hands the entry to AdNavigator.openBanner.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.contract.RankPresenter
import com.bytedance.sdk.commonsdk.biz.proguard.contract.RankView
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import coil.ImageLoader
import coil.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityLeaderboardBinding
import com.lorvera.comicman.databinding.ItemLeaderboardBinding
import com.lorvera.comicman.databinding.ItemLeaderboardDetailBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.LeaderboardBean
import com.lorvera.comicman.mvvm.view.adapter.LeaderBoardViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.LeaderboardDetailViewAdapter
import com.lorvera.comicman.mvvm.viewmode.LeaderboardViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference

import org.json.JSONObject

class LeaderboardActivity : BaseActivity<ActivityLeaderboardBinding>(), RankView {

    /**
     * Built on first access. ViewModelProvider returns the same instance for this activity's
     * store, and the context, view, lifecycle owner and model are set on it before it is returned.
     */
    private val viewModel: RankPresenter by lazy {
        // Binds the view model to this screen before it is first used
        val owner: Any = this
        val leaderboardViewModel = ViewModelProvider(this).get(LeaderboardViewModelImpl::class.java)
        if (owner is Activity) {
            // The base context is held through a WeakReference, so the view model's reference
            // alone does not keep that context from being collected.
            leaderboardViewModel.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            leaderboardViewModel.contextRef = WeakReference(owner.context)
        }
        leaderboardViewModel.view = this
        leaderboardViewModel.lifecycleOwner = this
        leaderboardViewModel.model = leaderboardViewModel.createModel()
        leaderboardViewModel
    }
    private val titleAdapter by lazy {
        LeaderBoardViewAdapter(activity)
    }
    private val detailAdapter by lazy {
        LeaderboardDetailViewAdapter(activity)
    }
    /**
     * o0 replaces this list wholesale, and it backs titleAdapter, so a click position indexes
     * straight into it.
     */
    private var titles = mutableListOf<LeaderboardBean>()
    // Detail lists already loaded, keyed by title type id
    private val detailMap = HashMap<Int,List<BannerInfo>>()
    /**
     * This is the type id of the checked title. S compares it with requestedTypeId, so a reply for
     * an earlier title is cached but not shown.
     */
    private var currentTypeId = 0
    // The title whose detail list was last requested: the view model posts only that reply
    private var requestedTypeId = 0
    override fun createBinding(): ActivityLeaderboardBinding {
        return ActivityLeaderboardBinding.inflate(layoutInflater)
    }

    override fun initView() {
        titleAdapter.onItemClickListener =
            object : BaseRecyclerViewAdapter.OnItemClickListener<ItemLeaderboardBinding, LeaderboardBean> {
                override fun onItemClick(
                    view: View?,
                    leaderboardBinding: ItemLeaderboardBinding,
                    data: LeaderboardBean,
                    position: Int
                ) {
                    // Until o0 has filled the titles, the list is empty and clicks do nothing.
                    if (titles.isNotEmpty()) {
                        val titleImage = binding.ivBgTitle
                        val imageLoader: ImageLoader = MiscUtils.getImageLoader(titleImage, "context")
                        val requestBuilder = ImageRequest.Builder(titleImage.context)
                        requestBuilder.data(titles[position].titleImg)
                        MiscUtils.loadImage(requestBuilder, titleImage, imageLoader)
                        // Exactly one title ends up checked: clicking position 2 of four sets the
                        // flags to false, false, true, false, and notifyDataSetChanged then
                        // redraws every row.
                        for (i in titles.indices) {
                            titles[i].isCheck = i == position
                        }
                        val params = JSONObject(mapOf("rankPage" to data.title))
                        EventParams.appendCommonParams(params)
                        AppLog.onEventV3("PageShow", params)
                        titleAdapter.notifyDataSetChanged()
                        currentTypeId = titles[position].typeId
                        // A missing or empty cache entry sends a request for that type id. For
                        // example, clicking type 7 the first time requests "7", and later clicks
                        // on type 7 show the cached list with no request.
                        detailMap[titles[position].typeId].let {
                            if(it.isNullOrEmpty()!!){
                                requestedTypeId = currentTypeId
                                viewModel.O(currentTypeId.toString())
                            }else{
                                detailAdapter.setItems(detailMap[titles[position].typeId]!!)
                            }
                        }
                        // The entry list goes back to the top whether the entries came from the
                        // cache or are still pending.
                        binding.rvDe.smoothScrollToPosition(0)
                    }
                }
            }
        detailAdapter.onItemClickListener = RankClickListener()
        binding.ivBack.setOnClickListener(this)
    }

    /**
     * Errors are ignored, so the screen keeps whatever it already shows.
     */
    override fun a(e: Throwable) {
    }

    override fun S(bean: Bean<List<BannerInfo>>) {
        // Only code 200 with non-empty data is used. Any other reply leaves the cache and the
        // shown list unchanged.
        if (bean.code == 200) {
            if (!bean.data.isNullOrEmpty()) {
                bean.data?.let {
                    // The list is cached under the title it was requested for, and shown only
                    // while that title is still the current one. Later clicks reuse it.
                    detailMap[requestedTypeId] = it
                    if (requestedTypeId == currentTypeId) detailAdapter.setItems(it)
                }
            }
        }
    }

    /**
     * Handles the title list. Only code 200 with non-empty data sets up the screen. Otherwise both
     * lists stay empty and no entry request is made.
     */
    override fun o0(bean: Bean<List<LeaderboardBean>>) {
        if (bean.code == 200) {
            if (!bean.data.isNullOrEmpty()) {
                bean.data?.let {
                    val titleImage = binding.ivBgTitle
                    val imageLoader: ImageLoader = MiscUtils.getImageLoader(titleImage, "context")
                    val requestBuilder = ImageRequest.Builder(titleImage.context)
                    // The first title's header image is enqueued directly on the image loader with
                    // ivBgTitle as its target, whereas clicks go through MiscUtils.loadImage.
                    requestBuilder.data(it[0].titleImg)
                    requestBuilder.target(titleImage)
                    imageLoader.enqueue(requestBuilder.build())
                    // The titles are stored as a mutable copy of the list. Its first element is
                    // checked before the list is handed to the adapter.
                    titles = it.toMutableList()
                    titles[0].isCheck = true
                    titleAdapter.setItems(titles)
                    currentTypeId = titles[0].typeId
                    // This is set before the request so that S files the reply under the first
                    // title.
                    requestedTypeId = currentTypeId
                    viewModel.O(titles[0].typeId.toString())
                    val params = JSONObject(mapOf("rankPage" to titles[0].title))
                    EventParams.appendCommonParams(params)
                    AppLog.onEventV3("PageShow", params)
                }
            }
        }
    }
    /**
     * Only the back button is handled, and it closes the screen.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> {
                finish()
            }
        }
    }
    override fun initData() {
        val context = activity
        // Pads the top bar by the status bar height, or -1 if that dimension is missing
        val statusBarId = MiscUtils.getResourceId(
            binding.fl, "binding.fl", context, "context", binding.fl, "view", context, "context",
            "status_bar_height", "dimen", "android"
        )
        // The top padding is the status bar height when the resource id is found, and -1
        // otherwise.
        binding.fl.setPadding(
            0,
            if (statusBarId > 0) context.resources.getDimensionPixelSize(statusBarId) else -1,
            0,
            0
        )
        // viewModel.N is called before the two RecyclerViews get their layout managers and
        // adapters.
        viewModel.N()
        binding.rv.setLayoutManager(LinearLayoutManager(activity))
        binding.rv.setAdapter(titleAdapter)
        binding.rvDe.setLayoutManager(LinearLayoutManager(activity))
        binding.rvDe.setAdapter(detailAdapter)
    }

    /**
     * A nested, non-inner class, so it holds no reference to the activity. Each click logs a
     * pageClick event with the entry's bookId plus the common parameters, then opens the entry
     * through AdNavigator.
     */
    class RankClickListener :
        BaseRecyclerViewAdapter.OnItemClickListener<ItemLeaderboardDetailBinding, BannerInfo> {
        override fun onItemClick(
            view: View?,
            binding: ItemLeaderboardDetailBinding,
            data: BannerInfo,
            position: Int
        ) {
            val params = JSONObject(mapOf("rankClick" to data.bookId))
            EventParams.appendCommonParams(params)
            AppLog.onEventV3("pageClick", params)
            AdNavigator.openBanner(data)
        }
    }
}
