/*
 * Screen where the user enters at least eight characters, confirms in a dialog, and the trimmed
 * text is handed to the view model. initData shows the username from AppStore's LiveData and wires
 * a UserSafeCancelViewModelImpl with this activity as its callback. When c0 gets code 200, it
 * wipes the stored login data, resets AppStore, posts an event and closes. Any other code shows
 * the bean's message. viewModel is only assigned in initData, so the confirm path depends on that
 * having run first.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Context
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.e
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m2
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.databinding.ActivitySafeCancelBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.viewmode.UserSafeCancelViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference

@Suppress("DEPRECATION")
class SafeCancelActivity :
    BaseActivity<ActivitySafeCancelBinding>(),
    l2 {

    /**
     * Assigned at the end of initData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: m2
    override fun createBinding(): ActivitySafeCancelBinding {
        return ActivitySafeCancelBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
    }

    override fun initData() {
        val statusBarHeightId: Int = this.activity!!.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        // The top padding is the system status bar height whenever the platform dimen resource is
        // found (id above 0).
        binding.fl.setPadding(
            0,
            if (statusBarHeightId > 0) this.activity!!.resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0, 0
        )
        setStatusBarDark(true)
        // The username text only changes when an emitted Bean carries non-null data, so the
        // sign-out value posted in c0 leaves the old name shown.
        AppStore.userInfoLiveData.observe(this, Observer { resource: Bean<UserInfo>? ->
            if (resource!!.data != null) {
                binding.tvUsername.text = resource.data?.username
            }
        })
        val model: ViewModel = ViewModelProvider(this).get(
            UserSafeCancelViewModelImpl::class.java
        )
        // Attach this screen to the view model before it is used
        val baseViewModel = model as UserSafeCancelViewModelImpl
        baseViewModel.contextReference = WeakReference(baseContext)
        baseViewModel.lifecycleOwner = this
        // The activity itself is the l2 implementation, so it supplies the c0 and a overrides
        // below.
        baseViewModel.callback = this
        baseViewModel.model = baseViewModel.createModel()
        // Stored only after all fields above are set, so onClick never reaches a half-wired view
        // model.
        viewModel = baseViewModel as m2
    }

    override fun c0(bean: Bean<Any>) {
        if (bean.code == 200) {
            val string: String? = getString(2131690322)
            ToastHelper.showGlobalSuccessToast(if (string != null) StringCodec.decodeWithSalt(string, "lf") else "")
            val topActivity = ActivityStack.getTopActivity()
            if (topActivity != null) {
                // Clears every key in the "userInfo" preferences of whichever activity is on top;
                // apply writes asynchronously.
                topActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                    .clear().apply()
            }
            AppStore.uid = ""
            AppStore.userInfo = null
            AppStore.accessToken = null
            // Emits code 200 with null data, so every observer of this LiveData sees the
            // signed-out state.
            AppStore.userInfoLiveData.value = Bean<UserInfo>().apply {
                code = 200
                data = null
            }
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(107, null))
            MobclickAgent.onProfileSignOff()
            this.finish()
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    override fun a(e: Throwable) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            2131231318 -> this.finish()
            com.lorvera.comicman.R.id.tv_confirm -> {
                val text: String = binding.etContent.text.toString().trim()
                // With the length measured after trim, "  abc1234 " (7 characters) only shows a
                // toast, while "abcd1234" opens the confirmation dialog.
                if (text.length < 8) {
                    val string: String? = getString(2131690281)
                    ToastHelper.showInfoToast(
                        this.activity,
                        if (string != null) StringCodec.decodeWithSalt(string, "lf") else ""
                    )
                } else {
                    val string: String? = getString(2131689906)
                    val message = if (string != null) StringCodec.decodeWithSalt(string, "lf") else ""
                    val build = e(
                        this.activity,
                        message
                    )
                    // The lambda captures the trimmed text read at click time, so P gets that
                    // value even if the field is edited before the dialog is answered.
                    build.a {
                        viewModel.P(text)
                    }
                    build.b(null, null)
                }
            }
        }
    }
}
