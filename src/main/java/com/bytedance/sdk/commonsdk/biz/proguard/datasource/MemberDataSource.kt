/*
 * Gives the joint-member request a readable name, and lets the short-named z0 reach it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.datasource

import com.bytedance.sdk.commonsdk.biz.proguard.f6.p0
import com.lorvera.comicman.mvvm.model.bean.JointMemberBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The joint-membership code request (StoryConversionApi) as MemberRepository names it. */
interface MemberDataSource : p0 {
    fun getJointMember(userId: String, name: String?, mobile: String?): Observable<Bean<JointMemberBean>>

    /**
     * The second and third arguments pass through in order, arriving as getJointMember's name and
     * mobile.
     */
    override fun z0(userId: String, mobile: String?, type: String?) = getJointMember(userId, mobile, type)
}
