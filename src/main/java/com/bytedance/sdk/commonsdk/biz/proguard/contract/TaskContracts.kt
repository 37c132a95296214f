/*
 * Declares the welfare layer's requests and callbacks. AutoBuyService returns each answer as an
 * Observable and implements g1 by forwarding its short names to the readable methods, so the
 * welfare viewmodels reach one implementation under either name. AutoBuyView and FeedbackContract
 * forward y0.T and a1.m the same way, and the listener and view interfaces receive the results.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.a1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y0
import com.lorvera.comicman.mvvm.model.bean.CouponInfo
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.SignIn
import com.lorvera.comicman.mvvm.model.bean.Task
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/**
 * The welfare, feedback and auto-buy requests of UserWelfareApi as TaskRepository names them; the
 * short names of the welfare viewmodels (g1) lead to these.
 */
interface AutoBuyService : g1 {
    fun getSignIn(): Observable<Bean<SignIn>>
    fun doSignIn(): Observable<Bean<Any>>
    /**
     * isDouble is a String rather than a Boolean, and the implementation decides which values it
     * accepts.
     */
    fun doubleSignIn(isDouble: String): Observable<Bean<SignIn>>
    fun getTasks(): Observable<Bean<Task>>
    fun finishTask(taskId: String): Observable<Bean<FinishTaskBean>>
    fun receiveTaskReward(task_id: String, isDouble: String): Observable<Bean<Int>>
    /**
     * submitFeedback and setAutoBuy get no g1 forwarding in this interface.
     */
    fun submitFeedback(content: String, email: String): Observable<Bean<Any>>
    fun setAutoBuy(auto_buy: String): Observable<Bean<Any>>

    /**
     * Each override below forwards one g1 short name to the readable method above and adds no
     * logic.
     */
    override fun j() = getSignIn()
    override fun r(isDouble: String) = doubleSignIn(isDouble)
    override fun t() = getTasks()
    override fun Q(taskId: String) = finishTask(taskId)
    override fun e0(task_id: String, isDouble: String) = receiveTaskReward(task_id, isDouble)
    override fun i() = doSignIn()
}

/** The auto-buy switch (my/auto_buy). */
interface AutoBuyListener : ErrorView {
    /**
     * Receives the my/auto_buy answer; a failure arrives through the inherited onError instead.
     */
    fun onAutoBuyResult(bean: Bean<Any>)
}

interface AutoBuyView : y0 {
    fun requestAutoBuy(auto_buy: String)

    override fun T(auto_buy: String) = requestAutoBuy(auto_buy)
}

/** The feedback form (about/feedback). */
interface FeedbackView {
    fun showFeedback(bean: Bean<Any>)
    fun showError(e: Throwable)
}

interface FeedbackContract : a1 {
    fun submitFeedback(content: String, email: String)

    override fun m(content: String, email: String) = submitFeedback(content, email)
}

/** The coupons of the VIP page. */
interface CouponView {
    fun showCoupon(bean: Bean<CouponInfo>)
    fun showSecondCoupon(bean: Bean<CouponInfo>)
}
