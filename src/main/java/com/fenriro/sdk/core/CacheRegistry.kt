package com.fenriro.sdk.core

/**
 * Registry of caches that can all be evicted at once.
 * Caches created by [createDefault] are backed by [android.util.LruCache].
 */
object CacheRegistry {

    /**
     * A LinkedHashSet ignores a repeated registration, and evictAll clears caches in registration
     * order.
     */
    private val caches = LinkedHashSet<Element<*, *>>()

    /**
     * The returned element registers itself with this registry on construction.
     */
    fun <K : Any, V : Any> createDefault(size: Int): Element<K, V> = DefaultCacheElement(size = size)

    /**
     * Shares the lock with register, so the set is never changed during iteration.
     */
    @Synchronized
    fun evictAll() = caches.forEach { cache ->
        cache.evictAll()
    }

    @Synchronized
    fun register(element: Element<*, *>) {
        caches.add(element)
    }

    interface Element<K : Any, T : Any> {

        fun evictAll()

        operator fun get(key: K): T?

        operator fun set(key: K, value: T)
    }
}
