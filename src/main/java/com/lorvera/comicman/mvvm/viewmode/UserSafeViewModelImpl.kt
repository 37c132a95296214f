/*
 * Loads account-safety info and binds or unbinds third-party accounts through the repository. Each
 * request follows the same pattern: check the active network, run the Rx call on the IO scheduler,
 * observe on the main thread, and push a successful Bean into its own LiveData. provideRepository
 * creates the three LiveData fields and subscribes each one to the matching view callback through
 * the lifecycle owner, so it must run before any request. When offline, the view's onError is
 * called and an EventMessage with code 99 is also posted on the default EventBus.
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
import com.bytedance.sdk.commonsdk.biz.proguard.contract.UserSafeContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.UserSafeView
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.SafeInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 账户安全 实现
 */
class UserSafeViewModelImpl :
    BaseViewModel<UserSafeView, PrivacyRepository>(), UserSafeContract {



    /**
     * Each of these three fields is assigned only in provideRepository, and reading one before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var getSafeInfo: BaseLiveData<Bean<SafeInfo>>        // 获取用户安全信息  LiveData
    lateinit var bindThird: BaseLiveData<Bean<Any>>    // 绑定第三方 LiveData
    lateinit var unbindThird: BaseLiveData<Bean<Any>>  // 解绑第三方 LiveData

    override fun loadSafeInfo() {
        val context = getContext()!!
        val model = model!!.getSafeInfo()
        val callback: ResultCallback<Bean<SafeInfo>> = object : ResultCallback<Bean<SafeInfo>>() {
            override fun onError(e: Throwable) {
                // Here view is asserted non-null, so an error delivered while no view is attached
                // throws a NullPointerException, unlike the success path.
                view!!.onError(e)
            }

            override fun onSuccess(bean: Bean<SafeInfo>) {
                getSafeInfo.value = bean
            }
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // activeNetworkInfo is null when no network is connected, and both that case and an
        // unavailable network take the offline branch.
        if (info != null && info.isAvailable) {
            model.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver<Bean<SafeInfo>>(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99, null))
        }
    }

    override fun provideRepository(): BaseRepository {
        getSafeInfo = BaseLiveData()
        // lifecycleOwner is asserted non-null for all three observers, so an owner must be set
        // before this method runs. Because the observers use view?., a value that arrives with no
        // view attached is dropped without notice.
        getSafeInfo.observe(lifecycleOwner!!, Observer {
            view?.onSafeInfo(it)
        })

        bindThird = BaseLiveData()
        bindThird.observe(lifecycleOwner!!, Observer {
            view?.onBindThird(it)
        })

        unbindThird = BaseLiveData()
        unbindThird.observe(lifecycleOwner!!, Observer {
            view?.onUnbindThird(it)
        })

        return UserRepository()
    }

    override fun bindThirdParty(weixin_id: String?,qq_id:String?) {
        val context = getContext()!!
        // Both ids are nullable and are passed through unchanged, and a successful result goes to
        // bindThird, which forwards it to onBindThird.
        val model = model!!.sendVerifyCode(weixin_id,qq_id)
        val callback: ResultCallback<Bean<Any>> = object : ResultCallback<Bean<Any>>() {
            override fun onError(e: Throwable) {
                view!!.onError(e)
            }

            override fun onSuccess(bean: Bean<Any>) {
                bindThird.value = bean
            }
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info != null && info.isAvailable) {
            model.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver<Bean<Any>>(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99, null))
        }
    }

    override fun unbindThirdParty(type: String) {
        val context = getContext()!!
        // The type string goes to the repository as is, and a successful result updates
        // unbindThird, which forwards it to the view's onUnbindThird.
        val model = model!!.sendCode(type)
        val callback: ResultCallback<Bean<Any>> = object : ResultCallback<Bean<Any>>() {
            override fun onError(e: Throwable) {
                view!!.onError(e)
            }

            override fun onSuccess(bean: Bean<Any>) {
                unbindThird.value = bean
            }
        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info != null && info.isAvailable) {
            model.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver<Bean<Any>>(callback))
        } else {
            // The callback runs on the calling thread before the event is posted, so the view
            // receives the error before any EventBus subscriber sees code 99.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99, null))
        }
    }

}
