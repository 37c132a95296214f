package com.bytedance.sdk.commonsdk.biz.proguard.collections

import kotlin.jvm.internal.markers.KMutableSet as SetMarker
import kotlin.collections.AbstractMutableSet as SetBase

/**
 * Set view over the keys of backing; every read and write delegates to that map.
 */
internal class BackedSet<E>
/**
 * Creates a new instance of the internal [java.util.Set] implementation class with the specified [backing] map.
 */
private constructor(private val backing: MapBuilder<E, *>) : SetBase<E>(), Set<E>, MutableSet<E>, SetMarker {
    /**
     * Creates a new instance of the internal [java.util.Set] implementation class.
     */
    constructor() : this(MapBuilder(8))

    /**
     * Creates a new instance of the internal [java.util.Set] implementation class
     * with the specified [capacity].
     */
    constructor(capacity: Int) : this(MapBuilder(capacity))

    public override val size: Int get() = backing.size
    /**
     * Only a non-negative result from addKey is reported as a change; remove and contains use the
     * same convention.
     */
    override fun add(element: E): Boolean = backing.addKey(element) >= 0
    override fun addAll(elements: Collection<E>): Boolean {
        // The mutability check runs before the inherited bulk loop touches any element; removeAll
        // and retainAll do the same.
        backing.ensureMutable()
        return super.addAll(elements)
    }
    override fun clear() = backing.clear()
    override fun contains(element: E): Boolean = backing.findKey(element) >= 0
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<E> = MapBuilder.KeyIterator(backing)
    override fun remove(element: E): Boolean = backing.removeKey(element) >= 0
    override fun removeAll(elements: Collection<E>): Boolean {
        backing.ensureMutable()
        return super.removeAll(elements)
    }
    override fun retainAll(elements: Collection<E>): Boolean {
        backing.ensureMutable()
        return super.retainAll(elements)
    }

}
