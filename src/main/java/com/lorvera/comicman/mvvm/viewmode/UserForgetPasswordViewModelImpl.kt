/*
 * Resets a password from a mobile number, new password and verification code, and passes the
 * server response to the view. provideRepository creates the forget LiveData and an inline
 * observer that calls onForgetResult, attaching it only when a lifecycle owner exists.
 * forgetPassword gates the request on connectivity, runs it on the io scheduler and writes the
 * result into forget on the main thread.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ForgetPasswordContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ForgetPasswordView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserForgetPasswordViewModelImpl :
    BaseViewModel<ForgetPasswordView, PrivacyRepository>(),
    ForgetPasswordContract {

    /**
     * lateinit and assigned in provideRepository; if onSuccess writes it before that call, it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var forget: BaseLiveData<Bean<Any>>
    override fun provideRepository(): BaseRepository {
        forget = BaseLiveData()
        val observer = object : Observer<Bean<Any>> {
            override fun onChanged(t: Bean<Any>) {
                view?.onForgetResult(t)

            }
        }
        lifecycleOwner?.let { forget.observe(it, observer) }
        return UserRepository()
    }
 /**
 * 忘记密码
 */
    override fun forgetPassword(
        mobile: String,
        password: String,
        verify: String
    ) {
        // Throws when context is null, before any request is built.
        val ctx = context!!
        val observable = (model as PrivacyRepository).resetPassword(mobile, password, verify)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
             forget.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        //先判断网络是否可用
        val systemService = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
        val cm = systemService as ConnectivityManager
        val info = cm.activeNetworkInfo
        // A null activeNetworkInfo, or one that is not available, takes the offline branch instead
        // of subscribing.
        if (info != null && info.isAvailable) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // The error reaches the view synchronously through the same callback a failed request
            // uses; then event code 99 is posted with no payload.
            callback.onError(Throwable())
            //无网络时发送事件
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }


    }
}
