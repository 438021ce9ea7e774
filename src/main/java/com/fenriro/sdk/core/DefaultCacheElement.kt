/*
 * LRU-backed cache element that registers itself with CacheRegistry when constructed, so
 * CacheRegistry.evictAll also clears this cache.
 */
package com.fenriro.sdk.core

import android.util.LruCache

internal class DefaultCacheElement<K : Any, T : Any>(
    size: Int
) : CacheRegistry.Element<K, T> {

    val cache: LruCache<K, T> = LruCache(size)

    init {
        CacheRegistry.register(this)
    }

    override fun evictAll() = cache.evictAll()

    override fun get(key: K): T? = cache.get(key)

    override fun set(key: K, value: T) {
        cache.put(key, value)
    }
}
