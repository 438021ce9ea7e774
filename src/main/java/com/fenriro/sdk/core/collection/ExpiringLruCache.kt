/*
 * Pairs an Android LruCache holding at most maxSize entries with a map of per-key deadlines on the
 * elapsed-realtime clock. set stores a value with a deadline of now plus expirationTimeMs. get
 * removes and hides an entry whose deadline has passed. Deadlines leave the map through the
 * cache's entryRemoved callback, so eviction, removal and replacement all clear them.
 */
package com.fenriro.sdk.core.collection

import android.os.SystemClock
import android.util.LruCache
import java.util.HashMap

/**
 * [LruCache] wrapper to support items expiration.
 */
class ExpiringLruCache<K, V>(private val maxSize: Int, private val expirationTimeMs: Long) {

    private val expirationTimeMap: HashMap<K, Long> = HashMap(maxSize)
    private val lruCache: LruCacheInternal = LruCacheInternal()

    private fun remove(key: K): V? = lruCache.remove(key)

    private fun getCurrentTimeMs(): Long {
        return SystemClock.elapsedRealtime()
    }

    private fun removeExpirationTime(key: K) {
        expirationTimeMap.remove(key)
    }

    private fun getExpirationTimeFor(key: K): Long {
        // A key with no deadline yields 0, so its value counts as expired.
        return expirationTimeMap.get(key) ?: 0
    }

    @Synchronized
    operator fun get(key: K): V? {
        val value = lruCache.get(key)
        // Example: with expirationTimeMs 5000, a value set at 1000 gets deadline 6000, and a get
        // at 6000 or later returns null.
        if (value != null && getCurrentTimeMs() >= getExpirationTimeFor(key)) {
            // Cached entity has expired.
            remove(key)
            return null
        }

        return value
    }

    @Synchronized
    operator fun set(key: K, value: V): V? {
        val oldValue = lruCache.put(key, value)
        // This must follow put, because put calls entryRemoved for a replaced value, and that
        // clears this key's deadline.
        expirationTimeMap[key] = getCurrentTimeMs() + expirationTimeMs
        return oldValue
    }

    inner class LruCacheInternal : LruCache<K, V>(maxSize) {
        override fun entryRemoved(evicted: Boolean, key: K, oldValue: V, newValue: V) {
            removeExpirationTime(key)
        }
    }
}
