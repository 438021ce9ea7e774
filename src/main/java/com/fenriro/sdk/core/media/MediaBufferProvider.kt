/*
 * Contract for indexed pooled buffers: release takes the index that came with provide.
 */
package com.fenriro.sdk.core.media

import java.nio.ByteBuffer

interface MediaBufferProvider {

    fun isAvailable(): Boolean

    fun provide(size: Int): MediaBuffer

    fun release(index: Int)

    data class MediaBuffer(val index: Int, val data: ByteBuffer)
}
