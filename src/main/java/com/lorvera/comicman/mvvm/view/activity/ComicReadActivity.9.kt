package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.animation.AnimatorSet
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.d0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.e0
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ComicReadActivity
 : BaseActivity(), f,
    k, q1, t, x0, j2, b1,
    j1, b, m1, d3, g3, a2 {

    lateinit var readViewModel: l
    lateinit var userRefreshViewModel: k2
    var fadeAnimator: AnimatorSet? = null
    var bottomBarAnimator: AnimatorSet? = null
    lateinit var voucherReceiverViewMode: h3
    var isFirstLoad: Boolean = false
    var layoutManager: LinearLayoutManager? = null
    var comic: Comic? = null
    var chapterList: List<ChapterList>? = null
    var chapterDetails: ChapterDetails? = null
    var userInfo: UserInfo? = null
    var isAutoPlay: Boolean = false
    var currentChapter: ChapterList? = null
    var followPromptEnabled: Boolean = false
    var comicId: String? = null
    var chapterId: String? = null
    var pageIndex2: Int = 0
    var isMenuVisible: Boolean = false
    var feedAd: TTFeedAd? = null
    var buyChapterDialog: BuyChapterV4Dialog? = null
    var payDialog: com.bytedance.sdk.commonsdk.biz.proguard.u6.b? = null
    var coMemberPending: Boolean = false
    var isPreloading: Boolean = false
    var platformId: Int = 0
    val lazyDelegate: Lazy<*>
    var extraText: String? = null

    // Runs on the main thread, so the branches below may show dialogs directly.
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        when (message.code) {
            103 -> {
                userRefreshViewModel.n0()
                readViewModel.G("2", 1)
                // New users get isAutoPlay, which makes onResume show its dialog.
                if (AppStore.userInfo?.isNewUser == 1) {
                    isAutoPlay = true
                }
            }

            // For codes 108 and 109 the payload must be a String, or the cast throws.
            108 -> if (message.data as String == comic?.id) comic?.isFollow = 1
            109 -> if (message.data as String == comic?.id) comic?.isFollow = 0
            110 -> {
                // Equality is used here, so a payload that is not a String simply does not match.
                if (message.data == "readPay") {
                    if (chapterDetails != null && comicId != null) {
                        readViewModel.u0(comicId!!, currentChapter?.chapter_id.toString())
                    }
                    val dialog = buyChapterDialog
                    val selected = dialog?.getSelectedItem()
                    val bookId = comicId
                    val payPlatform = platformId.toString()
                    // Report the pay event to analytics
                    val params: MutableMap<String, Any?> = LinkedHashMap()
                    // LinkedHashMap keeps insertion order in the JSON. Gold packs (type 1) report
                    // pay_gold. Other packs report pay_vip, which becomes "lifeBookVip" when
                    // story_ext has a name.
                    if (selected != null) {
                        if (selected.type == 1) {
                            params["pay_gold"] = selected.title
                        } else {
                            if (selected.story_ext?.name == null) {
                                params["pay_vip"] = selected.title
                            } else {
                                params["pay_vip"] = "lifeBookVip"
                            }
                        }
                        params["pack_price"] = selected.price
                    }
                    if ("buyChapterDialog" == "comicDownGold") {
                        params["goldpayPositon"] = "buyChapterDialog"
                    } else {
                        params["pay_positon"] = "buyChapterDialog"
                    }
                    params["book_id"] = bookId
                    params["pay_platform"] = payPlatform
                    val json = JSONObject(params)
                    JsonHelper.toJson(json)
                    AppLog.onEventV3("pay", json)
                    // A co-member with a pending prompt sees that prompt. Everyone else gets the
                    // refresh dialog.
                    if (AppStore.config.coMember == "1" && coMemberPending) {
                        showCoMemberPrompt()
                    } else {
                        showRefreshDialog()
                    }
                }
            }
            131 -> {
                userRefreshViewModel.n0()
            }
            120 -> {
                if (chapterDetails != null && comicId != null) {
                    readViewModel.u0(comicId!!, currentChapter?.chapter_id.toString())
                }
            }

        }
    }

    lateinit var voucherViewMode: e3
    var isAutoBuy: Boolean = false

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // Only the first back press of a sequence is intercepted, and only for a logged-in user on
        // a comic that is not followed while the prompt is enabled. Returning true consumes the
        // key, so the screen stays open behind the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 && userInfo != null && comic?.isFollow == 0 && followPromptEnabled) {
            showFollowPrompt()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // isFirstLoad is true only between onResume and onPause.
        isFirstLoad = false
        // Animators are paused while hidden and started again in onResume.
        fadeAnimator?.pause()
        bottomBarAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        isFirstLoad = true
        // A pay flow left unfinished shows a confirmation dialog on return, except for platform
        // 19. Confirming calls the pay view model's v0 with comicId.
        if(isPreloading){
            buyChapterDialog?.payController?.b()
            if (platformId != 19) {
                val onConfirm: () -> Unit = { getPayViewModel().v0(comicId) }
                val fragment: FastDialogFragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(e0.c)
                fragment.setOnBind(d0(fragment, onConfirm))
                fragment.showIfNotAdded(supportFragmentManager)
            }
        }
        if(isAutoPlay){
            val fragment: FastDialogFragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(com.bytedance.sdk.commonsdk.biz.proguard.i6.x.c)
            fragment.setOnBind(com.bytedance.sdk.commonsdk.biz.proguard.i6.w(fragment, this))
            fragment.showIfNotAdded(supportFragmentManager)
        }
        fadeAnimator?.start()
        bottomBarAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        fadeAnimator?.cancel()
        bottomBarAnimator?.cancel()
        // The ad is destroyed and its reference dropped so it is not used after the screen is
        // gone.
        feedAd?.destroy()
        feedAd = null
        // Event code 102 is posted on the bus, and readStatus is stored as false once the reader
        // closes.
        EventBus.getDefault().post(EventMessage<Any>(102, null))
        val editor = getActivity().getSharedPreferences("readStatus", MODE_PRIVATE).edit()
        editor.putBoolean("readStatus", false)
        editor.apply()
    }

    override fun r0(response: Bean<PayResult>) {
        if (response.code == 200) {
            // Status 1 reloads the chapter and refreshes vouchers. Status 2 opens service chat.
            // Any other status does nothing here.
            when (response.data?.orderStatus) {
                1 -> {
                    comicId?.let { readViewModel.u0(it, currentChapter?.chapter_id.toString()) }
                    voucherViewMode.p()

                    // Reporting is guarded here so that a failure while building the event still
                    // lets the prompt below be shown.
                    try {
                        val dialog = buyChapterDialog
                        val selected = dialog?.getSelectedItem()
                        val bookId = comicId
                        val payPlatform = platformId.toString()
                        // Report the pay event to analytics
                        val params: MutableMap<String, Any?> = LinkedHashMap()
                        if (selected != null) {
                            if (selected.type == 1) {
                                params["pay_gold"] = selected.title
                            } else {
                                if (selected.story_ext?.name == null) {
                                    params["pay_vip"] = selected.title
                                } else {
                                    params["pay_vip"] = "lifeBookVip"
                                }
                            }
                            params["pack_price"] = selected.price
                        }
                        if ("buyChapterDialog" == "comicDownGold") {
                            params["goldpayPositon"] = "buyChapterDialog"
                        } else {
                            params["pay_positon"] = "buyChapterDialog"
                        }
                        params["book_id"] = bookId
                        params["pay_platform"] = payPlatform
                        val json = JSONObject(params)
                        JsonHelper.toJson(json)
                        AppLog.onEventV3("pay", json)
                    } catch (e: Exception) {
                        JsonHelper.toJson(e)
                    }
                    if (AppStore.config.coMember == "1" && coMemberPending) {
                        showCoMemberPrompt()
                    } else {
                        showRefreshDialog()
                    }
                }

                2 -> {
                    ActivityStack.startActivity(ServiceChatActivity::class.java)
                }
            }
            // This is cleared on any 200 response, whatever the order status. A non-200 response
            // leaves it set, so the next onResume shows the confirmation dialog again.
            isPreloading=false
        }
    }

    override fun v0(response: Bean<List<PayItem>>) {
        if (response.code == 200) {
            val items = response.data
            if (!items.isNullOrEmpty()) {
                // The first item's id decides the target list. A list starting with
                // "vip_time_limit_month" goes to B and any other list goes to A. A null or empty
                // list leaves both unchanged.
                if (items[0].id == "vip_time_limit_month") {
                    AppStore.extraPayItems = items
                } else {
                    AppStore.payItems = items
                }
            }
        }
    }

    override fun x(response: Bean<InquireVoucher>) {
        if (response.code == 200) {
            response.data?.let {
                // An unreceived voucher is claimed and auto-buy is flagged. The id must parse as
                // an Int, or toInt throws. If received is 0 but id is null, nothing happens and no
                // dialog is shown.
                if (it.received == 0) {
                    isAutoBuy = true
                    it.id?.let { couponId -> voucherReceiverViewMode.b(couponId.toInt()) }
                } else {
                    showUnlockDialog()
                }
            }
            // A 200 response without data still falls back to the unlock dialog.
            if (response.data == null) {
                showUnlockDialog()
            }
        }
    }

    override fun y(response: Bean<String>) {
        if (response.code == 200 && response.data != null) {
            // The payload is decoded before parsing. The TypeToken keeps the element type, so the
            // list holds ChapterList objects. A non-200 or empty response leaves chapterList and
            // the reader untouched.
            val decoded = StringCodec.decodeDoubleBase64(response.data!!)
            chapterList = JsonHelper.fromJson(decoded, object : TypeToken<List<ChapterList>>() {})
            setupReader()
        }
    }


}
