package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.h0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.i0
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y0
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.R
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.view.widget.dialog.ShareDialog
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import com.tencent.tauth.Tencent
import org.json.JSONObject

class ComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc : BaseActivity<ActivityComicReadBinding>(), f,
    k,
    q1, t, x0, j2,
    b1, j1, b, m1, d3, g3,
    a2 {

    // region vars
    var comicId: String? = null
    var chapterId: String? = null
    var comic: Comic? = null
    var chapterList: List<ChapterList>? = null

    var autoBuyViewModel: l? = null

    /**
     * 用户登录状态更新的ViewModel
     */
    lateinit var userRefreshViewModel: k2

    lateinit var readViewModel: y0

    /**
     * 评论模块的ViewModel
     */
    lateinit var commentViewModel: u

    lateinit var payViewModel: n1

    var chapterListener: h3? = null

    var controlsVisible = false

    /* 当前的解锁弹窗 */
    var dialogFragment: FastDialogFragment<*>? = null


    var brightnessShown = false

    var isBottomBarVisible = false

    /**
     * 列表管理器
     */
    lateinit var layoutManager: LinearLayoutManager
    var isFirstLoad = false


    var currentChapter: ChapterList? = null


    var currentContent: ChapterDetails.Content? = null

    /**
     * 是否开启关注提示
     */
    var followPromptEnabled = false

    var pageIndex2 = 0

    var userInfo: UserInfo? = null

    var shareDialog: ShareDialog? = null

    var voucherDetail: VoucherDetail? = null

    var isLoading2 = false

    var isMenuVisible = false

    var hasPendingLoad = false

    var isDataLoaded = false

    var commentText: String? = null

    // endregion

    // region life cycles

    override fun onCreate(savedInstanceState: Bundle?) {
        // 获取传递过来的参数
        intent.extras.let {
            if (it != null) {
                // The flag stays false when the intent has no extras or no "fade" entry.
                this.isLoading2 = it.getBoolean("fade")
            }
        }
        // The fade transition is only set when the caller asked for it, and it is set before
        // super.onCreate.
        if (this.isLoading2) {
            // 设置Activity的转场动画
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
        }
        super.onCreate(savedInstanceState)
    }

    // endregion

    // region overridden

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        when (v.id) {
            /*关闭阅读*/
            R.id.iv_back -> {
                val comic = this.comic
                // 应该提示是否关注
                if (this.userInfo != null && comic != null && comic.isFollow == 0 && this.followPromptEnabled) {
                    this.showFollowDialog()
                } else {
                    this.finish()
                }
            }

            R.id.iv_menu -> {
                // Menu actions do nothing until the chapter list has loaded.
                if (chapterList != null) {
                    hideMenu()
                    /*如果亮度调整栏没有显示，就显示*/
                    if (!brightnessShown) {
                        brightnessShown = true
                        binding.clBrightness.animate()
                            .translationY(-binding.clBrightness.height.toFloat())
                            .alpha(1.0f)
                            .start()
                    }
                }
            }

            /*定时关闭*/
            R.id.ll_timing_close_comic -> {
                ToastHelper.showSuccessToast(
                    getActivity(),
                    StringCodec.decodeWithSalt(getString(R.string.coming_soon), "lf")
                )
            }

            /*目录*/
            R.id.ll_catalog -> {
                if (chapterList != null) {
                    hideMenu()
                    getDataHelper().i()
                }
            }

            /*进度栏*/
            R.id.ll_adjustment_font_color -> {
                if (chapterList != null) {
                    hideMenu()
                    // Same guard as the brightness panel, so repeated taps do not stack the
                    // slide-up.
                    if (!isBottomBarVisible) {
                        isBottomBarVisible = true
                        binding.llProgress.animate()
                            .translationY(-binding.llProgress.height.toFloat())
                            .alpha(1.0f)
                            .start()
                    }
                }
            }

            /*转发*/
            com.bytedance.sdk.djx.djxsdk_core.R.id.iv_share -> {
                if (chapterList != null) {
                    hideMenu()
                    shareDialog?.bottomSheet?.f()
                }
            }

            /*上一章*/
            R.id.previousChapter -> {
                val previous = this.getDataHelper().d()
                if (previous != null) {
                    // A neighbouring chapter without a chapter_id is skipped silently, with no
                    // load and no message. The index is looked up by id rather than by position.
                    previous.chapter_id?.let { chapterId ->
                        val index = this.getDataHelper().c(chapterId)
                        this.loadChapter(previous, index)
                    }
                } else {
                    ToastHelper.showSuccessToast(
                        getActivity(),
                        StringCodec.decodeWithSalt(getString(R.string.no_previous_chapter), "lf")
                    )
                }
            }

            /*下一章*/
            R.id.nextChapter -> {
                val next = this.getDataHelper().b()
                if (next != null) {
                    next.chapter_id?.let { chapterId ->
                        val index = this.getDataHelper().c(chapterId)
                        this.loadChapter(next, index)
                    }
                } else {
                    ToastHelper.showSuccessToast(
                        getActivity(),
                        StringCodec.decodeWithSalt(getString(R.string.no_next_chapter), "lf")
                    )
                }
            }


            /*去详情页*/
            R.id.rlComic -> {
                val bundle = Bundle()
                // comicId may still be null here. In that case it is passed on as a null extra.
                bundle.putString("id", comicId)
                ActivityStack.startActivity(ComicDetailsActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc::class.java, bundle)
            }
            //除去遮罩
            R.id.maskClick -> {

                val activity = getActivity()
                // The preferences file name and its key are the same string: the class name plus
                // "mask". Anything that checks whether the mask was dismissed must build that
                // exact string.
                val format1 = ComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc::class.java.name + "mask"
                val sharedPreferences = activity.getSharedPreferences(format1, 0)
                val edit = sharedPreferences.edit()
                edit.putBoolean(format1, true)
                edit.apply()

                binding.ivMask.visibility = View.GONE


                if (chapterList != null) {
                    hideMenu()
                }
            }

            R.id.ivSend -> {
                val content = binding.etComment.text.toString()
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // gets the "input_null" message instead.
                this.commentText = content.trim()
                if (this.commentText!!.isNotEmpty()) {
                    // Sending needs comicId and currentContent.id to be set, because the !! calls
                    // throw when either is null.
                    this.commentViewModel.a(
                        this.comicId!!, this.currentContent!!.id!!, this.commentText!!
                    )
                    binding.etComment.setText("")
                    val content = binding.etComment
                    val systemService =
                        content.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    val inputMethodManager = systemService as InputMethodManager
                    // The keyboard is only hidden when the input method manager reports itself
                    // active.
                    if (inputMethodManager.isActive) {
                        inputMethodManager.hideSoftInputFromWindow(content.windowToken, 0)
                    }
                } else {
                    ToastHelper.showGlobalSuccessToast(
                        StringCodec.decodeWithSalt(getString(R.string.input_null), "lf")
                    )
                }
            }

            R.id.ll_comment -> {

                // 如果用户存在
                if (this.userInfo != null) {

                    // 输入框聚焦并弹出键盘
                    val content = binding.etComment
                    val systemService =
                        content.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    val inputMethodManager = systemService as InputMethodManager
                    // The field takes focus before showSoftInput, so the keyboard opens for this
                    // field.
                    content.requestFocus()
                    inputMethodManager.showSoftInput(content, 0)
                } else {
                    /*跳登录*/
                    ShanYanUtils.instance.openLoginAuth(getActivity())
                }
            }
        }
    }

    /**
     * 显示刷新弹窗
     */
    fun showRefreshDialog() {
        val onConfirm: () -> Unit = {
            userRefreshViewModel.n0()
        }
        val fragment = j.U(i0.c)
        fragment.applyOnBinding(h0(fragment, onConfirm, 0))
        fragment.showIfNotAdded(supportFragmentManager)
    }

    /**
     * 显示解锁弹窗
     */
    fun showUnlockDialog() {
        val unLockTimes = getActivity().getSharedPreferences("unLockTimes", 0)
        // When nothing has been stored under "unLockTimes", this reads as 2. Any value above zero
        // opens the ad unlock dialog, and zero or less opens the "runOut" one.
        val unlockTimesADNum = unLockTimes.getInt("unLockTimes", 2)


        val tag: String


        // 如果广告次数大于0
        if (unlockTimesADNum > 0) {
            val fragment = j.U(DialogUnlockChapterInflater)
            fragment.applyOnBinding(
                ComicReadActivityUnlockDialogInit(
                    fragment, this@ComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc, unlockTimesADNum
                )
            )
            dialogFragment = fragment
            tag = "adUnlock"
        } else {
            val fragment = j.U(
                UnlockChapter2Inflater
            )
            fragment.applyOnBinding(UnlockChapterDialogBinder(fragment, this@ComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc))
            dialogFragment = fragment
            /*没有广告次数了*/
            tag = "runOut"
        }

        // dialogFragment was just set in both branches, so it is not null here. The "PageShow"
        // event is only reported while that dialog is not already showing, and the tag tells the
        // two dialogs apart.
        val showing = dialogFragment?.isDialogShowing
        if (!showing!!) {
            // 上报弹窗展示事件
            val eventMap = a.N("readPageShow", "key", "readPageShow", tag)
            val eventJson = JSONObject(eventMap)
            JsonHelper.toJson(eventJson)
            AppLog.onEventV3(
                "PageShow", eventJson
            )
        }
    }

    /**
     * 悬浮广告数据的回调
     */
    override fun m0(bean: Bean<List<AD>>) {
        // 如果找到了广告信息且数据非空
        if (bean.code == 200 && !bean.data.isNullOrEmpty()) {
            bean.data?.let {
                val ad = it[0]
                val res = ad.icon
                // With no icon, the drag view keeps whatever image it already shows.
                if (res != null) {
                    binding.dragView.setImageResource(res)
                }
                binding.dragView.setCloseImageRes(R.mipmap.ic_close)
                binding.dragView.setClickIcon(ReadPageFloatClickAction(ad, this@ComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc))
                // Closing logs the event first and then hides the view. Nothing here shows it
                // again.
                binding.dragView.setClickClose {
                    val eventMap = a.N("floatClose", "attr", "floatClose", comicId)
                    val user = AppStore.userInfo
                    // Without a user, the null-safe call yields null, and toString turns it into
                    // the text "null", so the event still carries a userVip field.
                    eventMap["userVip"] = (user?.isvip).toString()
                    val eventJson = JSONObject(eventMap)
                    JsonHelper.toJson(eventJson)
                    AppLog.onEventV3(
                        "ReadPageClick", eventJson
                    )
                    binding.dragView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * QQ 登录与分享的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only these three request codes are passed to Tencent.onActivityResultData with
        // App.loginCallback. Every result, including these, still reaches super afterwards.
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, App.loginCallback)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 获取购买特权的回调
     */
    override fun m(bean: Bean<Int>) {
        // After a successful exchange the user data is refreshed before the success message
        // appears.
        if (bean.code == 200) {
            userRefreshViewModel.n0()
            ToastHelper.showIconToast(
                getActivity(), R.mipmap.ic_checked,
                StringCodec.decodeWithSalt(getString(R.string.exchanged_vip_tv), "lf")
            )
        }
    }

    /**
     * 视频解锁次数的回调
     */
    override fun l(bean: Bean<VideoUnlockNum>) {
        if (bean.code == 200) {
            // The global unlock count is only replaced on code 200 with data present, so a failed
            // response keeps the old value.
            bean.data?.let {
                AppStore.videoUnlockNum = it
            }
        }
    }

    // endregion
}
