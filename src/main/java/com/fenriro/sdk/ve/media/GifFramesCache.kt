/*
 * Cache contract mapping a Uri and frame index to that frame's bytes, with removal of every frame
 * of one Uri.
 */
package com.fenriro.sdk.ve.media

import android.net.Uri
import com.fenriro.sdk.core.CacheRegistry
import java.nio.ByteBuffer

interface GifFramesCache : CacheRegistry.Element<GifFramesCache.CacheKey, ByteBuffer> {

    data class CacheKey(
        val uri: Uri,
        val frameIndex: Int,
    )

    /**
     * Evict all entries for a [Uri]
     */
    fun evict(uri: Uri)
}
