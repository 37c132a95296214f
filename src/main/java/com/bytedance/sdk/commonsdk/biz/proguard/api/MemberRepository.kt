/*
 * Requests a joint-member record by forwarding to a StoryConversionApi Retrofit proxy created at
 * construction.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.MemberDataSource
import com.lorvera.comicman.mvvm.model.bean.JointMemberBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

class MemberRepository : BaseRepository(), MemberDataSource {

    private val memberApi = ServiceFactory.getRetrofit().create(StoryConversionApi::class.java)

    /**
     * Passes userId with the optional name and mobile straight to createCode. Nulls are forwarded
     * as given, and the Observable is returned without being subscribed here.
     */
    override fun getJointMember(userId: String, name: String?, mobile: String?): Observable<Bean<JointMemberBean>> =
        memberApi.createCode(userId, name, mobile)

}
