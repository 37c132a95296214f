package com.bytedance.sdk.commonsdk.biz.proguard.base

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.melvitix.tools.bean.Bean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * The rx Observer of every request: hands the answer or the error to its ResultCallback. An answer
 * whose code says the token expired (401) or is no longer known (402) also posts that code as an
 * event, which MainActivity handles (token refresh, or back to a tourist login).
 */
class CallbackObserver<T : Any>(private val callback: ResultCallback<T>) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        if (t is Bean<*> && (t.code == 401 || t.code == 402)) {
            EventBus.getDefault().post(EventMessage<Any>(t.code, null))
        }
        callback.onSuccess(t)
    }

    override fun onError(e: Throwable) {
        callback.onError(e)
    }

    override fun onComplete() {
    }
}
