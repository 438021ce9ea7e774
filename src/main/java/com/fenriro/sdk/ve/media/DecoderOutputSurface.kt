package com.fenriro.sdk.ve.media

import android.view.Surface

/**
 * Use this class to configure your decoder to draw decoded data directly to a [Surface]
 */
class DecoderOutputSurface(
    /**
     * The [Surface] to draw frames on
     */
    val surface: Surface,

    /**
     * Synchronize your [surface] with this
     */
    val lock: SurfaceOutputLock,

    /**
     * Use this to retrieve current frame timestamp
     */
    val timestampRetriever: TimestampRetriever
) : DecoderOutputConfig() {

    interface SurfaceOutputLock {
        fun lock()
        fun onFrameReceived()
        fun unlock()
        fun awaitFrameReceive()
    }

    class TimestampRetriever {
        /**
         * Stays -1 until a frame timestamp is written; volatile because it is written and read on
         * different threads.
         */
        @Volatile
        var latestFrameTimestampUs: Long = -1L
    }
}
