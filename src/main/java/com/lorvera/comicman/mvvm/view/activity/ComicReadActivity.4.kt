package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.RewardVideoLoader
import com.bytedance.sdk.commonsdk.biz.proguard.ads.Clock
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.view.widget.dialog.ShareDialog
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

class ComicReadActivity : BaseActivity<ActivityComicReadBinding>(),
    f,
    k,
    q1,
    t,
    x0,
    j2,
    b1,
    j1,
    b,
    m1,
    d3,
    g3,
    a2
{

    var pageIndex = 0
    var currentContent: ChapterDetails.Content? = null
    var chapterIndex = 0
    var lastChapterIndex = 0
    var isLoading = false
    var shareDialog: ShareDialog? = null
    var comicHistory: DtoComicHistory? = null
    var chapterList: ChapterList? = null
    var readChapterCount = 0
    var isAutoPlay = false

    var isPaused = false

    lateinit var payDialog: com.bytedance.sdk.commonsdk.biz.proguard.u6.b

    var comicId: String = ""
    var chapterId: String = ""
    var platformId = 0

    var isPreloading = false

    lateinit var detailsViewModel: g
    lateinit var readViewModel: l
    lateinit var myTaskViewModel: k1
    lateinit var advertisement: AdvertisementContractImpl
    lateinit var voucherViewMode: e3
    lateinit var voucherReceiveViewModel: h3

    var layoutManager: LinearLayoutManager? = null
    val rewardViewModel: b2 by lazy { b2(this) }
    // Keyed by chapter id; the value is the list position where that chapter's first page sits, so
    // a page's position is this value plus its index.
    var chapterPositions: MutableMap<String, Int> = mutableMapOf()

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {

        binding.llNext.setOnClickListener(this)
        binding.tvCatalog.setOnClickListener(this)
        binding.llPrevious.setOnClickListener(this)
        binding.btCatalog.setOnClickListener(this)
        binding.btNext.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.btBack.setOnClickListener(this)
        binding.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                currentContent?.let {
                    val position = chapterPositions[it.id]
                    if (position != null) {
                        // The target is the chapter's start plus the chosen page. If the chapter
                        // begins at position 40 and pageIndex is 5, the list scrolls to 45.
                        // Nothing scrolls when the current chapter has no recorded position.
                        layoutManager?.scrollToPosition(position + pageIndex)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // pageIndex is zero-based while the label is one-based, so progress 0 in a 12-page
                // chapter shows "1/12".
                pageIndex = progress
                if (currentContent !=null){
                    binding.tvProgress.text = ("${progress + 1}/${currentContent?.count}")
                }

            }

        })
        binding.btComment.setOnClickListener(this)
        binding.tvComment.setOnClickListener(this)
        // While the bottom panel is open, a touch hides the keyboard and consumes the event.
        // Otherwise false lets the touch reach the views below.
        binding.rl.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isPaused) {
                        binding.etComment.apply {
                            val imm =
                                context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            if (imm.isActive) {
                                imm.hideSoftInputFromWindow(
                                    windowToken,
                                    InputMethodManager.RESULT_UNCHANGED_SHOWN
                                )
                            }
                            return@setOnTouchListener true
                        }
                    }
                }
            }
            false
        }
        val swipeHelper = com.bytedance.sdk.commonsdk.biz.proguard.p6.d(activity, binding.rl)
        swipeHelper.a(object : com.bytedance.sdk.commonsdk.biz.proguard.p6.d.a {
            // Shows the panel at its resting place and marks reading as paused, which the touch
            // listener above relies on.
            override fun a(offset: Int) {
                binding.flBottom.animate().translationY(0f).setDuration(300).start()
                binding.vMask.animate().alpha(1f).start()
                isPaused = true
            }

            override fun b() {
                // Moving down by the panel's own height puts it fully off-screen.
                binding.flBottom.animate().translationY(binding.flBottom.height.toFloat()).setDuration(300)
                    .start()
                binding.vMask.animate().alpha(0f).start()
                isPaused = false

            }
        })
        binding.tvSend.setOnClickListener(this)
        binding.etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // At 8 or more characters the send button gets its enabled look. Only the
                // background changes here.
                binding.tvSend.setBackgroundResource(if (s.toString().length >= 8) R.drawable.bt_comment_normal else R.drawable.bt_comment_disable)
            }

        })


// 设置支付回调
        payDialog.j_3 = { platformId: Int, id: String, miniAppId: String, path: String ->
            this@ComicReadActivity.platformId = platformId
            isPreloading = true
            // 处理支付回调逻辑
            when (platformId) {
                // Each branch closes the dialog even when the client is not ready and nothing is
                // launched. isPreloading is already true by then.
                2, 7, 9, 12, 15 -> {
                    if(payUtils.isClientReady()){
                        payViewModel.w( comicId,platformId, id)
                    }
                    payDialog.a()
                }

                11, 16, 21, 22 -> {
                    if (payUtils.isClientReady()) {
                        // The platform id is passed to the mini program as a string.
                        payUtils.openMiniProgram(id, "${platformId}", miniAppId, path)
                    }
                    payDialog.a()
                }
                else -> {
                    if(payUtils.isPayReady()){
                        payViewModel.w( comicId,platformId, id)
                    }
                    payDialog.a()
                }
            }
        }
    }

    override fun L(bean: Bean<PayItem>) {

    }

    fun loadRewardAd(type: Int, worthless: Boolean?) {
        // This is cleared before the throttle check, so even a skipped load stops auto play.
        isAutoPlay = false

        // Type 4 calls W() before the throttle, so it runs even when the ad load is skipped.
        if (type==4){
            rewardViewModel.W()
        }
        // The timestamp is shared across callers. 0 means no load has happened yet. With the last
        // load at 10,000 ms, a call at 12,500 ms returns, and a call at 13,001 ms loads and
        // updates the stamp.
        val currentTime = System.currentTimeMillis()
        val lastTime = Clock.startTime
        // 距上次加载不足 3 秒时不再加载
        if (0L == lastTime) {
            Clock.startTime = currentTime
        } else if (currentTime - lastTime > 3000L) {
            Clock.startTime = currentTime
        }else{
            return
        }
        RewardVideoLoader.loadRewardVideo(activity, "YOUR_REWARD_AD_ID", com.bytedance.sdk.commonsdk.biz.proguard.i6.j(this@ComicReadActivity, type, worthless),false,true)
    }

    override fun N(bean: Bean<CouponStatus>) {

    }

    override fun O(bean: Bean<InquireVoucher>) {
        // Only code 200 with a non-null data id reaches voucherViewMode.b.
        if (bean.code == 200) {
            bean.data?.id?.toInt()?.let { voucherViewMode.b(it) }
        }

    }


}
