/*
 * Shows WeChat, QQ, mobile and password binding status. initData hides the content container and
 * calls B() on the view model; a 200 result with data reaching i0 stores the SafeInfo, fills the
 * rows and shows the container. Each row's tap reads that stored SafeInfo to choose a screen or
 * action, so taps do nothing useful until i0 has run. EventBus messages and successful d0/t0
 * results call B() again, and QQ login results are forwarded to the Tencent SDK.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.e
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u2
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.ActivitySafeBinding
import com.lorvera.comicman.mvvm.model.bean.SafeInfo
import com.lorvera.comicman.mvvm.viewmode.UserSafeViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.tencent.tauth.Tencent

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.ThreadMode

class SafeActivity : BaseActivity<ActivitySafeBinding>(), t2 {

    // Creates the view model and attaches this activity to it
    private val viewModel: u2 by lazy {
        val userSafeViewModel = ViewModelProvider(this).get(UserSafeViewModelImpl::class.java)
        val owner: Any = this
        if (owner is Activity) {
            // Only a WeakReference to the base context is stored, so the view model does not keep
            // the activity's context alive.
            userSafeViewModel.contextRef = WeakReference<Context>(owner.baseContext)
        } else if (owner is Fragment) {
            userSafeViewModel.contextRef = WeakReference<Context>(owner.context)
        }
        userSafeViewModel.owner = this
        userSafeViewModel.view = this
        // Runs after owner, view and context are set, in case createModel relies on them.
        userSafeViewModel.model = userSafeViewModel.createModel()
        userSafeViewModel
    }
    /**
     * Null until i0 receives a successful result; onClick treats null as "do nothing" for rows
     * that depend on it.
     */
    private var safeInfo: SafeInfo? = null


    override fun createBinding(): ActivitySafeBinding {
        return ActivitySafeBinding.inflate(layoutInflater)
    }


    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.clWechat.setOnClickListener(this)
        binding.clQq.setOnClickListener(this)
        binding.clMobile.setOnClickListener(this)
        binding.clPassword.setOnClickListener(this)
        binding.clCancel.setOnClickListener(this)
    }

    override fun initData() {
        val activity = activity
        // If the platform dimen is not found, getIdentifier returns 0, and the top padding becomes
        // -1 instead of a real status bar height.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(
            0, if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else -1, 0, 0
        )
        setStatusBarDark(true)
        // Kept hidden so half-filled rows never show; only a successful i0 makes it visible.
        binding.ll.visibility = View.GONE
        viewModel.B()
    }

    override fun i0(bean: Bean<SafeInfo>) {
        // Results with any other code, or with null data, leave the previous safeInfo and row
        // texts unchanged.
        if (bean.code == 200 && bean.data != null) {
            safeInfo = bean.data
            safeInfo?.let {
                val tvStatusWx: String = if (it.bindWechat == 1) getString(2131690272)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: "" else getString(2131690421)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""
                binding.tvStatusWx.setText(tvStatusWx)
                val tvStatusQq: String = if (it.bindQQ == 1) getString(2131690272)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: "" else getString(2131690421)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""
                binding.tvStatusQq.setText(tvStatusQq)
                // When bound, the row shows the stored mobile as-is, which may be null.
                val tvStatusMobile: String? = if (it.bindMobile == 1) it.mobile else getString(2131690421)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""
                binding.tvStatusMobile.text = tvStatusMobile

                val spf = if (it.isPwd() == 1) getString(2131689540)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: "" else getString(2131690299)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: ""
                binding.tvPassword.text = spf

                // The password row can only be tapped when a mobile number is bound.
                binding.clPassword.visibility = if (it.bindMobile == 1) View.VISIBLE else View.GONE
                binding.ll.visibility = View.VISIBLE
            }
        }
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Event data must be a String for 106 and 131, or the cast throws. 106 passes it as H's
        // first argument, 131 as its second.
        when (event.code) {
            116, 117 -> viewModel.B()
            106 -> viewModel.H(event.data as String, null)
            131 -> viewModel.H(null, event.data as String)
            else -> {}
        }
    }

    /**
     * d0 and t0 share the same handling: on 200 they post event 111 with no data and call B()
     * again; otherwise they show the server message.
     */
    override fun d0(bean: Bean<Any>) {
        if (bean.code == 200) {
            EventBus.getDefault().post(EventMessage<Any>(111, null))
            viewModel.B()
        } else {
            ToastHelper.showInfoToast(activity, bean.msg)
        }
    }

    override fun t0(bean: Bean<Any>) {
        if (bean.code == 200) {
            EventBus.getDefault().post(EventMessage<Any>(111, null))
            viewModel.B()
        } else {
            ToastHelper.showInfoToast(activity, bean.msg)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.cl_password -> {
                // An isPwd of 0 opens the set-password screen and 1 opens the change-password
                // screen with the stored mobile; any other value, or no data yet, does nothing.
                val isPwd: Int? = safeInfo?.isPwd()
                if (isPwd == 0) {
                    ActivityStack.startActivity(SafeSetPasswordActivity::class.java)
                } else if (isPwd == 1) {
                    val b = Bundle()
                    b.putString("mobile", safeInfo?.mobile)
                    ActivityStack.startActivity(SafeChangePasswordActivity::class.java, b)
                }
            }

            R.id.cl_mobile -> {
                // Only an unbound mobile (0) opens binding; a bound mobile row does nothing.
                if (safeInfo?.bindMobile == 0) {
                    ActivityStack.startActivity(SafeBindMobileActivity::class.java)
                }
            }

            R.id.cl_cancel -> ActivityStack.startActivity(SafeCancelActivity::class.java)

            R.id.cl_qq -> {
                // When unbound, QQEntryActivity is opened with the "bindQQ" marker extra. When
                // bound, an e is built from the decoded prefix plus a fixed suffix, y("qq") is
                // registered through a, and then b(null, null) is called.
                if (safeInfo?.bindQQ == 0) {
                    val bundle = Bundle()
                    bundle.putString("bindQQ", "bindQQ")
                    ActivityStack.startActivity(QQEntryActivity::class.java, bundle)
                } else if (safeInfo?.bindQQ == 1) {
                    val content = StringBuilder()
                    content.append(getString(2131689846)?.let { text -> StringCodec.decodeWithSalt(text, "lf") } ?: "")
                    content.append("QQ吗？（>﹏<。）")
                    val unboundQQDialog = e(
                        activity,
                        content.toString()
                    )
                    unboundQQDialog.a {
                        viewModel.y("qq")
                    }
                    unboundQQDialog.b(null, null)
                }
            }

            else -> {}
        }
    }

    override fun a(e: Throwable) {
        // no-op
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ login request code
        if (requestCode == 11101) {
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                App.loginCallback
            )
        }
        // super is always called, including after the Tencent SDK handles a QQ result.
        super.onActivityResult(requestCode, resultCode, data)
    }

}
