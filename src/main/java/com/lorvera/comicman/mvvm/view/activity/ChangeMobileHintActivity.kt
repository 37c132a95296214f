/*
 * Shows the account that already has the user's phone number bound next to the current account,
 * and asks the user to confirm a rebind. initView calls x0 on the lazily built changeMobileInfoVm.
 * The reply comes into o, which fills both account panels and keeps the bound account's nickname.
 * Tapping view 2131232432 opens a dialog whose text uses that nickname and whose confirm handler
 * is given a lambda calling g0. The result comes into t. Every exit path closes the one-key login
 * page and finishes all activities except MainActivity.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.ChangeBindingDialogInflater
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.w1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x1
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.lorvera.comicman.databinding.ActivityChangePhoneBinding
import com.lorvera.comicman.databinding.DialogChangeBindingBinding
import com.lorvera.comicman.mvvm.model.bean.BindingInfo
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.viewmode.ChangeMobileInfoViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference

/**
 * 换绑手机号提示页
 */
class ChangeMobileHintActivity : BaseActivity<ActivityChangePhoneBinding>(), w1, j2 {
    /**
     * Built on first use, in initView, with a weak reference to baseContext, this activity as
     * lifecycle owner and as view, then its model.
     */
    private val changeMobileInfoVm: x1 by lazy {
        val viewModel = ViewModelProvider(this).get(ChangeMobileInfoViewModelImpl::class.java)
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }
    /**
     * Touched only in t's 200 branch, so this ViewModel is never created unless that code arrives.
     */
    private val userRefreshVm: k2 by lazy {
        val viewModel = ViewModelProvider(this).get(UserRefreshViewModelImpl::class.java)
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }
    /**
     * Stays empty until o gets a non-null nickName on bindingAccount. A dialog opened before then
     * shows no name.
     */
    private var nickName = ""

    override fun createBinding(): ActivityChangePhoneBinding = ActivityChangePhoneBinding.inflate(layoutInflater)

    override fun initView() {
        //设置状态栏
        val context = getActivity()
        val statusBarView = binding.fl
        // getIdentifier returns 0 when the resource is missing, which picks the else branch. With
        // a found height of 72 px, the top padding is 72.
        val statusBarHeightId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarView.setPadding(
            0,
            if (statusBarHeightId > 0) context.resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0,
            0
        )
        setStatusBarDark(true)

        //获取数据
        changeMobileInfoVm.x0()
    }

    /**
     * Each listener is this activity, so onClick routes the taps by view id.
     */
    override fun initData() {
        //初始化点击
        binding.ivBack.setOnClickListener(this)
        binding.tvChange.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
    }


    /**
     * Any code other than 200, or null data, leaves the views as they are. Each account panel is
     * filled only when its block is present.
     */
    override fun o(bean: Bean<BindingInfo>) {
        if (bean.code != 200) return
        val data = bean.data ?: return

        data.bindingAccount?.let {
            binding.tvOldTitle.text = it.nickName
            // The title text is set even when nickName is null, but the stored nickName changes
            // only for a non-null value.
            it.nickName?.also { name ->
                this.nickName = name
            }
            it.mobile?.let { mobile ->
                binding.tvPhoneNumber.text = "你的手机号 $mobile 已被下方账号绑定："
            }
            binding.tvId.text = it.id.toString()
            // Only a vipStatus of 1 shows the expiry. Every other value shows none.
            binding.tvVipTime.text =
                if (it.vipStatus == 1) "会员状态：至 ${it.vipetime}"
                else "会员状态：无"

            //加载头像
            it.avatar?.also { avatar ->
                val imageView = binding.ivAvatar
                // Coil loads the avatar into the view asynchronously through the app's shared
                // image loader.
                val imageLoader = coil.Coil.imageLoader(imageView.context)
                val requestBuilder = coil.request.ImageRequest.Builder(imageView.context)
                requestBuilder.data(avatar)
                requestBuilder.target(imageView)
                imageLoader.enqueue(requestBuilder.build())
            }
        }

        // Fills the current-account panel the same way, but keeps no nickname and sets no phone
        // text.
        data.currentAccount?.let {
            binding.tvCurrentTitle.text = it.nickName
            binding.tvCurrentId.text = it.id.toString()
            binding.tvCurrentVipTime.text = if (it.vipStatus == 1) "会员状态：至 ${it.vipetime}"
            else "会员状态：无"

            //加载头像
            it.avatar?.also { avatar ->
                val imageView = binding.ivCurrentAvatar
                val imageLoader = coil.Coil.imageLoader(imageView.context)
                val requestBuilder = coil.request.ImageRequest.Builder(imageView.context)
                requestBuilder.data(avatar)
                requestBuilder.target(imageView)
                imageLoader.enqueue(requestBuilder.build())
            }
        }
    }

