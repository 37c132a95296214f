package com.bytedance.sdk.commonsdk.biz.proguard.sequence

import kotlin.sequences.Sequence as MatchSequence

/**
 * A [MatchSequence] which obtains new elements from the supplied producer on demand.
 *
 * @property getInitialValue the function which creates the first element in the sequence
 * @property getNextValue the function which creates every element from its previous element
 */
class GeneratedSequence<T : Any>(
    private val getInitialValue: () -> T?,
    private val getNextValue: (T) -> T?,
) : MatchSequence<T> {
    /**
     * Each call starts a fresh pass from getInitialValue. For example, initial { 1 } with next {
     * if (it < 3) it + 1 else null } yields 1, 2, 3.
     */
    override fun iterator(): Iterator<T> =
        object : Iterator<T> {
            private var value: T? = null
            // -2 means nothing computed yet, -1 means the next value is pending, 0 means the
            // sequence has ended and 1 means the value is ready.
            private var state = -2

            /**
             * Calculates the next element value.
             */
            private fun computeNext() {
                // value!! holds because state -1 is only set by next() after returning a non-null
                // value.
                value =
                    when (state) {
                        -2 -> getInitialValue()

                        else -> getNextValue(value!!)
                    }
                // After null the state stays 0, so the producer is never called again.
                state = if (value == null) 0 else 1
            }

            override fun hasNext(): Boolean {
                if (state < 0) computeNext()
                return state == 1
            }

            override fun next(): T {
                if (state < 0) computeNext()
                if (state == 0) throw NoSuchElementException()
                val result: T = value as T
                state = -1
                return result
            }
        }
}
