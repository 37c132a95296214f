/*
 * Compares two Comparable values in their own order; reversed() returns the ReverseOrder
 * singleton, whose reversed() gives back this one.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comparators

import java.util.Comparator

/**
 * Naturally ordered [Comparator].
 */
object NaturalOrder : java.util.Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
