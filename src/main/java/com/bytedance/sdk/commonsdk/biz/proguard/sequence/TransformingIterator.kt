package com.bytedance.sdk.commonsdk.biz.proguard.sequence

/**
 * An [Iterator] that returns the results from applying the given [TransformingSequence.transformer]
 * function to each element in the original [TransformingSequence.sequence] sequence.
 */
class TransformingIterator<T, R>(
    private val sequence: TransformingSequence<T, R>,
) : Iterator<R> {
    /**
     * The source iterator is taken at construction, so a ConsumableSequence source throws here on
     * its second use.
     */
    private val iterator = sequence.sequence.iterator()

    override fun hasNext(): Boolean = iterator.hasNext()

    /**
     * The transformer runs on each next() and never in hasNext().
     */
    override fun next(): R = sequence.transformer(iterator.next())
}
