package com.bytedance.sdk.commonsdk.biz.proguard.dialog

/* The joint membership success sheet under the short name JoIntFragment imports. */
typealias l = JointMemberSuccessDialog
