/*
 * Pools reusable direct byte buffers in a fixed number of slots. Free slot indices sit in a
 * blocking deque. provide takes an index and returns the slot's buffer with its limit set to the
 * request. release pushes the index to the front, so the most recently freed slot is handed out
 * next.
 */
package com.fenriro.sdk.core.media

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingDeque

class DefaultMediaBufferProvider(limit: Int) : MediaBufferProvider {

    private val allocatedBuffers = arrayOfNulls<ByteBuffer>(limit)
    private val availableQueue = LinkedBlockingDeque<Int>((0 until allocatedBuffers.size).toList())

    override fun isAvailable(): Boolean = availableQueue.peek() != null

    override fun provide(size: Int): MediaBufferProvider.MediaBuffer {
        // Blocks until some caller releases an index when all slots are out; check isAvailable
        // first to avoid waiting.
        val idx = availableQueue.takeFirst()
        var buffer = allocatedBuffers[idx]
        // A slot keeps its buffer while the buffer is large enough: capacity 4096 serves a request
        // of 1000 with limit 1000, while a request of 5000 replaces it.
        if (buffer == null || buffer.capacity() < size) {
            buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder())
            allocatedBuffers[idx] = buffer
        }
        val mutableBuffer = requireNotNull(allocatedBuffers[idx]).apply { limit(size) }
        return MediaBufferProvider.MediaBuffer(idx, mutableBuffer)
    }

    override fun release(index: Int) {
        availableQueue.putFirst(index)
    }
}
