/*
 * Requests verification for a mobile number: A0 signs the number with an MD5 hash of the number
 * plus a fixed salt, then calls the repository's v0 with number, type and sign. On a reply, the
 * callback sets the verify live data, and its observer from provideRepository passes the reply to
 * the view's v. Errors and offline state go to the view's a, and the offline case also posts event
 * 99. provideRepository must run before A0 because it creates verify.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y2
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class UserVerifyViewModelImpl : BaseViewModel<x2, i2>(),
    y2 {

    /**
     * Created in provideRepository; reading it earlier throws because it is lateinit.
     */
    lateinit var verify: BaseLiveData<Bean<Any>>

    override fun provideRepository(): BaseRepository {
        verify = BaseLiveData()
        // Without a lifecycleOwner, verify is still created but nothing observes it, so replies
        // are stored without reaching the view.
        lifecycleOwner?.let {
            verify.observe(it) { data ->
                view?.v(data)
            }
        }
        return UserRepository()
    }

    override fun A0(mobile: String, type: Int) {
        val salt = "VeERTbXBpTWpWdFNXcHdkV1JYZUhObVUzZzNTVzVTTldOSFZXbFBha2x6U1cxc2FtS"
        // The salt follows the mobile, so mobile "123" hashes "123" followed by the salt.
        val str = "$mobile$salt"
        var sign = ""
        try {
            val instance = MessageDigest.getInstance("MD5")
            instance.update(str.toByteArray())
            val byteDigest = instance.digest()
            // MD5 always yields 16 bytes, so the loop builds a 32-character lowercase hex sign.
            val i = byteDigest.size
            val sb = StringBuilder()
            for (j in 0 until i) {
                //byte转换为无符号
                var unsig: Int = byteDigest[j].toInt()
                // Kotlin bytes are signed; adding 256 maps e.g. -5 to 251, which prints as "fb"
                // instead of a sign-extended value.
                if (unsig < 0) {
                    unsig += 256
                }
                // Pads small values so each byte takes two characters, e.g. 10 becomes "0a" rather
                // than "a".
                if (unsig < 16) {
                    sb.append("0")
                }
                sb.append(Integer.toHexString(unsig))
            }
            sign = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // If MD5 is unavailable, sign keeps its initial value and the request is still sent.
            e.printStackTrace()
        }
        val context = context!!
       val observable = model!!.v0(mobile,type,sign)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(data: Bean<Any>) {
               // Runs on the main thread because of observeOn below, which allows setValue here.
               verify.setValue(data)
            }
            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        if (context.getSystemService(Context.CONNECTIVITY_SERVICE)
                .let { it as ConnectivityManager }
                .activeNetworkInfo?.isAvailable == true
        ) {
            observable!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // Offline, v0's observable is never subscribed and the view gets a Throwable with no
            // message.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99, null))
        }
    }

}
