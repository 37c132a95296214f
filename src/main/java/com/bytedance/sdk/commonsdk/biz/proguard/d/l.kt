package com.bytedance.sdk.commonsdk.biz.proguard.d

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.JointMemberSuccessDialog

/** The joint-member prompt the reader shows after a co-member purchase (`d.l(activity)`). */
typealias l = JointMemberSuccessDialog
