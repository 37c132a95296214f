package com.bytedance.sdk.commonsdk.biz.proguard.base

/**
 * What a viewmodel does with the answer of one request, handed to CallbackObserver.
 */
abstract class ResultCallback<T> {
    abstract fun onSuccess(t: T)
    abstract fun onError(e: Throwable)
}
