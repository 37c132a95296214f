/*
 * Implements QuestionModel with a MessageApi proxy of its own; fetchQuestionTypes maps to
 * getQuestionAnswers, and postAnswer forwards the nullable id and useful values to
 * sendQuestionFeedback unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.QuestionModel

/** The FAQ and its useful / not useful answer (MessageApi). */
class QuestionRepository : BaseRepository(), QuestionModel {

    private val api: MessageApi = ServiceFactory.getRetrofit().create(MessageApi::class.java)

    override fun fetchQuestionTypes() = api.getQuestionAnswers()

    override fun postAnswer(id: Int?, useful: Int?) = api.sendQuestionFeedback(id, useful)
}
