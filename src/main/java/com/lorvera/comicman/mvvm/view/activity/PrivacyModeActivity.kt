/*
 * Shows the privacy-mode page, sends PageShow analytics events, and routes the action button by
 * VIP status and current privacy state. initData observes AppStore.userInfoLiveData to set
 * privacyEnabled and the labels, and reads the "form" extra into sourceForm. onClick later reads
 * both fields, so it acts on whatever the latest emission and the extra supplied. Non-VIP users
 * get a dialog whose confirm callback opens SpecialEventActivity or Vip2Activity with sourceForm
 * in the bundle. A main-thread EventBus subscriber logs a turn-on event when code 135 arrives with
 * data 1.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import android.view.View

import androidx.core.os.bundleOf

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DogPrivacyModeInflater as a0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DogPrivacyModeBindingAction as z
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityPrivacyModeBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.FastDialogFragment

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

// 隐私模式
class PrivacyModeActivity :
    BaseActivity<ActivityPrivacyModeBinding>() {
    /**
     * Replaced on every emission; when an emission carries null data, privacyEnabled and both
     * labels keep their previous values.
     */
    var userInfo: UserInfo? = null
    /**
     * Stays false until user info with data arrives, so a tap before that takes the not-enabled
     * branch.
     */
    var privacyEnabled = false // 是否开启隐私模式
    /**
     * Stays empty when the "form" extra is missing or is neither "0" nor "1", and is then passed
     * on empty in the bundle.
     */
    var sourceForm: String = "" // 来源：floatVipPrivacy=悬浮窗  mineVipPrivacy=我的

    override fun createBinding(): ActivityPrivacyModeBinding =
        ActivityPrivacyModeBinding.inflate(layoutInflater)

    override fun initView() {
        viewBinding.ivBack.setOnClickListener(this)
        viewBinding.tvOpen.setOnClickListener(this)
    }

    override fun initData() {
        val params = JSONObject(
            mapOf(
                "pageName" to "privacyMode",
                "privacyExplain" to "privacyExplain"
            )
        )
        JsonHelper.toJson(params)
        // The base page-show event is sent on every initData, separately from the entry-source
        // event further down.
        AppLog.onEventV3("PageShow", params)
        viewBinding.fl.apply {
            // 顶部留出状态栏高度
            val statusBarHeightId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            setPadding(0, if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(statusBarHeightId) else -1, 0, 0)
        }
        setStatusBarDark(true)
        AppStore.userInfoLiveData.observe(this) { bean ->
            userInfo = bean.data
            userInfo?.let {
                // Only privacyMode equal to 1 counts as enabled; 0 or any other value counts as
                // off.
                privacyEnabled = it.privacyMode == 1
                viewBinding.tvTitle.text = if (privacyEnabled) "已开启" else "隐私模式"
                // Both labels come from string resources passed through StringCodec.decodeWithSalt
                // with the salt "lf"; a null result gives an empty label.
                viewBinding.tvOpen.text = if (privacyEnabled) getString(R.string.privacy_close_zdy)?.let { s -> StringCodec.decodeWithSalt(s, "lf") } ?: "" else
                    getString(R.string.privacy_open_zdy)?.let { s -> StringCodec.decodeWithSalt(s, "lf") } ?: ""
            }
        }
        // Entry source: "0" gives mineVipPrivacy and "1" gives floatVipPrivacy, and each also logs
        // its own PageShow event. Any other value, or no extra, logs nothing more.
        intent.extras?.getString("form")?.let {
            when (it) {
                "0" -> {
                    sourceForm = "mineVipPrivacy"
                    val params = JSONObject(
                        mapOf(
                            "pageName" to "privacyMode",
                            "minePageEnter" to "minePageEnter"
                        )
                    )
                    JsonHelper.toJson(params)
                    AppLog.onEventV3("PageShow", params)
                }

                "1" -> {
                    sourceForm = "floatVipPrivacy"
                    val params = JSONObject(
                        mapOf(
                            "pageName" to "privacyMode",
                            "floatEnter" to "floatEnter"
                        )
                    )
                    JsonHelper.toJson(params)
                    AppLog.onEventV3("PageShow", params)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_open -> {
                // VIP status is checked first; privacyEnabled only matters for VIP users.
                if (VipUtils.isAnyVip()) {
                    if (privacyEnabled) {
                        // 已开启 --前往关闭
                        ActivityStack.startActivity(PrivacyCloseActivity::class.java)
                    } else {
                        // Privacy is not yet enabled, so a password has to be set first.
                        ActivityStack.startActivity(PrivacyPasswordActivity::class.java)
                    }
                } else {
                    // This runs only from the dialog's confirm action, not on the tap itself;
                    // comicId is always empty here.
                    val onConfirm = {
                        val comicId = ""
                        val bundle = bundleOf(
                            "form" to sourceForm,
                            "comicId" to comicId
                        )
                        AppStore.voucherDetail?.let {
                            // The two checks cover every case: a voucher of type 3 opens
                            // SpecialEventActivity, while any other type or a null voucherDetail
                            // opens Vip2Activity.
                            if (it.type == 3) {
                                ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                            }
                        }
                        if (AppStore.voucherDetail?.type != 3) {
                            ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                        }
                    }
                    val dialog = j.U(a0)
                    dialog.setOnBinding(z(dialog, onConfirm))
                    dialog.showIfNotAdded(supportFragmentManager)
                }
            }
        }
    }

    /**
     * Only code 135 with data 1 is logged as privacyTurnOn; other codes or data are ignored here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            135 -> {
                when (event.data) {
                    1 -> {
                        // 成功开启隐私模式 - 统计开启
                        val params = JSONObject(
                            mapOf(
                                "pageName" to "privacyMode",
                                "privacyTurnOn" to "privacyTurnOn"
                            )
                        )
                        JsonHelper.toJson(params)
                        AppLog.onEventV3("PageShow", params)
                    }
                }
            }
        }
    }
}
