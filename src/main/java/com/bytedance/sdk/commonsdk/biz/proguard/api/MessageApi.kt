/*
 * Declares the Retrofit POST endpoints for system and interaction message lists, help-question
 * answers, clearing a message and rating an answer. The two list calls share one generic
 * MessageList wrapper, typed by the kind of message.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.lorvera.comicman.mvvm.model.bean.message.InteractMessage
import com.lorvera.comicman.mvvm.model.bean.message.MessageList
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface MessageApi {
    @e
    @o("message/system_list")
    fun getSystemMessages(@c("page") page: Int, @c("limit") limit: Int): Observable<Bean<MessageList<SystemMessage>>>

    @e
    @o("message/interact_list")
    fun getInteractMessages(@c("page") page: Int, @c("limit") limit: Int): Observable<Bean<MessageList<InteractMessage>>>

    @o("question/answer")
    fun getQuestionAnswers(): Observable<Bean<List<QuestionType>>>

    @e
    @o("message/clear")
    fun clearMessage(@c("messageId") messageId: String?): Observable<Bean<Any>>

    /**
     * Both values are nullable Ints, and a null one is omitted from the form; the useful argument
     * is sent under the key type.
     */
    @e
    @o("question/feedback")
    fun sendQuestionFeedback(@c("id") id: Int?, @c("type") useful: Int?): Observable<Bean<Any>>
}
