package com.bytedance.sdk.commonsdk.biz.proguard.sequence

import kotlin.sequences.Sequence as MatchSequence

/**
 * A [MatchSequence] that returns the results from applying the given [transformer]
 * function to each element in the original [sequence].
 *
 * @property sequence the original [MatchSequence]
 * @property transformer the function to apply to each element
 */
class TransformingSequence<T, R>(
    val sequence: MatchSequence<T>,
    val transformer: (T) -> R,
) : MatchSequence<R> {
    /**
     * Elements are transformed lazily, one per next() call.
     */
    override fun iterator(): Iterator<R> = TransformingIterator(this)
}
