package com.bytedance.sdk.commonsdk.biz.proguard.platform.random

import com.bytedance.sdk.commonsdk.biz.proguard.random.RandomGenerator
import com.bytedance.sdk.commonsdk.biz.proguard.random.ThreadLocalRandomImpl

/**
 * Where [RandomGenerator.DefaultRandom] draws from on this platform.
 */
internal object RandomSources {
    /** One java.util.Random per thread. */
    fun defaultPlatformRandom(): RandomGenerator = ThreadLocalRandomImpl()
}
