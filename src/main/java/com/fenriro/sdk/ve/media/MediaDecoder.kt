package com.fenriro.sdk.ve.media

interface MediaDecoder {
    fun play(): PlayResult

    /**
     * Release decoder's resources intentionally.
     * @param index Decoder's output [DecoderOutputBuffer] index
     * @see [FrameListener.onVideoBufferDecoded]
     */
    fun releaseBuffer(index: Int)

    /** Call when no more frame is needed */
    fun clear()

    /** Request stop as soon as possible */
    fun requestStop()

    /**
     * Position in microseconds. FFmpegVideoDecoder reports completion through onSeekPerformed.
     */
    fun seekTo(frameUs: Long)

    enum class PlayResult {
        FINISHED,

        /**
         * Computation failed to start or terminated improperly
         */
        FAILED,

        /**
         * Stopped by user request
         */
        PAUSED,
    }
}
