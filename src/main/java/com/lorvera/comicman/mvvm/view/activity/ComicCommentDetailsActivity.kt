/*
 * Shows one comment with its replies in a paged list and lets the user like the comment and reply
 * to it or to a single reply. initData sets up the adapter and view model, reads commentId and
 * replyId from the intent and asks for the comment. g() stores the comment, builds the header
 * entry and calls loadComments, whose result arrives in M() and fills the list page by page. Send,
 * like and reply taps in onClick go through the view model. The like result comes back in d(),
 * which posts an EventBus code that onEvent turns into the new like state. page and loadingMore
 * are shared by the refresh listener, M() and a(), so a failed load-more rolls page back.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.e7.m
import com.bytedance.sdk.commonsdk.biz.proguard.f6.o
import com.bytedance.sdk.commonsdk.biz.proguard.f6.p
import com.bytedance.sdk.commonsdk.biz.proguard.comment.a
import com.bytedance.sdk.commonsdk.biz.proguard.comment.b
import com.bytedance.sdk.commonsdk.biz.proguard.comment.c
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityComicCommentDetailsBinding
import com.lorvera.comicman.databinding.ItemComicCommentDetailsReplyBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails
import com.lorvera.comicman.mvvm.model.bean.comment.Reply
import com.lorvera.comicman.mvvm.model.bean.comment.ReplyList
import com.lorvera.comicman.mvvm.view.adapter.ComicCommentDetailsAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.CommentDetailsViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class ComicCommentDetailsActivity : BaseActivity<ActivityComicCommentDetailsBinding>(),
    o {

    /**
     * Read from the intent extras and passed to the view model's J, U and f calls, and sent with
     * the like events posted in d().
     */
    private var commentId: String? = null
    /**
     * Reply to jump to. It is sent only with the first-page request and is cleared in M() once the
     * list has scrolled to it.
     */
    private var replyId: String? = null
    /**
     * Null until g() gets a successful result, and refresh and load-more do nothing while it is
     * null.
     */
    private var commentDetails: CommentDetails? = null
    /**
     * First adapter item, rebuilt in g() and re-added each time a first page clears the list.
     */
    private var headerView: a? = null
    /**
     * Added to the list only when a first-page result has no data.
     */
    private var footerView: c? = null
    private var adapter: ComicCommentDetailsAdapter? = null
    /**
     * Reply that the next send answers. Null means the send goes to the comment itself. A row tap
     * sets it and the ll_reply tap clears it.
     */
    private var replyTarget: Reply? = null
    /**
     * Adapter index of the replyId row, computed as list index plus one because the header sits at
     * position 0.
     */
    private var replyPosition: Int = 0
    /**
     * Set by the keyboard show/hide callbacks in initView and read by the touch listener on rl.
     */
    private var replyPanelVisible = false
    private lateinit var viewModel: p
    /**
     * Page number starting at 1. loadComments resets it, load-more increments it and a() rolls it
     * back.
     */
    private var page = 0
    /**
     * True only between a load-more request and its result or failure, so a() knows whether page++
     * must be undone.
     */
    private var loadingMore = false
    /**
     * Last text sent, kept so k() can put it back into the input when the send fails.
     */
    private var pendingText: String? = null
    /**
     * Filled from AppStore's live data. While it is null, like, reply and row actions open the
     * login flow instead.
     */
    private var currentUser: UserInfo? = null

    override fun createBinding(): ActivityComicCommentDetailsBinding
            = ActivityComicCommentDetailsBinding.inflate(layoutInflater)

    /**
     * Wires the click listeners, pull-to-refresh and load-more, and the keyboard-driven slide of
     * the reply panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {

        binding.ivBack.setOnClickListener(this)

        binding.refreshLayout.also {

            it.setRefreshEnabled(true)
            it.setLoadMoreEnabled(true)
            it.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
                override fun onRefresh() {
                    loadComments()
                }
            
                override fun onLoadMore() {
                    // Without loaded details there is no comment id to page through.
                    if (commentDetails == null) return
                    // page is raised before the request so the result is stored under it. If the
                    // request fails, a() lowers it again: 1 becomes 2, and a failure brings it
                    // back to 1.
                    page++
                    loadingMore = true
                    // replyId is passed as null, so only the first-page request can target the
                    // jump reply. 30 is the page size used by both calls.
                    viewModel.m0(
                        commentDetails?.comment?.id,
                        null,
                        page,
                        30
                    )
                }
            
            })
        }

        binding.llReply.setOnClickListener(this)
        binding.llLike.setOnClickListener(this)

        binding.rl.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, e: MotionEvent): Boolean {
                // Only the initial down event is considered. Moves and ups pass through to the
                // list.
                if (e.action != MotionEvent.ACTION_DOWN) return false
                if (replyPanelVisible) {
                    binding.etComment.run {
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (imm.isActive) imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                    // The down is consumed, so a tap while the keyboard is open only closes the
                    // keyboard and does not reach the list.
                    return true
                }
                return false
            }
        
        })

        // The two overrides below follow the keyboard: the one with a height slides replyPanel
        // into view and the other slides it away.
        com.bytedance.sdk.commonsdk.biz.proguard.p6.d(
            activity,
            binding.rl
        ).a(object : com.bytedance.sdk.commonsdk.biz.proguard.p6.d.a {
            override fun a(height: Int) {
                // translationY 0 returns the panel to its layout position, animated over 300 ms.
                binding.replyPanel.animate().translationY(0f).setDuration(300).start()
                replyPanelVisible = true
            }

            override fun b() {
                // Shifting the panel down by its own height moves it below its layout position.
                binding.replyPanel.animate().translationY(binding.replyPanel.height.toFloat()).setDuration(300).start()
                replyPanelVisible = false
            }
        })

        binding.tvSend.setOnClickListener(this)
    }

    /**
     * Reloads from page 1. replyId is included so the first load can target the reply to jump to.
     */
    private fun loadComments() {
        if (commentDetails == null) return
        // page 1 makes M() clear the list and rebuild it from the header.
        page = 1
        // Keeps a() from lowering page if this refresh fails.
        loadingMore = false
        viewModel.m0(commentDetails?.comment?.id, replyId, page, 30)
    }

    /**
     * Handles a reply-list result. When replyId was set, page is taken from the response, so a
     * first load aimed at a reply on page 3 goes to the append branch instead of clearing the
     * list.
     */
    override fun M(bean: Bean<ReplyList>) {
        // Cleared on every result, including non-200 codes that return early.
        loadingMore = false
        if (bean.code != 200) return

        bean.data?.let { data ->
            data.list?.let { list ->

                if (replyId != null) page = data.page

                // Page 1 rebuilds the list in three steps: clear it, add the header, then add the
                // reply rows.
                if (page == 1) {
                    adapter?.run {
                        items.clear()
                        notifyDataSetChanged()
                    }
                    headerView?.let { header ->
                        adapter?.addItem(header)
                    }
                    // add item
                    val replies = ArrayList<b>()
                    for (index in 0 until (bean.data?.list?.size ?: 0)) {
                        val reply = list[index]
                        // The header shifts rows by one, so a matching reply at list index 4 is
                        // stored as position 5.
                        if (replyId != null && replyId == reply.id) replyPosition = index + 1

                        val entity = b(reply)
                        // This callback opens the login flow and returns false when no user is
                        // logged in, and returns true otherwise.
                        entity.g = object : a.a_2 {
                            override fun a(): Boolean {
                                if (currentUser == null) {
                                    ShanYanUtils.openLoginAuth(activity)
                                    return false
                                }
                                return true
                            }
                        }
                        // Tapping a row makes that reply the target of the next send, shows "@"
                        // plus its fromName as the hint and opens the keyboard.
                        entity.h = object : b.a {
                            override fun a(
                                view: View,
                                itemBinding: ItemComicCommentDetailsReplyBinding,
                                reply: Reply,
                                position: Int
                            ) {
                                Log.d("replyHolder", "$position")
                                replyTarget = reply
                                val hint = "@${replyTarget?.fromName}"

                                binding.etComment.run {
                                    setHint(hint)
                                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    // Focus is requested first because showSoftInput acts on the
                                    // view that has input focus.
                                    requestFocus()
                                    imm.showSoftInput(this, 0)
                                }
                            }
                        }
                        replies.add(entity)
                    }

                    adapter?.appendItems(replies)

                } else {
                    // Later pages are appended after the existing rows without clearing, using the
                    // same row callbacks as page 1.
                    val replies = ArrayList<b>()
                    for (index in 0 until list.size) {
                        val reply = list[index]
                        if (replyId != null && replyId == reply.id) replyPosition = index + 1

                        val entity = b(reply)
                        entity.g = object : a.a_2 {
                            override fun a(): Boolean {
                                if (currentUser == null) {
                                    ShanYanUtils.openLoginAuth(activity)
                                    return false
                                }
                                return true
                            }
                        }
                        entity.h = object : b.a {
                            override fun a(
                                view: View,
                                itemBinding: ItemComicCommentDetailsReplyBinding,
                                reply: Reply,
                                position: Int
                            ) {
                                Log.d("replyHolder", "$position")
                                replyTarget = reply
                                val hint = "@${replyTarget?.fromName}"

                                binding.etComment.run {
                                    setHint(hint)
                                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    requestFocus()
                                    imm.showSoftInput(this, 0)
                                }
                            }
                        }
                        replies.add(entity)
                    }

                    adapter?.appendItems(replies)
                }

                // After the targeted load, replyId is dropped so later refreshes load normally,
                // then the list scrolls to the matched row.
                if (replyId != null) {
                    replyId = null
                    binding.rv.scrollToPosition(replyPosition)
                }
            }
        }

        // A first page with no data leaves only the header and the footer in the list.
        if (bean.data == null && page == 1) {
            adapter?.run {
                items.clear()
                notifyDataSetChanged()
            }
            headerView?.let { header ->
                adapter?.addItem(header)
            }
            footerView?.let { footer ->
                adapter?.addItem(footer)
            }
        }

    }

    /**
     * Like-toggle result. A true data value posts code 126 and false posts 127, both carrying
     * commentId, and onEvent applies the change to the screen.
     */
    override fun d(bean: Bean<Any>) {
        if (bean.code != 200) return
        if (bean.data as Boolean)
            org.greenrobot.eventbus.EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(126, commentId))
        else
            org.greenrobot.eventbus.EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(127, commentId))
    }

    /**
     * Failure callback. Only a failed load-more undoes its page increment.
     */
    override fun a(e: Throwable) {
        if (loadingMore) {
            loadingMore = false
            page--
        }
    }

    override fun g0(bean: Bean<Any>) = Unit

    /**
     * Comment-details result. On success it fills the like and reply counters, builds the header
     * and loads page 1. Otherwise it shows the empty view.
     */
    override fun g(bean: Bean<CommentDetails>) {

        if (bean.code == 200 && bean.data != null) {
            commentDetails = bean.data
            commentDetails?.comment?.let { comment ->
                binding.tvReplyCount.text = minOf(comment.count, 9999).toString()

                if (commentDetails?.comment?.isLike == 1) binding.ivLike.setImageResource(R.drawable.ic_reply_liked)
                else binding.ivLike.setImageResource(R.drawable.ic_reply_like)
                binding.tvLikeCount.text = commentDetails?.comment?.likeCount.toString()
            }

            // The header's callback uses the same login check as the reply rows.
            headerView = com.bytedance.sdk.commonsdk.biz.proguard.k6.a(commentDetails).also { ui ->
                ui.g = object : a.a_2 {
                    override fun a(): Boolean {
                        if (currentUser == null) {
                            ShanYanUtils.openLoginAuth(activity)
                            return false
                        }
                        return true
                    }
                }
            }

            footerView = c(null)
            // The header is added at once, and M() re-adds it after clearing the list for page 1.
            adapter?.addItem(headerView!!)
            loadComments()

            binding.llCommentNull.visibility = View.GONE
            binding.ll.visibility = View.VISIBLE
        } else {
            binding.llCommentNull.visibility = View.VISIBLE
            binding.ll.visibility = View.GONE
        }
    }

    /**
     * Reply-send result. On success it raises the local reply count and reloads page 1. On failure
     * it restores the text and shows the message.
     */
    override fun k(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastHelper.showSuccessToast(activity, getString(R.string.reply_success).let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" })
            // The counter is updated locally instead of fetching the details again.
            commentDetails?.comment?.count = commentDetails?.comment?.count!!.plus(1)
            binding.tvReplyCount.text = minOf(commentDetails?.comment?.count!!, 9999).toString()
            loadComments()
        } else {
            // onClick already cleared the input, so the sent text is put back with the cursor at
            // its end.
            binding.etComment.setText(pendingText)
            binding.etComment.setSelection(pendingText!!.length)
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()

            R.id.tv_send -> {
                // The text is trimmed, so input made only of spaces counts as empty.
                pendingText = binding.etComment.text.toString().trim()
                if (pendingText!!.isEmpty()) {
                    ToastHelper.showGlobalSuccessToast(getString(R.string.comment_empty).let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" })
                    return
                }
                // With a target, its id and fromId go along with the text. Without one, both are
                // null and the reply goes to the comment.
                if (replyTarget != null)
                    viewModel.J(
                        commentId!!,
                        replyTarget?.id,
                        if (replyTarget != null) replyTarget?.fromId else null,
                        pendingText!!
                    )
                else
                    viewModel.J(
                        commentId!!,
                        null,
                        null,
                        pendingText!!
                    )

                // clear
                binding.etComment.run {
                    // The input is cleared right after the request, before the result. k()
                    // restores it if the send fails.
                    setText("")
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) imm.hideSoftInputFromWindow(windowToken, 0)
                }
            }

            R.id.ll_like -> {
                if (currentUser == null) {
                    ShanYanUtils.openLoginAuth(activity)
                    return
                }

                // vibrate
                m.a.run {
                    if (hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            m.a.vibrate(VibrationEffect.createOneShot(20, -1))
                        } else {
                            m.a.vibrate(20)
                        }
                    }
                }

                if (commentDetails?.comment != null) {
                    // Requests the opposite of the current state: isLike 1 asks for unlike, and
                    // any other value asks for like. Local state changes only when d()'s event
                    // arrives.
                    val like = commentDetails?.comment?.isLike!! != 1
                    commentId?.let { cid ->
                        viewModel.U(cid, like)
                    }
                }
            }

            // Clears replyTarget so the next send replies to the comment itself, and restores the
            // default hint.
            R.id.ll_reply -> {
                if (currentUser == null) {
                    ShanYanUtils.openLoginAuth(activity)
                    return
                }

                // clear
                replyTarget = null

                binding.etComment.run {
                    setHint(getString(R.string.write_comment).let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" })
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    requestFocus()
                    imm.showSoftInput(this, 0)
                }
            }
        }
    }

    /**
     * Runs on the main thread, so each branch can update views directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msgEvent: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (msgEvent.a) {
            // unlike
            109 -> {
                // Codes 109 and 108 set the book like flag in the header's data and swap its icon
                // to match.
                headerView?.let { header ->
                    header.e?.let { details ->
                        details.book?.isLike = 0
                        header.a()?.ivLike?.setImageResource(R.drawable.ic_book_like)
                    }
                }
                ToastHelper.showGlobalSuccessToast(getString(R.string.unlike).let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" })
            }

            // like
            108 -> {
                headerView?.let { header ->
                    header.e?.let { details ->
                        details.book?.isLike = 1
                        header.a()?.ivLike?.setImageResource(R.drawable.ic_book_liked)
                    }
                }
                ToastHelper.showSuccessToast(activity, getString(R.string.like).let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" })
            }

            // Code 126, posted by d(), marks the comment liked, adds one to likeCount and caps the
            // shown number at 9999.
            126 -> {
                commentDetails?.comment?.let { details ->
                    details.isLike = 1
                    details.likeCount += 1
                    binding.tvLikeCount.text = minOf(details.likeCount, 9999).toString()
                }
                binding.ivLike.setImageResource(R.drawable.ic_reply_liked)
            }

            127 -> {
                commentDetails?.comment?.let { details ->
                    details.isLike = 0
                    // Code 127 lowers likeCount but never below 0, so a count of 0 stays 0.
                    details.likeCount = maxOf(details.likeCount - 1, 0)
                    binding.tvLikeCount.text = details.likeCount.toString()
                }
                binding.ivLike.setImageResource(R.drawable.ic_reply_like)
            }

            // Code 103 fetches the details again. g() then rebuilds the header and reloads page 1.
            103 -> {
                commentId?.let { cid ->
                    viewModel.f(cid)
                }
            }
        }
    }

    /**
     * Setup order matters here: the adapter and view model must exist before the intent triggers
     * the first details request.
     */
    override fun initData() {
        AppStore.userInfoLiveData.observe(this) {
            currentUser = it.data
        }

        setStatusBarDark(true)
        binding.fl.run {
            // The status-bar height comes from the platform dimen resource. If it is not found,
            // the top padding is set to -1.
            val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            setPadding(0, if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else -1, 0, 0)
        }

        page = 1
        adapter = ComicCommentDetailsAdapter(activity)
        binding.rv.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ComicCommentDetailsActivity.adapter
        }
        // The view model's fields are set by hand after it is obtained, and createRepository is
        // called only once the other fields are in place.
        val vm = ViewModelProvider(this)[CommentDetailsViewModelImpl::class.java]
        vm.contextRef = WeakReference(baseContext)
        vm.lifecycleOwner = this
        vm.view = this
        vm.repository = vm.createRepository()
        viewModel = vm

        // Details are requested only when the extras carry commentId. Otherwise nothing loads.
        intent.extras?.let { bundle ->
            commentId = bundle.getString("commentId")
            replyId = bundle.getString("replyId")
            commentId?.let { cid ->
                viewModel.f(cid)
            }
        }
    }
}
