package com.bytedance.sdk.commonsdk.biz.proguard.sequence

import java.util.concurrent.atomic.AtomicReference
import kotlin.sequences.Sequence as MatchSequence

/**
 * A wrapper on a [MatchSequence] to ensure that the wrapped [MatchSequence] can be iterated upon only once.
 *
 * @param sequence the possibly once iterated upon wrapped [MatchSequence]
 */
class ConsumableSequence<T>(
    sequence: MatchSequence<T>,
) : MatchSequence<T> {
    /**
     * getAndSet(null) hands the wrapped sequence to exactly one caller, even when threads race;
     * every later call sees null and throws.
     */
    private val sequenceRef: AtomicReference<MatchSequence<T>?> = AtomicReference(sequence)

    /**
     * Retrieves the consumable [Iterator].
     *
     * @return the returned [Iterator]
     *
     * @throws [IllegalStateException] if this iterator function is called for a second time
     */
    override fun iterator(): Iterator<T> =
        checkNotNull(sequenceRef.getAndSet(null)) {
            "This sequence can be consumed only once."
        }.iterator()
}
