/*
 * Orders items by a key that a Kotlin Function1 selector pulls out of each item, and passes the
 * two keys to CoroutineUtils.compareValues. Kind 1 swaps the order of the keys, which inverts the
 * sign of kind 0's result.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import java.util.Comparator;

import com.bytedance.sdk.commonsdk.biz.proguard.util.CoroutineUtils;

import kotlin.jvm.functions.Function1;

public final class ComparatorByKey<T> implements Comparator<T> {
    // 0 compares ascending by the selected key, 1 descending
    public final int kind;
    public final Object selector;

    public ComparatorByKey(int i, Object obj) {
        this.kind = i;
        this.selector = obj;
    }

    @Override
    public final int compare(T t, T t2) {
        int i = this.kind;
        if (i == 0) {
            // The selector runs once per item on each comparison, and each key must be Comparable
            // or the cast fails.
            return CoroutineUtils.compareValues((Comparable) ((Function1) this.selector).invoke(t), (Comparable) ((Function1) this.selector).invoke(t2));
        }
        if (i == 1) {
            return CoroutineUtils.compareValues((Comparable) ((Function1) this.selector).invoke(t2), (Comparable) ((Function1) this.selector).invoke(t));
        }
        // Any kind other than 0 or 1 throws NullPointerException here.
        throw null;
    }
}
