package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.bytedance.sdk.commonsdk.biz.proguard.contract.ErrorReceiver
import com.bytedance.sdk.commonsdk.biz.proguard.contract.QuestionView
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.melvitix.tools.bean.Bean

/** The FAQ screens' view (QuestionView): A the groups, F the answer to useful / not useful, E the state. */
interface v0 : QuestionView, ErrorReceiver {
    fun A(bean: Bean<List<QuestionType>>)
    fun F(bean: Bean<Any>)
    fun E(i: Int)

    override fun showQuestionTypes(bean: Bean<List<QuestionType>>) = A(bean)
    override fun showSubmitResult(bean: Bean<Any>) = F(bean)
    override fun showState(state: Int) = E(state)
}

interface w0 {
    fun Y()
    fun o0(id: Int?, useful: Int?)
}
