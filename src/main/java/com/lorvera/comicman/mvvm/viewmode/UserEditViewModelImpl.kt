/*
 * Sends a profile update (nickname, sex, sign) through the repository and hands the response to
 * the view via LiveData. provideRepository builds both LiveData fields and, when a lifecycle owner
 * exists, attaches ResultObserver with kind 0 and kind 1, which route to onEditResult and
 * onEditUserInfo. updateUserInfo checks connectivity, runs the request on the io scheduler and
 * posts the result into editUserInfo on the main thread.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyRepository
import com.bytedance.sdk.commonsdk.biz.proguard.contract.UserEditContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.UserEditView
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

class UserEditViewModelImpl :
    BaseViewModel<UserEditView, PrivacyRepository>(),
    UserEditContract {

    /**
     * Both fields are lateinit and assigned in provideRepository, so reading either one before
     * that call throws UninitializedPropertyAccessException.
     */
    lateinit var editResultData: BaseLiveData<Bean<Any>>
    lateinit var editUserInfo: BaseLiveData<Bean<Any>>

    override fun provideRepository(): BaseRepository {
        editResultData = BaseLiveData()
        lifecycleOwner?.let { editResultData.observe(it, ResultObserver(0, this)) }
        editUserInfo = BaseLiveData()
        lifecycleOwner?.let { editUserInfo.observe(it, ResultObserver(1, this)) }
        return UserRepository()
    }


    /**
     * 修改个人信息
     */
    override fun updateUserInfo(nickname: String, sex: Int, sign: String) {
        val ctx = context!!
        val observable = (model as PrivacyRepository).updateProfile(nickname, sex, sign)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
               // Delivered on the main thread by observeOn, so the kind 1 observer forwards it to
               // onEditUserInfo.
               editUserInfo.value = t
            }
            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        //先判断网络是否可用
        val systemService = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
        val cm = systemService as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info != null && info.isAvailable) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // With no usable network the request is never subscribed; the view gets a bare
            // Throwable and event code 99 goes out on the default EventBus.
            callback.onError(Throwable())
            //无网络时发送事件
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }
}
