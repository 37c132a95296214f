/*
 * Runs a comic search screen in which a typed or tapped keyword is passed to the view model with a
 * page number and a page size of 30. Bean responses that arrive in showSearchResult fill a result
 * list, and those in showHotResult fill one of two suggestion grids. The keyword and pageNumber
 * fields are shared by the editor action, tag clicks, pull-to-refresh and load-more: a new search
 * or refresh resets to page 1, and load-more steps forward. updateViewState switches between the
 * start panel, the result list and the empty-result page. Search history lives in a tag view
 * mirrored to shared preferences, and ads load on resume for non-VIP users.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ClearSearchBindingAction as w
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ClearSearchDialogInflater
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.SearchAdListener
import com.bytedance.sdk.commonsdk.biz.proguard.l7.a
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivitySearchBinding
import com.lorvera.comicman.databinding.ItemHomeRecommendChild2Binding
import com.lorvera.comicman.databinding.ItemSearchComicBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.view.adapter.HomeRecommendChild2ViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.SearchComicViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.SearchHotViewAdapter
import com.lorvera.comicman.mvvm.viewmode.ComicSearchViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.melvitix.tools.widget.tag.TagView
import java.lang.ref.WeakReference
import org.json.JSONObject

class SearchActivity :
    BaseActivity<ActivitySearchBinding>(), m {

    /**
     * The view model is built on first use. Its owner and view are set before createModel is
     * called, and it gets only a weak reference to the base context so it never keeps the activity
     * alive.
     */
    private val viewModel: n by lazy {
        val owner: Any = this
        val vm = ViewModelProvider(this).get(ComicSearchViewModelImpl::class.java)
        if (owner is Activity) {
            vm.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            vm.contextReference = WeakReference(owner.context)
        }
        vm.owner = this
        vm.view = this
        vm.model = vm.createModel()
        vm
    }
    /**
     * The last submitted keyword. It stays null until the first search, so refresh and load-more
     * send nothing before then.
     */
    private var keyword: String? = null
    private val comicAdapter by lazy {
        SearchComicViewAdapter(activity)
    }
    private val hotAdapter by lazy {
        SearchHotViewAdapter(activity)
    }

    private val recommendAdapter by lazy {
        HomeRecommendChild2ViewAdapter(activity)
    }

    /**
     * Page of the latest request. It is 1 for a new search or refresh and grows by one on each
     * load-more.
     */
    private var pageNumber = 0
    @JvmField
    var feedAd: TTFeedAd? = null

    override fun createBinding(): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The clear button is shown only while the box holds text. Clearing the text from onClick
        // therefore hides the button again.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val str = s.toString()
                binding.ivSearchClear.visibility = if (str.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 处理搜索动作
                keyword = v.text.toString()
                // Empty input submits nothing and leaves the current panel showing.
                if (keyword != "") {
                    binding.ll.visibility = View.GONE
                    // New history tags use the same colour and style that restoreHistoryTags uses,
                    // so saved and fresh tags look alike.
                    val tag = a(keyword, ContextCompat.getColor(activity, R.color.text_color_2), R.drawable.tag_style1)
                    addHistoryTag(tag)
                    // A fresh search restarts paging, so showSearchResult will replace the list
                    // rather than append to it.
                    pageNumber = 1
                    viewModel.n(keyword!!, pageNumber, 30)
                    // The keyboard is hidden only if the input method is active for this window.
                    val imm = binding.etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
                    }
                }
            }
            false
        }
        binding.sl.setRefreshEnabled(true)
        binding.sl.setLoadMoreEnabled(true)
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                pageNumber = 1
                keyword?.also { viewModel.n(it, pageNumber, 30) }
            }

            override fun onLoadMore() {
                pageNumber++
                keyword?.also { viewModel.n(it, pageNumber, 30) }
            }
        })
        // Tapping a history tag runs the same steps as a typed search. The tag's text is copied
        // into the box with the cursor at its end, and the tag moves to the front of the history.
        binding.tagView.setOnItemClickListener (object : TagView.OnItemClickListener {
            override fun onItemClick(v: View, tag: com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem) {
                binding.ll.visibility = View.GONE
                keyword = tag.a()
                binding.etSearch.setText(keyword)
                binding.etSearch.setSelection(keyword!!.length)
                addHistoryTag(tag)
                pageNumber = 1
                viewModel.n(keyword!!, pageNumber, 30)
                val imm = binding.etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
                }
            }
        })
        comicAdapter.onItemClickListener = ComicItemClickListener() as BaseRecyclerViewAdapter.OnItemClickListener<ViewBinding, Comic>
        recommendAdapter.onItemClickListener = BannerItemClickListener()
        binding.ivSearchClear.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.ivHistoryClear.setOnClickListener(this)
    }

    /**
     * A keyword searched again moves to the front instead of showing twice; the history is kept in
     * the "search_history" preferences, which the settings page measures and clears.
     */
    private fun addHistoryTag(tag: com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem) {
        // Example: with history [b, a], searching "a" removes the old "a" and gives [a, b]. The
        // whole list is then written back as a JSON array string.
        binding.tagView.tags.removeAll { it.text == tag.text }
        binding.tagView.addTag(0, tag)
        val words = org.json.JSONArray()
        binding.tagView.tags.forEach { words.put(it.text) }
        getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().putString("search_history", words.toString()).apply()
    }

    private fun restoreHistoryTags() {
        val saved = getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", "")
        // With nothing saved, the tag view keeps whatever tags it already holds.
        if (saved.isNullOrEmpty()) return
        val words = org.json.JSONArray(saved)
        binding.tagView.setTags((0 until words.length()).map {
            a(words.getString(it), ContextCompat.getColor(activity, R.color.text_color_2), R.drawable.tag_style1)
        })
    }

    /**
     * State 0 shows the start panel, 1 shows the result list and 2 shows the empty-result page.
     * Any other value changes nothing.
     */
    private fun updateViewState(state: Int) {
        if (state == 0) {
            binding.ll.visibility = View.VISIBLE
            binding.sl.visibility = View.GONE
            binding.nsvNull.visibility = View.GONE
            val tags = binding.tagView.tags
            // The history row is hidden when there are no tags. This is why initData restores the
            // tags before calling this method.
            if (tags == null || tags.isEmpty()) binding.llHistory.visibility = View.GONE else binding.llHistory.visibility = View.VISIBLE
        } else if (state == 1) {
            binding.ll.visibility = View.GONE
            binding.sl.visibility = View.VISIBLE
            binding.nsvNull.visibility = View.GONE
        } else if (state == 2) {
            binding.ll.visibility = View.GONE
            binding.sl.visibility = View.GONE
            binding.nsvNull.visibility = View.VISIBLE
            // Entering the empty state also calls d with "6", where initData passes null, and logs
            // a PageShow event tagged searchNull.
            viewModel.d(6.toString())
            val jsonObject = JSONObject(mapOf("searchPage" to "searchNull"))
            JsonHelper.toJson(jsonObject)
            AppLog.onEventV3("PageShow", jsonObject)
        }
    }

    override fun showHotResult(bean: Bean<List<BannerInfo>>) {
        // Non-200 responses and empty lists are ignored. The plat of the first item decides which
        // grid gets the whole list: 3 fills the hot grid and 6 fills the like grid, and any other
        // value shows neither.
        if (bean.code == 200) {
            val beans = bean.data
            if (!beans.isNullOrEmpty()) {
                when (beans[0].plat) {
                    3 -> {
                        hotAdapter.setItems(beans)
                        binding.llHot.visibility = View.VISIBLE
                    }
                    6 -> {
                        recommendAdapter.setItems(beans)
                        binding.llLike.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.tv_cancel) {
            finish()
        } else if (id == R.id.iv_search_clear) {
            // Clearing the box returns to the start panel, then focuses the box and opens the
            // keyboard for new input.
            binding.etSearch.setText("")
            updateViewState(0)
            val imm = binding.etSearch.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            binding.etSearch.requestFocus()
            imm.showSoftInput(binding.etSearch, 0)
        } else if (id == R.id.iv_history_clear) {
            // Clearing history empties the tag view, hides the history row and wipes the whole
            // search_history preferences file. This lambda runs through the dialog binding rather
            // than straight away.
            val clearHistory = {
                binding.tagView.clearTags()
                binding.llHistory.visibility = View.GONE
                getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().clear().apply()
            }
            val fragment = j.U(ClearSearchDialogInflater)
            fragment.setOnBinding(w(fragment, clearHistory))
            fragment.showIfNotAdded(supportFragmentManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Whatever feed ad is held in feedAd is destroyed and the field is cleared, so nothing
        // keeps it after the screen is gone.
        feedAd?.destroy()
        feedAd = null
    }

    override fun onResume() {
        super.onResume()
        if (VipUtils.isNotVip()) {
            // For non-VIP users a feed ad is requested into llAd on every resume. The full-screen
            // video loads only while the "interstitialAdBySearch" flag in AppStore is missing or
            // false, and the flag is set to true right after that load.
            AdLoader.loadFeedAd(activity, binding.llAd, 15, SearchAdListener(this))
            val interstitialShown = AppStore.interstitialShown["interstitialAdBySearch"]
            if (interstitialShown == null || !interstitialShown) {
                AdLoader.loadFullScreenVideo(activity)
                AppStore.interstitialShown["interstitialAdBySearch"] = true
            }
        } else {
            // VIP users never see the ad container.
            binding.llAd.visibility = View.GONE
        }
    }

    override fun showSearchResult(bean: Bean<Page>) {
        if (bean.code == 200) {
            // A null list or a non-200 code leaves the screen unchanged.
            bean.data?.list?.let {
                // Page 1 replaces the list and picks state 1 or 2 by whether results exist. For
                // example, "abc" with zero hits shows the empty page, while 12 hits show the list.
                if (pageNumber == 1) {
                    updateViewState(if (bean.data!!.list!!.size > 0) 1 else 2)
                    if (bean.data!!.list!!.size > 0) {
                        comicAdapter.keyword = keyword
                        comicAdapter.setItems(bean.data!!.list!!)
                    }
                } else if (bean.data!!.list!!.size > 0) {
                    comicAdapter.appendItems(bean.data!!.list!!)
                }
            }
        }
    }

    override fun initData() {
        setStatusBarDark(true)
        val context = activity
        // Pad the top bar by the system status bar height
        val statusBarHeightId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The top bar is padded by the platform's status_bar_height dimension when that resource
        // is found.
        binding.fl.setPadding(0, if (statusBarHeightId > 0) context.resources.getDimensionPixelSize(statusBarHeightId) else -1, 0, 0)
        // History must be restored before updateViewState(0), because that call decides from the
        // tags whether the history row shows.
        restoreHistoryTags()
        updateViewState(0)
        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.adapter = comicAdapter
        binding.rvHot.layoutManager = GridLayoutManager(activity, 2)
        binding.rvHot.adapter = hotAdapter
        binding.rvLike.layoutManager = GridLayoutManager(activity, 2)
        binding.rvLike.adapter = recommendAdapter
        // Nested scrolling is turned off so the like grid scrolls with its parent instead of on
        // its own.
        binding.rvLike.isNestedScrollingEnabled = false
        viewModel.d(null)
    }

    override fun onError(e: Throwable) {
        // A failed later page is requested again on the next load more.
        if (pageNumber > 1) pageNumber--
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the activity. It opens
     * ComicDetailsActivity with the comic's id under the "id" key.
     */
    class ComicItemClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemSearchComicBinding, Comic> {
        override fun onItemClick(view: View?, binding: ItemSearchComicBinding, t: Comic, pos: Int) {
            val bundle = Bundle()
            bundle.putString("id", t.id)
            ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
        }
    }

    class BannerItemClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeRecommendChild2Binding, BannerInfo> {
        override fun onItemClick(
            view: View?,
            binding: ItemHomeRecommendChild2Binding,
            t: BannerInfo,
            pos: Int
        ) {
            // The tapped suggestion's bookId is logged as a pageClick event under searchNullClick
            // before the details screen opens with that same id.
            val jsonObject = JSONObject(mapOf("searchNullClick" to t.bookId.toString()))
            JsonHelper.toJson(jsonObject)
            AppLog.onEventV3("pageClick", jsonObject)
            val bundle = Bundle()
            bundle.putString("id", t.bookId)
            ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
        }
    }
}
