package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/**
 * The message adapters' helper: marks one message read (message/clear with its id) through
 * MessageRepository.
 */
class v {
    private val repository = MessageRepository()

    fun markAsRead(messageId: String?): Observable<Bean<Any>> = repository.setRead(messageId)
}
