/*
 * Implements MessageModel over one MessageApi proxy created at construction; both list loaders
 * pass page and limit straight through, and setRead forwards the message id, null included, to
 * clearMessage.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.MessageModel

/** The message lists and their read mark (MessageApi). */
class MessageRepository : BaseRepository(), MessageModel {

    private val api: MessageApi = ServiceFactory.getRetrofit().create(MessageApi::class.java)

    override fun loadSystemMessages(page: Int, limit: Int) = api.getSystemMessages(page, limit)

    override fun loadInteractMessages(page: Int, limit: Int) = api.getInteractMessages(page, limit)

    override fun setRead(messageId: String?) = api.clearMessage(messageId)
}
