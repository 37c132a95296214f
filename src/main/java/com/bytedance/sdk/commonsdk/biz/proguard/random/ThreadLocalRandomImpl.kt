/*
 * Gives RandomBase a separate java.util.Random per thread, created on each thread's first access
 * through ThreadLocal.initialValue.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.random

import java.util.Random

internal class ThreadLocalRandomImpl : RandomBase() {

    override val random: Random
        get() = storage.get()

    class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    @JvmField
    val storage = RandomStorage()
}
