/*
 * Declares the message and FAQ layers. The Model interfaces return RxJava Observables of
 * Bean-wrapped answers, the Contract interfaces start the same requests without returning
 * anything, and the View interfaces receive the results or the failure. QuestionContract also
 * implements w0 by forwarding its short-named Y and o0 to loadQuestionTypes and submitAnswer, so a
 * caller holding it as w0 reaches the same code.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.v0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.w0
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.lorvera.comicman.mvvm.model.bean.message.InteractMessage
import com.lorvera.comicman.mvvm.model.bean.message.MessageList
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The message requests of MessageApi (MessageRepository). */
interface MessageModel {
    fun loadSystemMessages(page: Int, limit: Int): Observable<Bean<MessageList<SystemMessage>>>
    fun loadInteractMessages(page: Int, limit: Int): Observable<Bean<MessageList<InteractMessage>>>
    fun setRead(messageId: String?): Observable<Bean<Any>>
}

/** The message lists and marking them read. */
interface MessageView {
    fun showSystemMessages(bean: Bean<MessageList<SystemMessage>>)
    fun showInteractMessages(bean: Bean<MessageList<InteractMessage>>)
    fun showReadResult(bean: Bean<Any>)
    fun showError(e: Throwable)
}

/**
 * Mirrors MessageModel method for method but returns nothing, so the implementer has to deliver
 * the answers itself; MessageView has one show method for each of these requests.
 */
interface MessageContract {
    fun loadSystemMessages(page: Int, limit: Int)
    fun loadInteractMessages(page: Int, limit: Int)
    fun setRead(messageId: String?)
}

/** The FAQ requests of MessageApi (QuestionRepository). */
interface QuestionModel {
    fun fetchQuestionTypes(): Observable<Bean<List<QuestionType>>>
    fun postAnswer(id: Int?, useful: Int?): Observable<Bean<Any>>
}

/** The FAQ and the useful / not useful answer; state -1 is a failed load. */
interface QuestionView : ErrorView {
    fun showQuestionTypes(bean: Bean<List<QuestionType>>)
    fun showSubmitResult(bean: Bean<Any>)
    fun showState(state: Int)
}

interface QuestionContract : w0 {
    fun loadQuestionTypes()
    fun submitAnswer(id: Int?, useful: Int?)

    override fun Y() = loadQuestionTypes()
    override fun o0(id: Int?, useful: Int?) = submitAnswer(id, useful)
}
