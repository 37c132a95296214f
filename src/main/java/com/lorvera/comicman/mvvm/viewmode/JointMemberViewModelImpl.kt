/*
 * Loads a JointMemberBean for a user, mobile and type through MemberRepository and passes it to
 * the view. provideRepository creates the jointMember live data and, when a lifecycle owner
 * exists, attaches an observer that hands each new value to view.t. provideRepository must run
 * before z0, because z0's success callback writes to that lateinit field. z0 runs the repository
 * request on the IO scheduler only when the connectivity service reports an available network. It
 * delivers the outcome on the main thread: success goes into jointMember and failure goes to
 * view.a.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.p0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.r0
import com.bytedance.sdk.commonsdk.biz.proguard.api.MemberRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.JointMemberBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class JointMemberViewModelImpl : BaseViewModel<q0, p0>(), r0 {
    lateinit var jointMember: BaseLiveData<Bean<JointMemberBean>>

    override fun provideRepository(): BaseRepository {
        jointMember = BaseLiveData()
        // Without a lifecycle owner here no observer is attached, so values set later by z0 reach
        // no view.
        lifecycleOwner?.let {
            jointMember.observe(it, object : Observer<Bean<JointMemberBean>> {
                override fun onChanged(jointMemberBean: Bean<JointMemberBean>?) {
                    view?.t(jointMemberBean!!)
                }
            })
        }
        return MemberRepository()
    }

    override fun z0(userId: String, mobile: String?, type: String?) {
        val context: Context = context!!
        var observable: Observable<Bean<JointMemberBean>>? = null
        observable = model!!.z0(userId, mobile, type)
        val callback = object :
            ResultCallback<Bean<JointMemberBean>>() {
            override fun onError(e: Throwable) {
                view?.a(e)

            }

            override fun onSuccess(t: Bean<JointMemberBean>) {
                jointMember.setValue(t)
            }
        }
        val info =
            (context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // activeNetworkInfo is null when there is no active network; that case or an unavailable
        // network takes the offline branch, where the observable built above is never subscribed.
        if (info != null && info.isAvailable) {
            observable!!.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // No network: report the failure and post event code 99
            callback.onError(Throwable())
            val event: EventMessage<*> = EventMessage<Any?>(99, null)
            EventBus.getDefault().post(event)
        }
    }
}
