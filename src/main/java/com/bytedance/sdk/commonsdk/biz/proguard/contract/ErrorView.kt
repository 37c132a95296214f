package com.bytedance.sdk.commonsdk.biz.proguard.contract

/** A screen that a viewmodel tells of a failed request (also the offline case). */
interface ErrorView {
    fun onError(e: Throwable)
}

/**
 * The same for the screens that take the failure as a(e): every short-named view of a readable
 * contract leads onError there through this one interface, so a screen with several of them has
 * one a(e).
 */
interface ErrorReceiver : ErrorView {
    fun a(e: Throwable)

    override fun onError(e: Throwable) = a(e)
}
