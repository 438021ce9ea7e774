/*
 * Caches GIF frame buffers in an LRU cache whose budget is one fifth of the maximum heap, counted
 * in kilobytes, and registers itself with CacheRegistry on creation.
 */
package com.fenriro.sdk.ve.media

import android.net.Uri
import android.util.LruCache
import com.fenriro.sdk.core.CacheRegistry
import com.fenriro.sdk.ve.media.GifFramesCache.CacheKey
import java.nio.ByteBuffer

class DefaultGifFramesCache : GifFramesCache {

    private val maxSizeKb = Runtime.getRuntime().maxMemory() / 1024 / 5

    private val cache = object : LruCache<CacheKey, ByteBuffer>(maxSizeKb.toInt()) {
        // Capacity in whole kilobytes, so buffers under 1 KB count as zero.
        override fun sizeOf(key: CacheKey, value: ByteBuffer): Int = value.capacity() / 1024
    }

    init {
        CacheRegistry.register(this)
    }

    override fun set(key: CacheKey, value: ByteBuffer) {
        cache.put(key, value)
    }

    override fun get(key: CacheKey): ByteBuffer? {
        return cache.get(key)
    }

    override fun evict(uri: Uri) {
        // Works on a snapshot so entries are removed without iterating the live map.
        val keys = cache.snapshot()
        val toRemove = mutableListOf<CacheKey>().apply {
            keys.keys.forEach { key ->
                if (key.uri == uri) {
                    add(key)
                }
            }
        }
        toRemove.forEach(cache::remove)
    }

    override fun evictAll() {
        cache.evictAll()
    }
}
