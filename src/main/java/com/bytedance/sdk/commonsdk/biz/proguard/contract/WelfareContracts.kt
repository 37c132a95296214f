package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k1
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.SignIn
import com.lorvera.comicman.mvvm.model.bean.Task
import com.melvitix.tools.bean.Bean

/*
 * The welfare page's contracts under the names WelfareFragment uses; each leads the short-named
 * callback of its viewmodel (MySignInViewModelImpl, MyTaskViewModelImpl, MyFinishTaskViewModelImpl)
 * to the readable one.
 */

/** A failed welfare request reaches onError, whichever of the three viewmodels reports it. */
interface WelfareErrorView : ErrorReceiver {
    override fun a(e: Throwable) = onError(e)

    abstract override fun onError(e: Throwable)
}

/** The sign-in card (my/sign_detail) and the signing in (my/sign). */
interface SignInView : h1, WelfareErrorView {
    fun onSignInInfo(t: Bean<SignIn>)
    fun onSignIn(t: Bean<SignIn>)

    override fun p(bean: Bean<SignIn>) = onSignInInfo(bean)
    override fun c(bean: Bean<SignIn>) = onSignIn(bean)
}

/** The task list (task/list) and a task's gold (task/addGold). */
interface TaskView : j1, WelfareErrorView {
    fun onTaskList(t: Bean<Task>)
    fun onGetMore(t: Bean<Int>)

    override fun l0(bean: Bean<Task>) = onTaskList(bean)
    override fun m(bean: Bean<Int>) = onGetMore(bean)
}

/** A task done (task/finishTask). */
interface FinishTaskView : b1, WelfareErrorView {
    fun onFinishTask(t: Bean<FinishTaskBean>)

    override fun T(bean: Bean<FinishTaskBean>) = onFinishTask(bean)
}

typealias SignInViewModel = i1
typealias TaskViewModel = k1
typealias FinishTaskViewModel = c1
