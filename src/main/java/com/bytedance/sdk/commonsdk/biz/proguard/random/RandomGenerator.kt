/*
 * Defines a random source on four primitives, with default range methods that map nextBits,
 * nextInt and nextLong onto [from, until) without bias. The DefaultRandom companion is itself a
 * RandomGenerator, so the class name can be used as an instance. It forwards every call, the range
 * methods included, to one platform instance obtained from RandomSources when the companion is
 * initialized.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.random

import com.bytedance.sdk.commonsdk.biz.proguard.util.CoroutineUtils
import com.bytedance.sdk.commonsdk.biz.proguard.platform.random.RandomSources

abstract class RandomGenerator {
    abstract fun nextBits(bitCount: Int): Int
    abstract fun nextInt(): Int
    abstract fun nextIntUntil(until: Int): Int
    abstract fun nextLong(): Long

    /**
     * Shared instance that forwards every call to the platform implementation.
     */
    companion object DefaultRandom : RandomGenerator() {
        internal val platformRandom: RandomGenerator = RandomSources.defaultPlatformRandom()

        override fun nextBits(bitCount: Int): Int {
            return platformRandom.nextBits(bitCount)
        }
        override fun nextInt(): Int {
            return platformRandom.nextInt()
        }
        override fun nextIntUntil(until: Int): Int {
            return platformRandom.nextIntUntil(until)
        }
        override fun nextIntRange(from: Int, until: Int): Int {
            return platformRandom.nextIntRange(from, until)
        }
        override fun nextLong(): Long {
            return platformRandom.nextLong()
        }
        override fun nextLongRange(from: Long, until: Long): Long {
            return platformRandom.nextLongRange(from, until)
        }
    }

    open fun nextIntRange(from: Int, until: Int): Int {
        // An empty or inverted range throws IllegalArgumentException.
        require(until > from) { CoroutineUtils.intRangeErrorMessage(from, until) }
        val range = until - from
        return when {
            // range wraps negative when the span exceeds Int.MAX_VALUE. Int.MIN_VALUE is the
            // wrapped value for a span of exactly 2^31, which is a power of two, so it stays in
            // this branch.
            range > 0 || range == Int.MIN_VALUE -> {
                // range and -range equals range only for powers of two, and those take raw bits
                // with no rejection.
                return if (range and -range == range)
                    from + nextBits(CoroutineUtils.log2(range))
                else {
                    var n: Int
                    do {
                        val bits = nextInt().ushr(1)
                        n = bits % range
                    } while (bits - n + (range - 1) < 0)
                    from + n
                }
            }
            else -> {
                // The span covers more than half of all Ints, so drawing full values until one
                // falls inside needs fewer than two tries on average.
                var n: Int
                do {
                    n = nextInt()
                } while (n !in from until until)
                n
            }
        }
    }

    open fun nextLongRange(from: Long, until: Long): Long {
        require(until > from) { CoroutineUtils.longRangeErrorMessage(from, until) }
        val range = until - from
        return when {
            range > 0 -> {
                // Power-of-two ranges split into 32-bit halves: a range below 2^32 draws only low
                // bits.
                return if (range and -range == range) {
                    val rangeLoBits = range.toInt()
                    val rangeHiBits = (range ushr 32).toInt()
                    val result: Long =
                        if (rangeLoBits != 0) {
                            nextBits(CoroutineUtils.log2(rangeLoBits)).toLong() and 0xFFFFFFFFL
                        } else if (rangeHiBits == 1) {
                            nextInt().toLong() and 0xFFFFFFFFL
                        } else {
                            // For example, range 2^40 gives rangeHiBits 256, so random high bits
                            // are joined above 32 random low bits.
                            val hiBits = nextBits(CoroutineUtils.log2(rangeHiBits)).toLong()
                            val loBits = nextInt().toLong() and 0xFFFFFFFFL
                            (hiBits shl 32) + loBits
                        }
                    from + result
                } else {
                    var n: Long
                    do {
                        val bits = nextLong().ushr(1)
                        n = bits % range
                    } while (bits - n + (range - 1) < 0)
                    from + n
                }
            }
            else -> {
                // Only range > 0 is tested here, so a span wrapping to Long.MIN_VALUE also falls
                // back to drawing whole longs.
                var n: Long
                do {
                    n = nextLong()
                } while (n !in from until until)
                n
            }
        }
    }
}
