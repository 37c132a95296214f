package com.bytedance.sdk.commonsdk.biz.proguard.collections

/**
 * The key store behind [BackedSet]: keys in insertion order. The key calls answer a non-negative
 * number for a hit (addKey: the key was added) and a negative one for a miss.
 */
internal class MapBuilder<K, V>(val map: LinkedHashMap<K, V?>) {

    val size: Int get() = map.size

    fun isEmpty(): Boolean = map.isEmpty()

    /** Nothing freezes this builder, so it stays writable. */
    fun ensureMutable() {}

    fun addKey(key: K): Int {
        if (map.containsKey(key)) return -1
        map[key] = null
        return 0
    }

    fun findKey(key: K): Int = if (map.containsKey(key)) 0 else -1

    fun removeKey(key: K): Int {
        if (!map.containsKey(key)) return -1
        map.remove(key)
        return 0
    }

    fun clear() = map.clear()

    /** Iterates the keys; remove() removes the current key from the builder. */
    class KeyIterator<K, V>(builder: MapBuilder<K, V>) : MutableIterator<K> by builder.map.keys.iterator()
}

/** An empty builder with room for initialCapacity keys; it holds keys only, so no value type. */
internal fun <K> MapBuilder(initialCapacity: Int): MapBuilder<K, Nothing> = MapBuilder(LinkedHashMap(initialCapacity))
