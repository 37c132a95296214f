package com.bytedance.sdk.commonsdk.biz.proguard.support

import com.qq.e.comm.util.AdError

/** Carries an ad error as a mediation value. */
class AdErrorHolder(val error: AdError)
