/*
 * Shows a vertical, swipeable feed of videos that only VIP users can play, with pull-to-refresh
 * and load-more paging. Pages are requested through viewModel.x, and g handles each reply: it
 * decodes the string payload into a list of ids, drops ids already seen, and rebuilds or extends
 * the list given to the adapter. f undoes a pending page advance. PageChangeCallback resumes the
 * selected item, pauses and releases its neighbours, and asks for the next page near the end.
 * Playback needs playState 3, which initView sets and event 100 changes, while the user-info
 * observer toggles the mask, the paging flags and playback.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.commonsdk.biz.proguard.videoholder.VideoHolder as a
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b3
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentVideoBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoInfoBean
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.viewmode.VideoListVideoModelImpl
import com.google.gson.Gson
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.ThreadMode

class VideoFragment :
    BaseFragment<FragmentVideoBinding>(), b3 {
    /**
     * Last user info seen by the observer in initView; the VIP switch runs only when
     * isUserInfoDifferent reports a change against it.
     */
    private var userInfo: UserInfo? = null
    // Playback state taken from event 100; 3 allows playing
    private var playState: Int = 0
    /**
     * Handed to BaseFragment through createBindingInflater to inflate the layout.
     */
    val bindingInflater: (LayoutInflater) -> FragmentVideoBinding = FragmentVideoBinding::inflate

    override fun createBindingInflater(): (LayoutInflater) -> FragmentVideoBinding = bindingInflater

    private val adapter: VideoRecyclerAdapter by lazy {
        VideoRecyclerAdapter(requiredContext)
    }

    // Binds the view model to this fragment
    private val viewModel: VideoListVideoModelImpl by lazy {
        // Runs once, on the first read of viewModel; contextRef, lifecycleOwner and view are set
        // before createModel() is called. Since owner is this fragment, the Fragment branch stores
        // its context weakly.
        val owner: Any = this
        val videoModel = ViewModelProvider(this).get(VideoListVideoModelImpl::class.java)
        if (owner is Activity) {
            videoModel.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            videoModel.contextRef = WeakReference(owner.context)
        }
        videoModel.lifecycleOwner = this
        videoModel.view = this
        videoModel.model = videoModel.createModel()
        videoModel
    }

    /**
     * Created lazily and registered on vp2 by g after a first-page reply.
     */
    private val pageChangeCallback by lazy { PageChangeCallback(this) }
    /**
     * Ids already in the feed, in order; g checks each reply against it to drop repeats.
     */
    private val videoIds = mutableListOf<String>()
    /**
     * Set as adapter.items; rebuilt on a first-page reply, appended to otherwise.
     */
    private val items = mutableListOf<BaseBindingHolder<*, *>>()

    /**
     * Page last requested; loadNextPage raises it before the request, and f or a non-200 reply in
     * g lowers it again.
     */
    private var page = 1

    /**
     * True while a next-page request is pending; blocks a second loadNextPage and tells f and g
     * whether to undo the page increment.
     */
    private var loadingMore = false

    private fun loadNextPage() {
        if (loadingMore) return
        loadingMore = true
        // Example: page 1 and nothing pending, so page becomes 2 and x is called with 2 and 30.
        viewModel.x(++page,30)
    }

    private fun refreshPage() {
        // Sets page to 1 before the request, so g() treats the response as a first page; a
        // load-more still running is superseded, as the view model passes on only the latest reply.
        loadingMore = false
        viewModel.x(1.also { page = it },30)
    }

    /**
     * Index last selected by PageChangeCallback; -1 until then, so play and pause do nothing
     * before the first selection.
     */
    private  var currentPosition : Int =  -1

    override fun initView() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. A non-VIP user
        // gets the mask and clOpen over the pager and a paused item; a VIP user gets a fresh first
        // page.
        AppStore.userInfoLiveData.observe(viewLifecycleOwner, Observer {
            if(VipUtils.isUserInfoDifferent(userInfo,it.data)){
                userInfo = it.data
                binding.refreshLayout.setRefreshEnabled(VipUtils.isAnyVip())
                binding.refreshLayout.setLoadMoreEnabled(VipUtils.isAnyVip())
                // w.d(): whether the user has VIP access
                if(VipUtils.isAnyVip()){
                    //刷新接口
                    refreshPage()
                    binding.vMask.visibility =  View.GONE
                    binding.clOpen.visibility =  View.GONE
                }else{
                    binding.vMask.visibility =  View.VISIBLE
                    binding.clOpen.visibility =  View.VISIBLE
                    pause()
                }
            }

        })
        // Default that allows play until an event 100 replaces it.
        playState = 3
    }

    override fun  initData() {
        // vMask also gets this listener, but onClick has no case for its id, so a tap on it goes
        // no further.
        binding.btnBuy.setOnClickListener(this)
        binding.vMask.setOnClickListener(this)
        binding.refreshLayout.apply {
            // Set here; the VIP observer in initView updates these flags when VIP status changes.
            setRefreshEnabled(VipUtils.isAnyVip())
            setLoadMoreEnabled(VipUtils.isAnyVip())
            setOnRefreshLoadMoreListener(object :
                SpringLayout.OnRefreshLoadMoreListener {
                override fun onRefresh() {
                    //刷新
                    refreshPage()
                }

                override fun onLoadMore() {
                    //加载下一页数据
                    loadNextPage()


                }

            })
        }
        binding.vp2.run {
            adapter = this@VideoFragment.adapter
            orientation = RecyclerView.VERTICAL
            // Keeps one page on each side of the visible one laid out.
            offscreenPageLimit = 1
        }

    }
    private fun play() {
        VipUtils.isAnyVip()
        // Only VIP users can start playback, and only for an in-range currentPosition.
        if (VipUtils.isAnyVip()) {
            if (currentPosition >= 0 && currentPosition < adapter.items.size){
                val item = adapter.items[currentPosition] as a
                item.play()
            }
        }
    }

    /**
     * No VIP check here, so the observer can pause the current item when VIP access is lost.
     */
    private fun pause() {
        if ( currentPosition >= 0 && currentPosition < adapter.items.size){
            val item = adapter.items[currentPosition] as a
            item.pause()
        }
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {

        // Only code 100 is handled; its data must be an Int, which becomes playState and at once
        // plays or pauses the current item.
        when (event.code) {
            100 -> {
                playState = event.data as Int
                if(playState == 3){
                    play()
                }else{
                    pause()
                }
            }
      }

    }

    override fun f() {
        // Undoes the increment only when a load-more was pending, e.g. page 3 falls back to 2, so
        // the next loadNextPage asks for 3 again.
        if (loadingMore) page--
        loadingMore = false
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun g(stringBean: Bean<String>) {
        // A failed load-more restores page, e.g. 3 back to 2; a failed refresh leaves page at 1.
        if (loadingMore && stringBean.code != 200) page--
        loadingMore = false
        if(stringBean.code ==200){
            var result :List<String>? = null
            // The payload goes through StringCodec.decodeDoubleBase64 and then Gson into a
            // List<String>. A parse error is swallowed and leaves result null, so the adapter is
            // just given the current items again.
            val data = stringBean.data?.let { it1 -> StringCodec.decodeDoubleBase64(it1) }
            if(data !=null){
                try {
                    val type = VideoListTypeToken().type
                    result = Gson().fromJson(data,type)
                }catch (e:Exception){
                }
            }
            //去重成后面的加前面
            result?.let {
                // newResult keeps only ids not yet in videoIds. Example: videoIds [v1, v2] and
                // reply [v2, v3] give [v3].
                val newResult = mutableListOf<String>()
                it.forEach { item->
                    if(!videoIds.contains(item)){
                        newResult.add(item)
                    }
                }
                // A first page replaces the whole feed with the reply as given; later pages append
                // only newResult.
                if(page == 1){
                    videoIds.clear()
                    items.clear()
                    videoIds.addAll(it)
                    videoIds.forEach { item ->
                        items.add(a(VideoInfoBean(item)))
                    }

                }else{
                    videoIds.addAll(newResult)
                    newResult.forEach { item ->
                        items.add(a(VideoInfoBean(item)))
                    }
                }
            }
            adapter.items = items
            adapter.notifyDataSetChanged()
            if(page ==1){
                // Unregistering first keeps the callback attached once, however many first pages
                // arrive.
                binding.vp2.unregisterOnPageChangeCallback(pageChangeCallback)
                binding.vp2.registerOnPageChangeCallback(pageChangeCallback)
            }
            "======$videoIds"
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_buy -> {
                // Both targets get the same bundle; a voucher of type 3 opens
                // SpecialEventActivity, and any other or missing voucher opens Vip2Activity.
                val bundle = bundleOf("form" to "youLiao","comicId" to "")
                AppStore.voucherDetail?.let {
                    if(it.type == 3){
                        ActivityStack.startActivity(SpecialEventActivity::class.java,bundle)
                    }
                }
                if(AppStore.voucherDetail ==null ||AppStore.voucherDetail?.type !=3 ){
                    ActivityStack.startActivity(Vip2Activity::class.java,bundle)
                }
                activity
                val map = HashMap<String, String?>()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                map["time"] = dateFormat.format(Date(System.currentTimeMillis()))

            }
        }
    }
    /**
     * Subclassing TypeToken keeps the List<String> type argument at runtime for Gson, which
     * erasure would otherwise lose.
     */
    private inner class VideoListTypeToken : com.google.gson.reflect.TypeToken<List<String>>()

    override fun onPause() {
        super.onPause()
        /**
         * Stops the current item when the fragment leaves the foreground.
         */
        pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only while playState allows it; play() then also checks VIP.
        if(playState == 3){
            play()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class PageChangeCallback(val fragment: VideoFragment) :
        ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Does nothing while the pager has no children, when playState is not 3 or when the
            // same page is reselected; in those cases currentPosition stays as it was.
            if (fragment.binding.vp2.childCount > 0) {
                if (fragment.playState == 3  && (position != fragment.currentPosition)) {
                    val holder = (fragment.adapter.items[position] as a)
                    //上一页面可能还在播放视频
                    if(fragment.currentPosition > position){
                        if (fragment.adapter.itemCount > position + 2 && position + 2 >= 0) {
                            (fragment.adapter.items[position + 2] as a).release()
                        }
                        if (fragment.adapter.itemCount > position + 1 && position + 1 >= 0) {
                            (fragment.adapter.items[position + 1] as a).pauseVideo()
                        }
                    }else if(fragment.currentPosition < position){
                        // Moving forward, e.g. from 4 to 5: item 3 is released and item 4 paused;
                        // the range checks skip indices past either end.
                        if (fragment.adapter.itemCount > position - 2 && position - 2 >= 0) {
                            (fragment.adapter.items[position - 2] as a).release()
                        }
                        if (fragment.adapter.itemCount > position - 1  && position - 1 >= 0) {
                            (fragment.adapter.items[position - 1] as a).pauseVideo()
                        }
                    }

                    // The new item resumes only for VIP users, but currentPosition still moves to
                    // it.
                    if(VipUtils.isAnyVip()){
                        holder.playing = true
                        holder.resume()
                    }
                    fragment.currentPosition = position
                    // Fewer than 10 items left: fetch the next page
                    if (fragment.adapter.itemCount - position < 10){
                        // Example: 30 items at position 21 leave 9, so the next page is requested;
                        // loadNextPage ignores this while one is pending.
                        fragment.loadNextPage()
                    }
                }
            }
        }

    }
}
