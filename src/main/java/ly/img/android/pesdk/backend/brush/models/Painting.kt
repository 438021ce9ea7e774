package ly.img.android.pesdk.backend.brush.models

import java.util.concurrent.locks.ReentrantLock

/** The strokes painted on the image, in order. */
class Painting {
    val paintChunks = PaintChunkList()

    /** Starts a stroke with [brush]. */
    fun startChunk(brush: Brush): PaintChunk = PaintChunk(brush).also { chunk ->
        paintChunks.lock()
        try {
            paintChunks.add(chunk)
        } finally {
            paintChunks.unlock()
        }
    }

    fun clear() {
        paintChunks.lock()
        try {
            paintChunks.clear()
        } finally {
            paintChunks.unlock()
        }
    }

    /** The strokes, locked while they are read or changed. */
    class PaintChunkList : ArrayList<PaintChunk>() {
        private val lock = ReentrantLock()

        fun lock() = lock.lock()

        fun unlock() = lock.unlock()
    }
}
