package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y0
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogVipBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.adapter.ComicImageViewAdapter
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import org.json.JSONObject

class ComicReadActivity :
    BaseActivity(), f, k, q1, t, x0, j2,
    b1, j1, b, m1, d3, g3, a2 {
    var loadingDialog: FastDialogFragment<*>? = null
    var platformId = 0
    var chapterDetails: ChapterDetails? = null
    var isAdShown = false
    lateinit var advertisement: AdvertisementContractImpl
    var pageCount = 0
    lateinit var voucherViewMode: e3
    lateinit var autoBuyViewModel: y0
    lateinit var userRefreshViewModel: k2
    var countDownTimer: CountDownTimer? = null
    var isAutoBuy = false
    var voucherDetail: VoucherDetail? = null
    var buyChapterDialog: BuyChapterV4Dialog? = null
    var isLoading2 = false
    var shouldShowPayPopup = false
    var comic: Comic? = null
    var comicId: String? = null
    var imageAdapter: ComicImageViewAdapter? = null
    /**
     * Maps chapter_id to the adapter index of that chapter's first item. LinkedHashMap keeps the
     * order in which chapters were added.
     */
    var chapterPositions: MutableMap<String, Int> = LinkedHashMap()

    override fun e(bean: Bean<VoucherDetail>) {
        if (bean.code == 200) {
            applyCoupon(bean.data)
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<VoucherDetail?>(136, bean.data))
            // applyCoupon and the posted event run before voucherDetail is replaced, so the field
            // still holds the previous voucher while they run.
            voucherDetail = bean.data
            val voucherFlag = isAutoBuy
            if (voucherFlag) {
                val couponDialog = com.bytedance.sdk.commonsdk.biz.proguard.d.b(activity, bean.data)
                // Reset so the coupon popup shows only once for each time isAutoBuy is set.
                this.isAutoBuy = false
                couponDialog.b = {}
                couponDialog.a = {}
                // The PageShow event is sent only in the branch that calls f(), so it is skipped
                // when c() already returns true.
                if (!couponDialog.d_3.c()) {
                    couponDialog.d_3.f()
                    val map = mutableMapOf<String, String>()
                    (map as MutableMap<String, String>).put("couponShow", "newCouponYD")
                    val data = JSONObject(map as Map<*, *>)
                    JsonHelper.toJson(data)
                    AppLog.onEventV3("PageShow", data)
                }
            }
        }
    }
    var countNum: Int = 0
    var currentChapter: ChapterList? = null
    var chapterIndex: Int = 0
    @SuppressLint("SetTextI18n")
    fun showBuyDialog(chapterList: ChapterList?, action: Int) {
        currentChapter = chapterList
        chapterIndex = action
        voucherViewMode.p<Any>()
        BuyChapterV4Dialog(this@ComicReadActivity).apply {
            // Stored before show() so the activity can reach the dialog once it is visible.
            this@ComicReadActivity.buyChapterDialog = this
            voucher = this@ComicReadActivity.voucherDetail
            // 设置列表数据
            buildItemList()

            onCloseListener = {
                if (this@ComicReadActivity.activity.getSharedPreferences("unLockTimes", Context.MODE_PRIVATE)
                        .getInt("unLockTimes", 2) > 0) {
                    val data = JSONObject(a.N(
                        "whitePayPop",
                        "key",
                        "whitePayPop",
                        "videoPlayClick"
                    ))
                    JsonHelper.toJson(data)
                    AppLog.onEventV3("pageClick", data)

                    this@ComicReadActivity.loadAdvertisement(1, true)
                } else {
                    this@ComicReadActivity.showUnlockDialog()
                }
            }

            onVoucherSelected = { v -> //onVoucherSelected回调
                this@ComicReadActivity.voucherDetail = v
            }

            // The same action value is kept as chapterIndex and used as the dialog's selected
            // index.
            this.selectedIndex = action
            chapter = chapterList
            show()

            // Cancelled only after the dialog is shown.
            this@ComicReadActivity.countDownTimer?.cancel()
        }

        val data = JSONObject(a.M(
            "readPageShow",
            "lock_vip_pop"
        ))
        JsonHelper.toJson(data)
        AppLog.onEventV3("PageShow", data)
    }

    override fun f0(bean: Bean<String>) {
        if (bean.code == 200) {
            // A 200 response without data is ignored silently. Only non-200 responses show
            // bean.msg.
            if (bean.data == null) {
                return
            }
            // platformId picks the payment call for the returned data. 5 and 7 share one route,
            // and any other id falls through to a().
            when(platformId) {
                2-> {
                    getPayUtils().f(bean.data)
                }
                5, 7 -> {
                    getPayUtils().g(bean.data)
                }
                19-> {
                    getPayUtils().e(bean.data, "readPay")
                }
                else-> {
                    getPayUtils().a(bean.data)
                }
            }
        }else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    fun showCollectPopup() {
        val dialog = com.bytedance.sdk.commonsdk.biz.proguard.d.e(activity, "")
        dialog.d_3.d.text = getString(R.string.collect_tip)?.let {
            StringCodec.decodeWithSalt(it, "lf")
        } ?: ""
        dialog.d_3.f.text = getString(R.string.cancan)?.let {
            StringCodec.decodeWithSalt(it, "lf")
        } ?: ""
        dialog.d_3.e.text = getString(R.string.cancel)?.let {
            StringCodec.decodeWithSalt(it, "lf")
        } ?: ""
        dialog.d_3.c.visibility = View.VISIBLE
        // Confirming closes the reader.
        dialog.b = {
            // 确定关闭弹窗
            finish()
        }
        dialog.c = {}

        dialog.a {}

        dialog.b("collectPopShow", comicId)
    }

    override fun finish() {
        super.finish()
        if (isLoading2) {
            // The transition override takes effect only when called right after finish(), so it
            // must follow super.finish().
            overridePendingTransition(
                R.anim.read_alpha_in,
                R.anim.read_alpha_out
            )
        }
    }

    var brightnessHelper: com.bytedance.sdk.commonsdk.biz.proguard.d.l? = null
    fun showJointMemberDialog() {
        // Created once and reused. The refresh callback is reassigned on every call.
        if (brightnessHelper == null) {
            brightnessHelper = com.bytedance.sdk.commonsdk.biz.proguard.d.l(activity)
        }
        brightnessHelper?.apply {
            c_3 = {
                userRefreshViewModel.n0()
            }
        }
        brightnessHelper?.a()
    }

    override fun h0(bean: Bean<ChapterDetails>) {
        if (bean.code == 200) {
            if (bean.data != null) {
                // 使用 buildContentList 方法
                val newItems = buildContentList(bean.data)
                if (newItems != null) {
                    imageAdapter?.apply {

                        // Appends only when the adapter already holds items and this chapter_id
                        // has no recorded start. A repeated response for the same chapter is
                        // skipped. The recorded start is the item count before appending: with 12
                        // items present, the new chapter begins at index 12.
                        if (itemCount > 0 && (chapterPositions[bean.data.chapter_id] == null)) {
                            val ln = itemCount
                            chapterPositions[bean.data.chapter_id!!] = ln
                            appendItems(newItems ?: emptyList())
                        }
                    }
                }

                // 检查是否为VIP用户
                if (VipUtils.isNotVip()) {
                    if (comic?.free == 0 && (bean.data?.status == 0) && (pageCount % 5 == 0)) {
                        com.bytedance.sdk.commonsdk.biz.proguard.s6.h.b(activity)
                    }

                    if (shouldShowPayPopup && pageCount % 2 == 0) {
                        loadAdvertisement(3, false)
                    }
                }

                // Incremented after the checks above, so they see the count before this chapter.
                // On the first response pageCount is 0, which passes both the % 5 and % 2 tests.
                pageCount++
                if (VipUtils.isAnyVip()) {
                    // pageCount is already incremented here, so 3 means the third successful
                    // chapter response in this branch and 2 means the second in the other.
                    if (pageCount == 3) {
                        // 请求第3个章节事件
                        val data = JSONObject(a.N(
                            "requestSecond",
                            "attr",
                            "requestSecond",
                            comicId
                        ).apply {
                            put("userVip", AppStore.userInfo?.isvip.toString())
                        })
                        JsonHelper.toJson(data)
                        AppLog.onEventV3("ReadPageClick", data)
                    }
                } else {
                    if (pageCount == 2) {
                        // 请求第二个章节事件
                        val data = JSONObject(a.N(
                            "requestSecond",
                            "attr",
                            "requestSecond",
                            comicId
                        ).apply {
                            put("userVip", AppStore.userInfo?.isvip.toString())
                        })
                        JsonHelper.toJson(data)
                        AppLog.onEventV3("ReadPageClick", data)
                    }
                }
            }
        }
    }
    
    fun showVipDialog() {
        try {
            // Runs only while no dialog exists. When w.d() is true the dialog is cleared, so the
            // next call builds it again. When w.d() is false and vipComic is not 1, it stays built
            // but hidden, and later calls do nothing.
            if (loadingDialog == null) {
                loadingDialog = j.U(DialogVipBinding::inflate).apply {
                    setOnBind {}
                }
                if (!VipUtils.isAnyVip()) {
                    if (chapterDetails?.vipComic == 1) {
                        loadingDialog?.showIfNotAdded(supportFragmentManager)
                    }
                } else {
                    if (loadingDialog?.isDialogShowing() == true) {
                        loadingDialog?.dismiss()
                    }
                    loadingDialog = null
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
