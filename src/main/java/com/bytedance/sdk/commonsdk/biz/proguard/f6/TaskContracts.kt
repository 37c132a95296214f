package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ErrorReceiver
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FeedbackView
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.MemberCoins
import com.lorvera.comicman.mvvm.model.bean.SignIn
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.VipCurrencyDetails
import com.lorvera.comicman.mvvm.model.bean.VipExchange
import com.lorvera.comicman.mvvm.model.bean.message.MyInfo
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/*
 * The welfare and "mine" contracts under their short names; g1 is the welfare model
 * (TaskRepository through contract.AutoBuyService).
 */

/** The welfare requests of UserWelfareApi. */
interface g1 {
    fun j(): Observable<Bean<SignIn>>
    fun r(isDouble: String): Observable<Bean<SignIn>>
    fun t(): Observable<Bean<Task>>
    fun Q(taskId: String): Observable<Bean<FinishTaskBean>>
    fun e0(task_id: String, isDouble: String): Observable<Bean<Int>>
    fun i(): Observable<Bean<Any>>
}

/** A task done (MyFinishTaskViewModelImpl). */
interface b1 : ErrorReceiver {
    fun T(bean: Bean<FinishTaskBean>)
}

interface c1 {
    fun Q(taskId: String)
}

/** The "mine" page's counters (MyHomeViewModelImpl). */
interface d1 {
    fun k(bean: Bean<MyInfo>)
}

/** Logging out (MyLogoutViewModelImpl). */
interface e1 {
    fun W(bean: Bean<Any>)
    fun a(e: Throwable)
}

interface f1 {
    fun i()
}

/** The sign-in card and the signing in (MySignInViewModelImpl). */
interface h1 : ErrorReceiver {
    fun p(bean: Bean<SignIn>)
    fun c(bean: Bean<SignIn>)
}

interface i1 {
    fun j()
    fun r(isDouble: String)
}

/** The task list and a task's coins (MyTaskViewModelImpl). */
interface j1 : ErrorReceiver {
    fun l0(bean: Bean<Task>)
    fun m(bean: Bean<Int>)
}

interface k1 {
    fun e0(task_id: String, isDouble: String)
    fun t()
}

/** The auto-buy switch (AutoBuyListener). */
interface x0 : AutoBuyListener, ErrorReceiver {
    fun X(bean: Bean<Any>)

    override fun onAutoBuyResult(bean: Bean<Any>) = X(bean)
}

interface y0 {
    fun T(auto_buy: String)
}

/** The feedback form (FeedbackView). */
interface z0 : FeedbackView {
    fun j0(bean: Bean<Any>)
    fun a(e: Throwable)

    override fun showFeedback(bean: Bean<Any>) = j0(bean)
    override fun showError(e: Throwable) = a(e)
}

interface a1 {
    fun m(content: String, email: String)
}

/** The VIP exchange page (ExchangeVipViewModelImpl). */
interface a0 {
    fun a(bean: Bean<List<VipCurrencyDetails>>)
    fun b(bean: Bean<MemberCoins>)
    fun c(bean: Bean<Any>)
    fun d(bean: Bean<List<VipExchange>>)
}

/** The member's coins on the "mine" page (MemberCoinsViewModelImpl). */
interface b0 {
    fun b(bean: Bean<MemberCoins>)
}
