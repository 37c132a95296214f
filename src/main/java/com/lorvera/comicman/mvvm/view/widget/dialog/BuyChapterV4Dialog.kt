/*
 * Builds the bottom-anchored purchase sheet over the comic reader, where the user unlocks the
 * current chapter with coins or via the video-ad path, picks a VIP plan, or sees a voucher. show()
 * loads plan lists from AppStore, resets the plan adapter, rebuilds the coupon holders, disables
 * the reader's SpringLayout refresh and load-more, and then renders through update(). The dismiss
 * listener set up in init turns those two switches back on, so the two always come in pairs. Click
 * handling goes through two small listener classes that hold a reference back to the dialog and
 * read its voucher, activity and selectedIndex at click time.
 */
package com.lorvera.comicman.mvvm.view.widget.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder as c
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.VoucherViewHolder as m
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogBuyChapterv4Binding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipPrivilege
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.activity.WalletActivity
import com.lorvera.comicman.mvvm.view.adapter.ReadCouponDialogAdapter
import com.lorvera.comicman.mvvm.view.adapter.ReadVipPrivilegeViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.ReadVipV3ViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.json.JSONObject

/**
 * Must be built on the main thread with a live ComicReadActivity, because init inflates views and
 * observes LiveData with that activity as the lifecycle owner.
 */
class BuyChapterV4Dialog(val activity: ComicReadActivity) {

    /**
     * Reported to onVoucherSelected whenever the sheet is cancelled or closed. A type of 3 makes
     * show() use the extra plan list and stops buildItemList from adding a voucher row.
     */
    var voucher: VoucherDetail? = null
    var chapter: ChapterList? = null
    /**
     * Passed unchanged to activity.buyChapter when the coin purchase goes ahead.
     */
    var selectedIndex = 0
    val binding = DialogBuyChapterv4Binding.inflate(activity.layoutInflater)
    private val sheet = com.bytedance.sdk.commonsdk.biz.proguard.h7.b(activity, binding.root, Gravity.BOTTOM)
    /**
     * Holders for the coupon list. buildItemList clears and refills it on each show(), so it never
     * keeps entries from an earlier showing.
     */
    private val items = arrayListOf<c<*, *>>()
    /**
     * The story_ext entries of the current plans, in plan order. Only the first one is used for
     * the coupon row.
     */
    private val storyVipExt = arrayListOf<PayItem.storyExt>()
    /**
     * The page the privilege pager last settled on. The scroll callback compares against it to
     * tell whether a swipe moves backward or forward.
     */
    private var currentPage = 0
    val vipAdapter = ReadVipV3ViewAdapter(activity)
    val couponAdapter = ReadCouponDialogAdapter(activity)
    private var payItems: List<PayItem>? = null
    var userInfo: UserInfo? = null
    var onCloseListener: (() -> Unit)? = null
    var onVoucherSelected: ((VoucherDetail?) -> Unit)? = null

