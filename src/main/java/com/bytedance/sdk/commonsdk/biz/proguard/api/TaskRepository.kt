/*
 * Covers sign-in, tasks, feedback and the auto-buy setting by forwarding each AutoBuyService call
 * to a UserWelfareApi Retrofit proxy built at construction, and returns each result unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyService

class TaskRepository : BaseRepository(), AutoBuyService {

    private val myApi: UserWelfareApi = ServiceFactory.getRetrofit().create(UserWelfareApi::class.java)

    override fun getSignIn() = myApi.getSignDetail()

    override fun doSignIn() = myApi.logout()

    override fun doubleSignIn(isDouble: String) = myApi.signIn(isDouble)

    override fun getTasks() = myApi.getTaskList()

    override fun finishTask(taskId: String) = myApi.finishTask(taskId)

    /**
     * The task id and the isDouble flag, both strings, are passed to addGold in that order.
     */
    override fun receiveTaskReward(task_id: String, isDouble: String) = myApi.addGold(task_id, isDouble)

    override fun submitFeedback(content: String, email: String) = myApi.submitFeedback(content, email)

    override fun setAutoBuy(auto_buy: String) = myApi.setAutoBuy(auto_buy)
}
