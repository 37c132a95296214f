/*
 * Compares two Comparable values in the opposite of their own order by swapping the arguments;
 * reversed() returns NaturalOrder.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comparators

import java.util.Comparator

/**
 * Reverse ordered [Comparator].
 */
object ReverseOrder : java.util.Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