    /**
     * Order matters here. Listeners are attached before anything can show the sheet, and the
     * privilege pager is set up in a post so it runs only after binding.rv has been laid out.
     */
    init {
        sheet.e(true, false)
        // Undoes show(). Refresh and load-more on the reader's SpringLayout are turned back on,
        // and the page state is reset. The !! makes the app crash if the activity has no
        // springLayout view.
        sheet.dialog.setOnDismissListener {
            val springLayout = activity.findViewById<SpringLayout>(R.id.springLayout)!!
            activity.resetPageState()
            springLayout.setRefreshEnabled(true)
            springLayout.setLoadMoreEnabled(true)
        }
        sheet.dialog.a = object : com.bytedance.sdk.commonsdk.biz.proguard.h7.a.a {
            override fun a() {
                onVoucherSelected?.invoke(voucher)
            }
        }
        sheet.b = false
        // A cancel still reports the current voucher, which may be null, before calling sheet.b().
        // The caller therefore hears the same thing as after a close-button tap.
        sheet.dialog.setOnCancelListener {
            onVoucherSelected?.invoke(voucher)
            sheet.b()
        }
        sheet.a()
        userInfo = AppStore.userInfo
        // Each user update replaces the cached info and re-renders, so the balance line and the
        // coin-buy decision follow the latest score. The cast assumes the LiveData carries
        // Bean<UserInfo>.
        AppStore.userInfoLiveData.observe(activity) {
            this.userInfo = (it as Bean<UserInfo>).data
            update()
        }
        binding.rv.setAdapter(vipAdapter)
        binding.rv.setLayoutManager(LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        })
        binding.otherRv.setAdapter(couponAdapter)
        binding.tvBalance.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("form", "readPage")
            bundle.putString("comicId", activity.comicId)
            ActivityStack.startActivity(WalletActivity::class.java, bundle)
        }
        // Plan taps are passed to BuyChapterItemCallback together with this dialog.
        vipAdapter.onItemClickListener = com.bytedance.sdk.commonsdk.biz.proguard.dialog.BuyChapterItemCallback(this)
        binding.rv.post {
            setupPrivilegePager()
        }
    }

    /**
     * Rebuilds the texts and listeners from chapter, userInfo and the activity's auto-buy flag. It
     * runs again on every show, refresh and user update. The price line is a decoded prefix, then
     * chapter.price, then a decoded suffix.
     */
    private fun update() {
        val text = StringBuilder()
            .append(activity.getString(R.string.boot_screen_coin1)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
            .append(chapter?.price)
            .append(activity.getString(R.string.boot_screen_coin2)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
            .toString()
        binding.tvPrice.text = text
        // When b.K.a() is true, the price is hidden and the button offers to unlock by watching a
        // video ad. Otherwise it offers to unlock with coins and shows the price.
        val useCoupon = b.K.a()
        if (useCoupon) {
            binding.tvPrice.visibility = View.GONE
            binding.tvBuy.text = "观看视频广告解锁"
        } else {
            binding.tvBuy.text = "金币解锁本章节"
            binding.tvPrice.visibility = View.VISIBLE
        }
        binding.tvBalance.text = StringBuilder()
            .append(activity.getString(R.string.boot_screen_balance)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
            .append(userInfo?.score)
            .toString()
        val chapter = this.chapter
        val userInfo = this.userInfo
        // The buy listener is attached only when both the chapter and the user are known. Its
        // balance difference is fixed at that moment, for example a score of 50 and a price of 30
        // give 20.
        if (chapter != null && userInfo != null) {
            binding.tvBuy.setOnClickListener(
                PayGoldClickListener(
                    userInfo.score - chapter.price,
                    chapter,
                    this
                )
            )
        }
        binding.ivClose.setOnClickListener(ActionClickListener(0, (this as Any)))
        binding.desc.setOnClickListener(desc())
        val checkedClick = this.checkedClick()
        binding.checkedIcon.setImageResource(if (this.activity.autoBuyEnabled) R.drawable.ic_checked else R.drawable.ic_unchecked)
        binding.checkedIcon.setOnClickListener(checkedClick)
        binding.checked.setOnClickListener(checkedClick)
        binding.buyVip.setOnClickListener(payClick())
    }

    /**
     * Switches the title between the plain style and the VIP style and sets
     * activity.coMemberPending to match. The VIP style applies when id equals the selected plan's
     * story_ext id, which show() stamped with the plan id. With no selection, both sides can be
     * null, and a null id then also counts as VIP.
     */
    fun updateTitleBackground(id: String?) {
        setupPrivilegePager()
        val isNormal = (id != this.getSelectedItem()?.story_ext?.id)
        if (isNormal) {
            binding.title.setTextColor(ContextCompat.getColor(activity, R.color.color_c7c8d4))
            binding.bgTitle.setImageResource(R.drawable.vip_v4_title_bg)
            val contraintLayout = (binding.bgTitle.layoutParams as ConstraintLayout.LayoutParams)
            // The plain background uses a 375:70 ratio. The VIP one below uses 375:134. The params
            // are assigned back so the ConstraintLayout picks up the change.
            contraintLayout.dimensionRatio = "375:70"
            binding.bgTitle.layoutParams = contraintLayout
            this.activity.coMemberPending = false
        } else {
            binding.title.setTextColor(ContextCompat.getColor(activity, R.color.white));
            binding.bgTitle.setImageResource(R.drawable.vip_v4_title_vip_bg)
            val contraintLayout = (binding.bgTitle.layoutParams as ConstraintLayout.LayoutParams)
            contraintLayout.dimensionRatio = "375:134"
            this.activity.coMemberPending = true
            binding.bgTitle.layoutParams = contraintLayout
        }
    }

    /**
     * Returns null when nothing is selected or the index is out of range. For example,
     * selectedPosition is -1 right after the reset in show() and before selectItem(0) runs.
     */
    fun getSelectedItem(): PayItem? {
        val count = vipAdapter.items.size
        val position = vipAdapter.selectedPosition
        if (position < 0 || position >= count) {
            return null
        }
        return vipAdapter.items[position] as PayItem?
    }

    /**
     * One listener class covers four actions chosen by kind. Kind 0 reports the voucher and calls
     * sheet.b(). Kind 1 opens the VIP page. Kind 2 logs the event and then either starts login or
     * creates an order. Kind 3 toggles auto-buy.
     */
    private class ActionClickListener(private val kind: Int, private val obj: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (this.kind) {
                0 -> {
                    val os = this.obj as BuyChapterV4Dialog
                    val onVoucherSelected = os.onVoucherSelected
                    onVoucherSelected?.let {
                        it(os.voucher)
                    }
                    (this.obj as BuyChapterV4Dialog).sheet.b()
                }

                1 -> {
                    val b = Bundle()
                    b.putString("comicId", (this.obj as BuyChapterV4Dialog).activity.comicId)
                    b.putString("form", "readPage")
                    ActivityStack.startActivity(Vip2Activity::class.java, b)
                }

                2 -> {
                    val event = JSONObject(mapOf("lockVipPop" to "vip_pay_now"))
                    JsonHelper.toJson(event)
                    AppLog.onEventV3("pageClick", event)
                    val os = this.obj as BuyChapterV4Dialog
                    if (os.userInfo == null) {
                        ShanYanUtils.getInstance().openLoginAuth(os.activity)
                    } else {
                        // Without a user the flow goes to login first. Otherwise the current time
                        // in milliseconds, as a string, is passed to createOrder.
                        os.activity.payViewModel.createOrder(System.currentTimeMillis().toString())
                    }
                }

                3 -> {
                    val obj = this.obj as BuyChapterV4Dialog
                    // Flips the activity-wide auto-buy flag and redraws only the icon, so the icon
                    // stays in step without a full update().
                    val willEnabled = !obj.activity.autoBuyEnabled
                    obj.activity.autoBuyEnabled = willEnabled
                    obj.activity.isMenuVisible = true
                    obj.binding.checkedIcon.setImageResource(if (willEnabled) R.drawable.ic_checked else R.drawable.ic_unchecked)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }


    /**
     * balanceDiff is the score minus the price, computed when update() attached this listener. A
     * later balance change is not seen until update() runs again.
     */
    private class PayGoldClickListener(
        private val balanceDiff: Int,
        private val current: ChapterList,
        private val obj: BuyChapterV4Dialog
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val event = JSONObject(mapOf("lockVipPop" to "pay_gold"))
            JsonHelper.toJson(event)
            AppLog.onEventV3("pageClick", event)

            // sheet.b() is called before any branch, so it runs whether the purchase, the ad flow
            // or the wallet is chosen.
            obj.sheet.b()

            // On the ad path, showCouponGroup(1) runs when maxNum >= remainNum. Otherwise a toast
            // says today's limit has been reached.
            if (b.K.a()) {
                val currentNum = AppStore.videoUnlockNum.maxNum
                val remainNum = AppStore.videoUnlockNum.remainNum
                if (currentNum >= remainNum) {
                    obj.activity.showCouponGroup(1)
                } else {
                    val text = "今日次数已达上限"
                    if (text.isNotBlank()) {
                        val activity = ActivityStack.getTopActivity()
                        if (activity != null && text != "") {
                            // The one shared ToastHolder toast is created lazily from the top
                            // activity's application context and then reused, with its text and
                            // duration set again each time.
                            if (ToastHolder.toast == null) {
                                ToastHolder.toast = Toast.makeText(activity.applicationContext, "今日次数已达上限", Toast.LENGTH_SHORT)
                            }
                            ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                            ToastHolder.toast?.setText("今日次数已达上限")
                            ToastHolder.toast?.show()
                        }
                    }
                }
            } else if (this.balanceDiff >= 0) {
                obj.activity.buyChapter(this.current, obj.selectedIndex, false)
            } else {
                val b = Bundle()
                b.putString("form", "readPage")
                b.putString("comicId", obj.activity.comicId)
                ActivityStack.startActivity(WalletActivity::class.java, b)
            }
        }
    }


    /**
     * Installs a new privilege adapter built from privilegeGroups and sizes the indicator to the
     * group count, so the dots follow whichever plan is selected.
     */
    private fun setupPrivilegePager() {
        val adapter = ReadVipPrivilegeViewAdapter(activity)
        binding.rcVipPrivilege.apply {
            this.setAdapter(adapter)
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        binding.indicator.apply {
            setColor(Color.parseColor("#3F4359"))
            selectColor = Color.parseColor("#636987")
        }
        adapter.setItems(privilegeGroups)
        binding.indicator.count = privilegeGroups.count()
        binding.rcVipPrivilege.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                index: Int,
                process: Float,
                position: Int,
            ) {
                // Any nonzero progress or pixel offset counts as mid-swipe. A zero-offset callback
                // records the settled page.
                if (process != 0f || position != 0) {
                    // Moves the indicator between the two pages being swiped
                    val from: Int
                    val to: Int
                    var offset = process
                    // Backward: with currentPage 1 and index 0 at progress 0.6, the indicator
                    // scrolls from 1 to 0 with offset 0.6. With three groups and index 1, the
                    // target is size - 2 = 1.
                    if (currentPage > index) {
                        from = index + 1
                        to = if (index == 1) privilegeGroups.size - 2 else index
                    } else {
                        from = index
                        to = index + 1
                        offset = 1 - process
                    }
                    if (from != to) {
                        binding.indicator.scroll(from, to, offset)
                    }
                } else {
                    currentPage = index
                }
            }
        })
    }

    /**
     * Recomputed on each read from the selected plan. VIP_365 gives three pages of 4, 4 and 1
     * privileges, all flagged 1. Any other plan, or no selection, gives two pages of 4 and 2,
     * flagged 0. The titles and icons are parallel lists paired by index.
     */
    val privilegeGroups: List<List<VipPrivilege>>
        get() {
            val groups = mutableListOf<List<VipPrivilege>>()
            if (getSelectedItem()?.id != "VIP_365") {
                val group0 = mutableListOf<VipPrivilege>()
                val titles0 = mutableListOf("全场任看", "闪亮头衔", "福利视频", "去除广告")
                val icons0 = mutableListOf(
                    R.drawable.ic_vip_all_card,
                    R.drawable.ic_vip_special_name,
                    R.drawable.ic_vip_good_videos,
                    R.drawable.ic_vip_ad_free
                )
                for (i in titles0.indices) {
                    group0.add(VipPrivilege(titles0[i], icons0[i], 0))
                }
                val group1 = mutableListOf<VipPrivilege>()
                val titles1 = mutableListOf("隐私模式", "免费下载")
                val icons1 = mutableListOf(R.drawable.ic_vip_private_mode, R.drawable.ic_vip_free_down)
                for (i in titles1.indices) {
                    group1.add(VipPrivilege(titles1[i], icons1[i], 0))
                }
                groups.add(group0)
                groups.add(group1)
            } else {
                val group0 = mutableListOf<VipPrivilege>()
                val titles0 = mutableListOf("漫画无删减", "短剧免费看", "小说VIP", "终身权益")
                val icons0 = mutableListOf(
                    R.drawable.ic_vip_comic_kr,
                    R.drawable.ic_vip_drama_free,
                    R.drawable.ic_vip_novel_vip,
                    R.drawable.ic_vip_foreve
                )
                for (i in titles0.indices) {
                    group0.add(VipPrivilege(titles0[i], icons0[i], 1))
                }
                val group1 = mutableListOf<VipPrivilege>()
                val titles1 = mutableListOf("福利视频", "去除广告", "隐私模式", "免费下载")
                val icons1 = mutableListOf(
                    R.drawable.ic_vip_v3_good_videos,
                    R.drawable.ic_vip_v3_ad_free,
                    R.drawable.ic_vip_v3_private_mode,
                    R.drawable.ic_vip_v3_free_down,
                )
                for (i in titles1.indices) {
                    group1.add(VipPrivilege(titles1[i], icons1[i], 1))
                }
                val group2 = mutableListOf<VipPrivilege>()
                val titles2 = mutableListOf("全场任看")
                val icons2 = mutableListOf(R.drawable.ic_vip_v3_all_card)
                for (i in titles2.indices) {
                    group2.add(VipPrivilege(titles2[i], icons2[i], 1))
                }
                groups.add(group0)
                groups.add(group1)
                groups.add(group2)
            }
            return groups
        }

    /**
     * At most two coupon rows are built. The voucher row goes first, unless the voucher is absent
     * or of type 3. A second row is added from the first story extension, only if its old_price is
     * non-empty.
     */
    fun buildItemList() {
        this.items.clear()
        if (voucher != null && voucher?.type != 3) {
            val v = m(voucher!!)
            val payDialog = activity.getPayDialog()
            // The voucher amount is copied into the activity's pay dialog as a side effect of
            // building the row.
            payDialog.c = voucher!!.amount
            v.g =
                { binding.otherRv.post { couponAdapter.notifyDataSetChanged() } }
            items.add(0, v)
        }
        if (!storyVipExt.isEmpty() && storyVipExt[0].old_price?.isNotEmpty() == true) {
            items.add(
                com.bytedance.sdk.commonsdk.biz.proguard.m6.l(storyVipExt[0])
            )
        }
        couponAdapter.setHolders(items)
    }

    /**
     * Reports whatever sheet.c() returns. show() relies on it to skip a second show.
     */
    fun isDialogShowing(): Boolean {
        return this.sheet.c()
    }

    /** The sheet under the names the reader closes it by, after a purchase or when a pay flow comes back. */
    val dialog: com.bytedance.sdk.commonsdk.biz.proguard.h7.b
        get() = sheet

    /**
     * Another name for the same sheet object as dialog.
     */
    val payController: com.bytedance.sdk.commonsdk.biz.proguard.h7.b
        get() = sheet

    fun isShowing(): Boolean = isDialogShowing()

    /** Refreshes the sheet in place (buyView.refresh()) once the user changed. */
    val buyView: BuyChapterV4Dialog
        get() = this

    fun refresh() = update()

    /**
     * Refuses to show twice. The plan source depends on the stored voucher: type 3 uses
     * extraPayItems, anything else uses payItems. If the chosen list is null, the adapter and
     * story lists keep their previous contents.
     */
    fun show() {
        if (this.isDialogShowing()) return
        val voucherDetail = AppStore.voucherDetail
        val payItemsFromStore = if (voucherDetail?.type == 3) {
            AppStore.extraPayItems
        } else {
            AppStore.payItems
        }

        payItems = payItemsFromStore
        payItemsFromStore?.let { list ->
            vipAdapter.selectedPosition = -1
            vipAdapter.selectedFlags.clear()
            vipAdapter.payItems?.let { newItems ->
                newItems.forEach { _ ->
                    vipAdapter.selectedFlags.add(false)
                }
            }
            vipAdapter.notifyDataSetChanged()
            vipAdapter.setItems(list)
            vipAdapter.selectItem(0)

            storyVipExt.clear()
            // Each story_ext is stamped with its plan's id, which lets updateTitleBackground match
            // a story id back to the selected plan.
            list.forEach { payItem ->
                val storyExt = payItem.story_ext
                if (storyExt != null) {
                    val storyExt = payItem.story_ext
                    if (storyExt != null) {
                        storyExt.id = payItem.id
                    }
                    storyVipExt.add(payItem.story_ext!!)
                }
            }
        }

        buildItemList()
        // Reader scrolling refresh and load-more are switched off while the sheet is up. The
        // dismiss listener in init restores them.
        val springLayout = activity.findViewById<SpringLayout>(R.id.springLayout)!!
        activity.showControls()
        springLayout.setRefreshEnabled(false)
        springLayout.setLoadMoreEnabled(false)
        this.update()
        // readCount is raised on every show that gets this far, so a show that returns early does
        // not count.
        activity.readCount++
        sheet.f()
    }

    /**
     * The three factories pair kinds with their views: 1 for the description, 3 for the auto-buy
     * checkbox, and 2 for the VIP purchase button.
     */
    private fun desc() = ActionClickListener(1, (this as Any))

    private fun checkedClick() = ActionClickListener(3, (this as Any))

    private fun payClick() =
        ActionClickListener(2, (this as Any))

}
