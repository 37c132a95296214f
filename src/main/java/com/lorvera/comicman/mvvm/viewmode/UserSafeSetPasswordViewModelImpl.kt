/*
 * Sends a password request through the repository and hands the outcome to the view. A successful
 * Bean is stored in a LiveData, which forwards it to the view's onSetPassword when a lifecycle
 * owner exists, and errors go straight to the view's onError. provideRepository has to run first
 * because it creates that LiveData. The request only goes out when an active network is available.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyRepository
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SetPasswordContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SetPasswordView
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 修改密码 实现
 */
class UserSafeSetPasswordViewModelImpl :
    BaseViewModel<SetPasswordView, PrivacyRepository>(), SetPasswordContract {

    lateinit var setPassword: BaseLiveData<Bean<Any>>

    override fun provideRepository(): BaseRepository {
        // The LiveData is created here and not at its declaration, so a successful response
        // arriving before this runs would throw on the uninitialised lateinit.
        setPassword = BaseLiveData()
        // 仅在有 lifecycleOwner 时订阅
        val owner = lifecycleOwner
        // With no owner, successful results are still stored in setPassword but never reach the
        // view.
        if (owner != null) {
            setPassword.observe(owner, Observer {
                view?.onSetPassword(it)
            })
        }

        return UserRepository()
    }

    override fun setPassword(password: String) {
        val context = getContext()!!
        val model = model!!.verifyPassword(password)
        val callback: ResultCallback<Bean<Any>> = object : ResultCallback<Bean<Any>>() {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(bean: Bean<Any>) {
                setPassword.value = bean
            }
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info != null && info.isAvailable) {
            // The request runs on the IO scheduler and is observed on the main thread, which is
            // what lets onSuccess assign LiveData.value directly.
            model.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver<Bean<Any>>(callback))
        } else {
            // Offline case: the failure is reported at once on the calling thread with a
            // message-less Throwable, and then an EventMessage with code 99 is posted on the
            // default EventBus.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99, null))
        }
    }
}
