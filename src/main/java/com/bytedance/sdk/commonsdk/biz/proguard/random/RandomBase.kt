package com.bytedance.sdk.commonsdk.biz.proguard.random

/**
 * A [RandomGenerator] that draws from a java.util.Random: the subclass says which one.
 */
internal abstract class RandomBase : RandomGenerator() {
    abstract val random: java.util.Random

    /** The upper bitCount bits of a 32-bit draw, e.g. 3 bits give 0..7; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = random.nextInt()

    override fun nextIntUntil(until: Int): Int = random.nextInt(until)

    override fun nextLong(): Long = random.nextLong()
}
