/*
 * Owns a native buffer queue of a given size, 20 by default, and mirrors its count of free
 * buffers. Native code reports each change through onNativeBufferQueueStatusUpdated, which stores
 * the count and forwards it to every registered Callback.
 */
package com.fenriro.sdk.ve.media

import androidx.annotation.Keep
import com.fenriro.sdk.core.media.ReleasableObject
import java.util.concurrent.CopyOnWriteArrayList

class BufferQueue(size: Int = 20) : ReleasableObject {

    interface Callback {
        fun onBufferQueueStatusUpdated(freeBuffers: Int)
    }

    val nativeHandle: Long

    @Volatile
    var availableBuffers: Int = 0
        private set

    /**
     * Copy-on-write lets callbacks be added or removed while a notification is iterating.
     */
    private val callbacks = CopyOnWriteArrayList<Callback>()

    init {
        nativeHandle = nativeInit(size)
    }

    @Keep
    private fun onNativeBufferQueueStatusUpdated(freeBuffers: Int) {
        availableBuffers = freeBuffers

        callbacks.apply {
            forEach { it.onBufferQueueStatusUpdated(freeBuffers) }
        }
    }

    fun addCallback(cb: Callback) {
        callbacks += cb
    }

    override fun release() {
        nativeRelease(nativeHandle)
    }

    fun removeCallback(cb: Callback) {
        callbacks -= cb
    }

    private external fun nativeInit(size: Int): Long

    private external fun nativeRelease(handle: Long)

}
