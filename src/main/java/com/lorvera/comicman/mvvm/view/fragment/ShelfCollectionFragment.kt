/*
 * Shows the logged-in user's followed comics in a three-column grid, loaded 30 at a time through
 * pull-to-refresh and load-more, with an edit mode for selecting and removing entries. Requests go
 * out through the view models, and results come back through the overridden callbacks
 * onFollowsLoaded, showLikeResult, onUnfollowResult, a, onError and m0. The page field is shared
 * by both sides, so a result handler can tell whether to replace the list or append to it. The
 * first page is cached in preferences, keyed by class name plus uid, and shown before fresh data
 * arrives. An empty list brings up a panel with recommended comics and its own ad banner. initData
 * uses the adapters that initView creates, so initView has to run first.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.shelfClearAll
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ShelfClearAllBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i
import com.bytedance.sdk.commonsdk.biz.proguard.f6.o1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.p1
import com.bytedance.sdk.commonsdk.biz.proguard.banner.ImageLoader as n
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.databinding.FragmentShelfCollectionBinding
import com.lorvera.comicman.databinding.ItemComicList3Binding
import com.lorvera.comicman.databinding.ItemShelfCollectionBinding
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.adapter.ComicList3ViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.ShelfCollectionViewAdapter
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.lorvera.comicman.mvvm.viewmode.ComicLikeViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ShelfCollectionViewModelImpl
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.banner.Banner
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.ThreadMode

class ShelfCollectionFragment : BaseFragment<FragmentShelfCollectionBinding>(),
    o1, h, b {
    lateinit var viewModel: p1
    private lateinit var likeViewModel: i
    lateinit var adapter: ShelfCollectionViewAdapter
    private lateinit var likeAdapter: ComicList3ViewAdapter
    /**
     * Set only by updateDeleteState; the delete control opens its confirmation dialog only while
     * this is true.
     */
    private var hasSelectedItems = false
    var refreshListener: com.bytedance.sdk.commonsdk.biz.proguard.p6.c? = null
    var userInfo: UserInfo? = null
    /**
     * Set by updateCheckAllState; the check-all click inverts it to decide between selecting and
     * clearing every item.
     */
    private var allChecked = false
    /**
     * Holds the cached or latest first page only; later pages go straight into the adapter and are
     * never added here.
     */
    private var comics: List<Comic>? = null
    /**
     * Starts at 0 until loadFirstPage sets FIRST_PAGE; it always names the page the most recent
     * request asked for.
     */
    private var page = 0
    private  var adPresenter: com.bytedance.sdk.commonsdk.biz.proguard.f6.c? =null
    override fun createBindingInflater(): (LayoutInflater) -> FragmentShelfCollectionBinding =
        FragmentShelfCollectionBinding::inflate

    override fun initView() {
        context?.let {
            // The empty-state text and image depend on login state: a user with data gets one
            // pair, and a null user gets the other.
            AppStore.userInfoLiveData.observe(viewLifecycleOwner, Observer { mUserInfo ->
                userInfo = mUserInfo.data
                if (userInfo != null) {
                    binding.tvNull.text = StringCodec.decodeWithSalt(getString(com.bytedance.sdk.djx.djxsdk_core.R.string.empty_content), "lf")
                    binding.nullImage.setImageResource(2131493278)

                } else {
                    binding.tvNull.text = StringCodec.decodeWithSalt(getString(2131689834), "lf")
                    binding.nullImage.setImageResource(2131493277)

                }
            })
            // adapter and likeAdapter are lateinit and assigned below, so any callback that
            // arrives before initView has run would throw.
            viewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, ShelfCollectionViewModelImpl::class.java)
            likeViewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, ComicLikeViewModelImpl::class.java)
            adPresenter = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, AdvertisementContractImpl::class.java)
            adapter = ShelfCollectionViewAdapter(it)
            binding.rv.layoutManager = GridLayoutManager(it, 3)
            binding.rv.adapter = adapter
            // With no item animator, the notifyDataSetChanged and range updates used for checkbox
            // state redraw immediately, without change animations.
            binding.rv.itemAnimator = null
            likeAdapter = ComicList3ViewAdapter(it)
            binding.rvLike.layoutManager = GridLayoutManager(it, 3)
            binding.rvLike.adapter = likeAdapter
            // Nested scrolling is turned off so that this grid does not scroll separately from its
            // parent.
            binding.rvLike.isNestedScrollingEnabled = false
            // Followed comics are requested only when a user is logged in; otherwise the cached
            // page and empty state from initData remain.
            if (AppStore.userInfo != null) {
                loadFirstPage()
            }
        }
    }

    override fun initData() {
        binding.springLayout.setRefreshEnabled(true)
        binding.springLayout.setLoadMoreEnabled(true)
        binding.springLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                loadFirstPage()
            }

            override fun onLoadMore() {
                // The page number is raised before the request: on page 1, load-more asks for page
                // 2 of 30, and if it fails, a() brings page back to 1.
                page++
                viewModel.loadFollows(page, 30)
            }
        })

        adapter.onItemClickListener = object :
            BaseRecyclerViewAdapter.OnItemClickListener<ItemShelfCollectionBinding, Comic> {
            override fun onItemClick(
                v: View?,
                binding: ItemShelfCollectionBinding,
                data: Comic,
                position: Int
            ) {
                // After any tap, the check-all and delete controls are recomputed from
                // adapter.checkedStates.
                updateCheckAllState()
                updateDeleteState()
            }
        }
        likeAdapter.onItemClickListener = ComicClickListener()
        binding.llCheckAll.setOnClickListener(this)
        binding.llDelete.setOnClickListener(this)
        // Show the cached first page until fresh data arrives
        context?.let {
            // The key combines the class name and the uid, so each account has its own cache;
            // onFollowsLoaded writes under the same key.
            comics = PreferenceHelper.getCachedObject(
                it,
                ShelfCollectionFragment::class.java.name + AppStore.uid,
                object : TypeToken<List<Comic>>() {
                })
        }
        if (!comics.isNullOrEmpty()) adapter.setItems(comics!!)
        // If the list is still empty, this also requests recommendations through loadLike.
        updateEmptyState()
        adPresenter?.q0("15")
    }

    /**
     * Check-all looks checked only when the list is non-empty and every entry is true. For
     * example, states [true, false, true] give the unchecked look and allChecked = false, and an
     * empty list resets to unchecked.
     */
    private fun updateCheckAllState() {
        if (adapter.itemCount == 0) {
            binding.tvCheckAll.text = StringCodec.decodeWithSalt(getString(2131690289), "lf")
            binding.ivCheckAll.setImageResource(2131493168)
            allChecked = false
            return
        }
        for (checked in adapter.checkedStates) {
            if (!checked) {
                binding.tvCheckAll.text = StringCodec.decodeWithSalt(getString(2131690289), "lf")
                binding.ivCheckAll.setImageResource(2131493168)
                allChecked = false
                return
            }
        }
        binding.tvCheckAll.text = StringCodec.decodeWithSalt(getString(2131690422), "lf")
        binding.ivCheckAll.setImageResource(2131493171)
        allChecked = true
    }

    /**
     * Delete becomes active as soon as any entry is true. Without a context nothing changes, and
     * hasSelectedItems keeps its previous value.
     */
    private fun updateDeleteState() {
        context?.let {
            for (checked in adapter.checkedStates) {
                if (checked) {
                    binding.tvDelete.setTextColor(ContextCompat.getColor(it, 2131034213))
                    binding.ivDelete.setImageResource(2131493169)
                    hasSelectedItems = true
                    return
                }
            }
            binding.tvDelete.setTextColor(ContextCompat.getColor(it, 2131034125))
            binding.ivDelete.setImageResource(2131493170)
            hasSelectedItems = false
        }
    }

    /**
     * Each time the list is found empty, recommendations are requested again and the empty panel
     * is shown; showLikeResult later fills it.
     */
    private fun updateEmptyState() {
        if (adapter.itemCount == 0) {
            likeViewModel.loadLike()
            binding.nsvNull.visibility = View.VISIBLE
        } else {
            binding.nsvNull.visibility = View.GONE
        }
    }

    /**
     * Resetting page to FIRST_PAGE makes onFollowsLoaded replace the list and rewrite the cache
     * instead of appending.
     */
    private fun loadFirstPage() {
        page = FIRST_PAGE
        viewModel.loadFollows(page, 30)
    }

    /**
     * Entering edit mode shows the bottom bar and turns off refresh and load-more, so pages do not
     * change under a selection. Leaving it hides the bar and sets every checked state to false.
     */
    fun setEditMode(isEdit: Boolean) {
        updateCheckAllState()
        updateDeleteState()
        if (isEdit) {
            binding.llBottom.visibility = View.VISIBLE
        } else {
            binding.llBottom.visibility = View.GONE
        }
        binding.springLayout.setRefreshEnabled(!isEdit)
        binding.springLayout.setLoadMoreEnabled(!isEdit)
        adapter.editMode = isEdit
        if (!isEdit) {
            for (i in adapter.checkedStates.indices) {
                if (adapter.checkedStates[i]) adapter.checkedStates[i] = false
            }
        }
        // A full rebind makes every item reflect the new editMode and any cleared checks.
        adapter.notifyDataSetChanged()
    }

    /**
     * A 200 response with a non-empty list replaces the list on the first page and appends on
     * later pages. Any other result clears the list and its cache when on the first page. On a
     * later page it changes nothing; for example, an empty page 3 leaves the items and page as
     * they were. refreshListener is notified in every case.
     */
    override fun onFollowsLoaded(bean: Bean<Page>) {
        if (bean.code == 200 && bean.data != null && !bean.data?.list.isNullOrEmpty()) {
            // The first page replaces the list and is cached; later pages are appended
            if (page == FIRST_PAGE) {
                comics = bean.data?.list
                comics?.let { adapter.setItems(it) }
                context?.let {
                    val key =
                        ShelfCollectionFragment::class.java.name + AppStore.uid
                    val contentStr = JsonHelper.toJson(comics)
                    // If serialization yields null, the new first page is shown but the cache
                    // keeps its old contents.
                    if (contentStr != null) {
                        com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.savePreference(it, "context", key, "title", contentStr, "content", key, 0, key, contentStr)
                    }
                }
            } else {
                bean.data?.list?.let { adapter.appendItems(it) }
            }
        } else {
            if (page == FIRST_PAGE) {
                adapter.clear()
                context?.let {
                    val key =
                        ShelfCollectionFragment::class.java.name + AppStore.uid
                    // The preference file named by the key is cleared, so the next start shows no
                    // stale cached page.
                    val editor = it.getSharedPreferences(key, Context.MODE_PRIVATE).edit()
                    editor.clear()
                    editor.apply()
                }
            }
        }
        updateEmptyState()
        refreshListener?.onRefresh()
    }

    /**
     * On failure, the recommended list and the visibility of llLike stay as they were.
     */
    override fun showLikeResult(bean: Bean<List<Comic>>) {
        if (bean.code == 200 && bean.data != null) {
            likeAdapter.setItems(bean.data!!)
            binding.llLike.visibility = View.VISIBLE
        }
    }

    /**
     * The loop walks from the end so that removing index i does not shift the indexes still to be
     * visited. For example, states [true, false, true] remove index 2 and then index 0. items and
     * checkedStates lose the same index, which keeps them the same length.
     */
    override fun onUnfollowResult(bean: Bean<String>) {
        if (bean.code == 200) {
            var i = adapter.checkedStates.size - 1
            while (i >= 0) {
                if (adapter.checkedStates[i]) {
                    adapter.items.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    // Rebinding from i to the end keeps the positions of the shifted rows current.
                    adapter.notifyItemRangeChanged(i, adapter.itemCount - i)
                    adapter.checkedStates.removeAt(i)
                }
                i--
            }
            updateEmptyState()
            updateCheckAllState()
            updateDeleteState()
            activity?.let {
                ToastHelper.showInfoToast(it, StringCodec.decodeWithSalt(getString(2131689586), "lf"))
            }
            // Edit mode ends once nothing remains to select.
            if (adapter.itemCount == 0) setEditMode(false)
            refreshListener?.a()
        }
    }

    // A failed load-more steps the page back; any failed load ends the refresh
    override fun a(e: Throwable) {
        // Only a page above FIRST_PAGE steps back, e.g. 2 becomes 1; a failed first-page load
        // keeps page at 1.
        if (page > FIRST_PAGE) page--
        refreshListener?.onRefresh()
    }

    /**
     * Errors are handled exactly as in a.
     */
    override fun onError(e: Throwable) = a(e)

    /**
     * Only ads with an icon are kept, and imgUrls and shownAds are filled together, so banner
     * position n matches shownAds[n]. The banner is placed according to whether the list has items
     * when the ads arrive, and it is not moved if the list changes later.
     */
    override fun m0(bean: Bean<List<AD>>) {
        if (bean.code == 200 && bean.data != null) {
            val imgUrls = ArrayList<String>()
            val shownAds = ArrayList<AD>()
            for (ad in bean.data!!) {
                ad.icon?.let {
                    imgUrls.add(it)
                    shownAds.add(ad)
                }
            }
            if (adapter.itemCount > 0) {
                setupBanner(imgUrls, shownAds, binding.bAd)
                binding.cvAd.visibility = View.VISIBLE
                binding.cvAdNull.visibility = View.GONE
            } else {
                setupBanner(imgUrls, shownAds, binding.bAdNull)
                binding.cvAd.visibility = View.GONE
                binding.cvAdNull.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both banners use the same setup: 3500 ms per image, speed 800, and a click opens the AD at
     * the clicked position.
     */
    private fun setupBanner(imgs: List<String>, banners: List<AD>, bAdNull: Banner) {
        bAdNull.setImageLoader(BannerImageLoader())
        bAdNull.setOnItemClickListener(BannerClickListener(banners))
        bAdNull.setDuration(3500L)
        bAdNull.setSpeed(800)
        bAdNull.setImages(imgs)
        bAdNull.start()
    }

    override fun onClick(v: View) {
        when (v.id) {
            2131232033 -> {
                // Every state is set to the opposite of the current allChecked, then the views are
                // redrawn and both controls are recomputed.
                val checked = !allChecked
                for (i in adapter.checkedStates.indices) {
                    adapter.checkedStates[i] = checked
                }
                adapter.notifyDataSetChanged()
                updateCheckAllState()
                updateDeleteState()
            }
            // The confirmation dialog opens only when at least one item is checked, and it is
            // bound to a callback built from this fragment.
            2131232034 -> if (hasSelectedItems) {
                activity?.let {
                    val callback = com.bytedance.sdk.commonsdk.biz.proguard.n6.c(this)
                    val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(ShelfClearAllBindingInflater)
                    fragment.setOnBinding(shelfClearAll(fragment, callback))
                    fragment.showIfNotAdded(it.supportFragmentManager)
                }
            }
        }
    }

    /**
     * Runs on the main thread because every branch touches adapters or views. Codes 103, 108 and
     * 109 reload the first page; 107 empties the list without a request.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            103 -> this.loadFirstPage()
            108 -> this.loadFirstPage()
            109 -> this.loadFirstPage()
            107 -> {
                adapter.clear()
                updateEmptyState()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * list is the shownAds built in m0, in the same order as the banner images, so each position
     * maps to the ad that was shown there.
     */
    class BannerClickListener(private val list: List<AD>) : Banner.OnItemClickListener {
        override fun onItemClick(v: View, position: Int) {
            AdNavigator.openAd(list[position])
        }
    }

    /**
     * The path is turned into a string URL and loaded into the ImageView through a Coil
     * ImageRequest built on the view's context.
     */
    class BannerImageLoader : n {
        override fun load(context: Context, path: Any, imageView: ImageView) {
            val url = path.toString()
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.getImageLoader(imageView, "context")
            val builder = coil.request.ImageRequest.Builder(imageView.context)
            builder.data(url)
            com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.loadImage(builder, imageView, imageLoader)
        }
    }

    /**
     * Opens ComicDetailsActivity, passing the tapped comic's id under the key "id".
     */
    class ComicClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemComicList3Binding, Comic> {
        override fun onItemClick(
            v: View?,
            binding: ItemComicList3Binding,
            data: Comic,
            position: Int
        ) {
            val params = Bundle()
            params.putString("id", data.id)
            ActivityStack.startActivity(ComicDetailsActivity::class.java, params)
        }
    }

    companion object {
        /**
         * Page numbering starts at 1; page holds 0 only before the first load.
         */
        private const val FIRST_PAGE = 1
    }
}
