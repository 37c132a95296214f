/*
 * Shows one comic's header (cover, title, category tags, capped heat, description) above a paged
 * comment list with two sort tabs and a box for posting a comment. initData turns the "comic"
 * extra into a Comic, builds the adapter, wires CommentListViewModelImpl with this activity as its
 * view, and then requests page 1 of tab 2. The overrides of q react to beans and errors by
 * changing the shared fields page, loadingMore and pendingComment and by filling the adapter.
 * onEvent, marked as an EventBus main-thread subscriber, reloads the list or flips a comment's
 * like state in place.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.e7.o
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q
import com.bytedance.sdk.commonsdk.biz.proguard.f6.r
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.y0.g
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.ActivityComicCommentListBinding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.comment.Comment
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.lorvera.comicman.mvvm.view.adapter.ComicDetailsCommentViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.CommentListViewModelImpl
import com.google.android.material.appbar.AppBarLayout
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.ThreadMode

/**
 * 评论列表和发表评论页面
 */
class ComicCommentListActivity :
    BaseActivity<ActivityComicCommentListBinding>(), q {

    /**
     * Null until initData parses the extra. While it is null, every comic?.id?.let load is skipped
     * silently.
     */
    var comic: Comic? = null
    /**
     * Assigned only in initData. Refresh, load-more or send before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var commentListViewModel: r
    var userInfo: UserInfo? = null
    /**
     * Holds 2 or 1 once initData runs. It is passed to every load request and guards switchTab
     * against reloading the current tab.
     */
    var currentTab = 0
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * One-based once loadComments runs. Load-more raises it before the request, and a() lowers it
     * again on failure.
     */
    var page = 0
    /**
     * True only from onLoadMore until the next list result or error. a() uses it to tell a failed
     * load-more from a failed first page.
     */
    private var loadingMore = false
    var commentAdapter: ComicDetailsCommentViewAdapter? = null
    /**
     * Written by the a/b callbacks registered in initView and read by the touch listener on rl.
     */
    var keyboardVisible = false
    /**
     * The trimmed text last sent. It is put back into the input if b() gets a non-200 code.
     */
    var pendingComment: String? = null


    /**
     * Wires the header fade, tab clicks, pull-to-refresh and load-more, tap-outside keyboard
     * hiding and the send button.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.abl.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Worked example with abl height 600 and offset -150: cl alpha = 1 - 150/200 =
                // 0.25, alphaBg = 1 - 150/300 = 0.5, so tvTopName shows at 0.5. Cover and vTop
                // move -75, half the scroll, for a parallax lag.
                val offset = verticalOffset * 1.0f
                val alpha = 1.0f - Math.abs(offset) / (binding.abl.height / 3f)
                binding.cl.alpha = alpha
                val alphaBg = 1.0f - Math.abs(offset) / (binding.abl.height / 2f)
                binding.tvTopName.alpha = 1.0f - alphaBg
                binding.ivCover.translationY = offset / 2f
                binding.vTop.translationY = offset / 2f
            }
        })
        binding.flHot.setOnClickListener(this)
        binding.flNew.setOnClickListener(this)
        binding.springLayout.isRefreshEnabled = true
        binding.springLayout.isLoadMoreEnabled = true
        binding.springLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onRefresh() {
                // A refresh always restarts at page 1 through loadComments, dropping any load-more
                // in progress.
                loadComments()
            }

            override fun onLoadMore() {
                // Example: after page 2 is shown, this asks for page 3 with 30 items. If that
                // fails, a() puts page back to 2.
                page++
                loadingMore = true
                comic?.id?.let {
                    commentListViewModel.g(it, currentTab, page, 30)
                }
            }
        })
        // While keyboardVisible is true, a touch-down on rl hides the keyboard and returns true,
        // so that tap does nothing else. Otherwise false leaves the touch to normal handling.
        binding.rl.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 键盘弹出时点击空白处收起键盘
                if (keyboardVisible) {
                    val inputMethodManager =
                        binding.etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (inputMethodManager.isActive) {
                        inputMethodManager.hideSoftInputFromWindow(binding.etComment.windowToken, 0)
                    }
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
        // The two callbacks fade vMask in or out and keep keyboardVisible in step, which the touch
        // listener above reads.
        com.bytedance.sdk.commonsdk.biz.proguard.p6.d(activity, binding.rl)
            .a(object : com.bytedance.sdk.commonsdk.biz.proguard.p6.d.a {
                override fun a(height: Int) {
                    binding.vMask.animate().alpha(1f).start()
                    keyboardVisible = true
                }

                override fun b() {
                    binding.vMask.animate().alpha(0f).start()
                    keyboardVisible = false
                }

            })
        binding.tvSend.setOnClickListener(this)
    }

    override fun initData() {
        // A null data leaves userInfo null, so tapping send opens the login flow instead of
        // posting. The adapter gets the same user when it exists.
        AppStore.userInfoLiveData.observe(this, {
            val bean = it as Bean<*>
            userInfo = bean.data as UserInfo?
            commentAdapter?.userInfo = userInfo
        })
        o.c(activity, binding.fl)
        // Both sizes add o.a(activity) to a dip value converted with system display metrics. At
        // density 3, 57dp is 171px and 70dp is 210px.
        binding.cl.minimumHeight = o.a(activity) + TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            57f,
            Resources.getSystem().displayMetrics
        ).toInt()
        binding.cl.setPadding(
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                70f,
                Resources.getSystem().displayMetrics
            ).toInt() + o.a(activity),
            0,
            0
        )
        val argument = intent.extras
        // Without the extra, header and comic stay empty and no load runs. The heat text caps at
        // 999999, so 1234567 shows as 999999.
        argument?.getString("comic")?.let {
            this.comic = JsonHelper.fromJson(it, Comic::class.java)
            // The thumbnail from gethThumb and ivCover are set on the request builder, then the
            // built request goes to imageLoader.a.
            val imageLoader: g = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(binding.ivCover, "context")
            val context = binding.ivCover.context
            val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(context)
            requestBuilder.c_3 = comic?.gethThumb()
            requestBuilder.d(binding.ivCover)
            requestBuilder.e(com.bytedance.sdk.commonsdk.biz.proguard.k1.a(activity, 5f))
            imageLoader.a(requestBuilder.a())
            binding.tvTitle.text = comic?.title
            binding.tvTopName.text = comic?.title
            comic?.categories?.let {
                // Each category string becomes one TagItem through l7.a. Every tag gets the same c
                // value and white for b.
                val tags = mutableListOf<com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem>()
                for (s in it) {
                    val tag = com.bytedance.sdk.commonsdk.biz.proguard.l7.a(s)
                    tag.c = 2131165335 // 自定义标签样式
                    tag.b = ContextCompat.getColor(
                        activity,
                        com.kwad.sdk.R.color.white
                    ) // 设置标签字体颜色

                    tags.add(tag)
                }
                binding.tagView.setTags(tags)
            }
            ("热度：${
                comic?.heat?.let { heat -> Math.min(heat, 999999) }
            }").also { binding.tvHeat.text = it }

            binding.tvDesc.text = comic?.describe
        }
        commentAdapter = ComicDetailsCommentViewAdapter(activity)

        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.adapter = commentAdapter
        // With no item animator, the notifyItemChanged calls in onEvent redraw a row at once
        // instead of cross-fading it.
        binding.rv.itemAnimator = null
        // 创建ViewModel实例
        val viewModel = ViewModelProvider(this).get(CommentListViewModelImpl::class.java)
        // The context is held weakly, and view is this activity, which implements q. createModel
        // runs after these fields are set, and the cast to r must happen before any load.
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        commentListViewModel = viewModel as r
        // Set before the first load so tab 2 is requested. A later tap on fl_hot then returns
        // early from switchTab.
        currentTab = 2
        loadComments()
    }

    /**
     * Only 2 and 1 restyle the labels: the chosen one gets second_text, 19sp, bold and its
     * indicator, the other third_text, 17sp, normal and a hidden indicator. Any other value skips
     * styling but still becomes currentTab and reloads.
     */
    fun switchTab(tabType: Int) {
        if (currentTab == tabType) {
            return
        }
        when (tabType) {
            2 -> {
                binding.tvHot.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.second_text
                    )
                )// 设置字体颜色
                binding.tvHot.setTextSize(19f)
                binding.tvHot.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.ivHot.visibility = View.VISIBLE
                binding.tvNew.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.third_text
                    )
                )// 设置字体颜色
                binding.tvNew.setTextSize(17f)
                binding.tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.ivNew.visibility = View.GONE

            }
            1 -> {
                binding.tvHot.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.third_text
                    )
                )// 设置字体颜色
                binding.tvHot.setTextSize(17f)
                binding.tvHot.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                binding.ivHot.visibility = View.GONE
                binding.tvNew.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.second_text
                    )
                )// 设置字体颜色
                binding.tvNew.setTextSize(19f)
                binding.tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                binding.ivNew.visibility = View.VISIBLE

            }
        }
        currentTab = tabType
        // The adapter is cleared before the page-1 request, so the old tab's rows never show under
        // the new tab.
        commentAdapter?.clear()
        loadComments()
    }

    /**
     * A negative position gives null. Otherwise the item at that position is cast to CommentList
     * and its comment returned.
     */
    fun getCommentAt(adapterPosition: Int): Comment? {
        var targetComment: Comment? = null
        if (adapterPosition >= 0) {
            val commentList = commentAdapter?.items?.get(adapterPosition) as CommentList?
            if (commentList != null) {
                targetComment = commentList.comment
            }
        }
        return targetComment
    }

    /**
     * Resets to page 1 and ends load-more mode, so i() replaces rather than appends the result.
     */
    fun loadComments() {
        page = 1
        loadingMore = false
        comic?.id?.let {
            commentListViewModel.g(it, currentTab, page, 30)
        }
    }

    override fun d(bean: Bean<Any>) {

    }

    /**
     * Only a failed load-more rolls back. Example: page 3 fails, page returns to 2, and the next
     * load-more asks for 3 again. Other failures change nothing.
     */
    override fun a(e: Throwable) {
        if (loadingMore) {
            loadingMore = false
            page--
        }
    }

    /**
     * Code 200 shows the decoded success text and reloads page 1 so the new comment appears.
     */
    override fun b(bean: Bean<Any>) {
        if (bean.code == 200) {
            val successText: String? = getString(2131689565)
            ToastHelper.showSuccessToast(
                activity,
                if (successText != null) StringCodec.decodeWithSalt(successText, "lf") else ""
            )
            loadComments()
        } else {
            // Any other code puts the unsent text back, because onClick cleared the input on send,
            // and moves the cursor to the end before showing bean.msg.
            binding.etComment.setText(pendingComment)
            binding.etComment.setSelection(pendingComment!!.length)
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        var  targetComment: Comment?= null
        // 103 reloads page 1. 126 and 127 look up the row by the String id in event.data and
        // update only that row.
        when (event.code) {
            103 -> {
                loadComments()
            }
            126 -> {
                val adapterPosition: Int? =
                    commentAdapter?.findPositionById(event.data as String)
                if (adapterPosition != null) {
                    targetComment = getCommentAt(adapterPosition)
                }
                if (targetComment != null) {
                    targetComment.like = 1
                    // The like flag and count change locally, with no reload.
                    targetComment.likeCount += 1
                    commentAdapter?.notifyItemChanged(adapterPosition!!)
                }
            }
            127 -> {
                val adapterPosition: Int? =
                    commentAdapter?.findPositionById(event.data as String)
                if (adapterPosition != null) {
                    targetComment = getCommentAt(adapterPosition)
                }
                if (targetComment != null) {
                    targetComment.like = 0
                    // The count floors at zero, so a count of 0 stays 0.
                    targetComment.likeCount = Math.max(targetComment.likeCount - 1, 0)
                    commentAdapter?.notifyItemChanged(adapterPosition!!)
                }
            }
        }

    }

    override fun i(bean: Bean<List<CommentList>>) {
        // Cleared on every result, success or not, so a later error does not roll back page.
        loadingMore = false
        if (bean.code == 200) {
            if (bean.data != null && bean.data?.size!! > 0) {
                // Page 1 replaces the list, later pages append. A non-empty result always hides
                // the empty-state view.
                if (page == 1) {
                    commentAdapter?.setItems(bean.data!!)
                } else {
                    commentAdapter?.appendItems(bean.data!!)
                }
                binding.llCommentNull.visibility = View.GONE
            } else {
                // An empty page 1 clears the list and shows the empty-state view. An empty later
                // page leaves the shown rows unchanged.
                if (page == 1) {
                    commentAdapter?.clear()
                    binding.llCommentNull.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Send posts only for a logged-in user and non-blank text. fl_hot picks tab 2, fl_new tab 1,
     * and iv_back closes the screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_send -> {
                if (userInfo != null) {
                    pendingComment = binding.etComment.text.toString().trim()
                    if (pendingComment != "") {
                        // The comic id, null and the trimmed text go to the view model's a. The
                        // input is cleared and the keyboard hidden without waiting for b().
                        commentListViewModel.a(
                            comic?.id!!,
                            null,
                            pendingComment!!
                        )
                        binding.etComment.setText("")
                        val inputMethodManager =
                            binding.etComment.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (inputMethodManager.isActive) {
                            inputMethodManager.hideSoftInputFromWindow(binding.etComment.windowToken, 0)
                        }
                    } else {
                        // Blank or whitespace-only input shows this decoded resource text and
                        // sends nothing.
                        val emptyText: String? = getString(2131689564)
                        ToastHelper.showGlobalSuccessToast(
                            if (emptyText != null) StringCodec.decodeWithSalt(emptyText, "lf") else ""
                        )
                    }
                } else {
                    // With no user yet, the login flow opens and the typed text stays in the
                    // input.
                    ShanYanUtils.instance.openLoginAuth(activity)
                }
            }
            R.id.fl_hot -> {
                switchTab(2)
            }
            R.id.fl_new -> {
                switchTab(1)
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * Inflates the layout binding that every binding.* access above reads.
     */
    override fun createBinding(): ActivityComicCommentListBinding {
        return ActivityComicCommentListBinding.inflate(layoutInflater)
    }
}