    override fun D(bean: Bean<UserInfo>) {

    }

    override fun t(bean: Bean<Any>) {
        // Code 200 shows an info toast, finishes the other activities and calls n0. Code 2019
        // shows only a success toast. Other codes show nothing.
        when(bean.code) {
            200 -> {
                ToastHelper.showInfoToast(getActivity(), bean.msg)

                ActivityStack.finishAllExcept(MainActivity::class.java)
                userRefreshVm.n0()
            }

            2019 -> {
                ToastHelper.showSuccessToast(getActivity(), bean.msg)
            }
        }
        // Runs after every code, so the login page is closed whatever the result.
        finishShanYanSDK()
    }

    override fun onBackPressed() {
        // super finishes this activity first, then the login page and the rest of the stack go,
        // keeping MainActivity.
        super.onBackPressed()
        finishShanYanSDK()
        ActivityStack.finishAllExcept(MainActivity::class.java)
    }

    /**
     * Errors passed here are dropped with no message or UI change.
     */
    override fun a(e: Throwable) {}

    override fun onClick(v: View?) {
        when (v?.id) {
            // Back and cancel take the same path as a system back, minus super.onBackPressed.
            com.lorvera.comicman.R.id.iv_back, com.lorvera.comicman.R.id.tv_cancel -> {
                finishShanYanSDK()
                ActivityStack.finishAllExcept(MainActivity::class.java)
            }

            2131232432 -> {
                var title = StringCodec.decodeWithSalt(getString(2131689538), "lf")
                // With nickName "Ann" the title is the first decoded string, then "Ann", then the
                // second decoded string.
                title += nickName
                title += StringCodec.decodeWithSalt(getString(2131689539), "lf")
                val popup: FastDialogFragment<DialogChangeBindingBinding> =
                    com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(ChangeBindingDialogInflater)
                // The views exist once the dialog is created, so they are set up then.
                popup.setOnBinding {
                popup.binding.content.text = title
                popup.binding.cancel.setOnClickListener(com.bytedance.sdk.commonsdk.biz.proguard.d.t(popup))
                popup.binding.confirm.setOnClickListener(com.bytedance.sdk.commonsdk.biz.proguard.d.r(popup, title) {
                    changeMobileInfoVm.g0()
                })
                }
                popup.showIfNotAdded(supportFragmentManager)
            }
        }
    }

    override fun s0(bean: Bean<String>) {

    }

    // Closes the one-key login page if it is still open
    private fun finishShanYanSDK() {
        com.bytedance.sdk.commonsdk.biz.proguard.state.SdkCore.getInstance()
        val authManager = PhoneAuthManager.getInstance()
        // Any exception while closing the SDK page is only printed, so t, onBackPressed and
        // onClick carry on.
        try {
            com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState.enabled
            authManager.authnHelper?.quitAuthActivity()
            val oneKeyActivityRef = ShanYanOneKeyActivity.a_4
            // Both the reference and the activity it holds must be non-null before finish is
            // called.
            if (oneKeyActivityRef != null && oneKeyActivityRef.get() != null) {
                ShanYanOneKeyActivity.a_4.get().finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
