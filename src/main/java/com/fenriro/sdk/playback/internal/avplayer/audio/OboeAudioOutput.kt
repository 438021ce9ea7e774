/*
 * Implements AVPlayerAudioOutput on top of a native player reached through JNI, holding its handle
 * for the object's life. A one-permit Semaphore serializes native calls. getPlaybackPositionFrames
 * refreshes timestampInfo, and getCanWriteMore and isReadyForPlayback read that cached copy, so
 * they reflect the last position query. AudioSink queries the position after each write, before it
 * checks for room.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import com.fenriro.sdk.core.media.RecordingParams
import java.nio.ByteBuffer
import java.util.concurrent.Semaphore

class OboeAudioOutput : AVPlayerAudioOutput {

    companion object {
        /**
         * Loads the native library on first use of the class, before any external call.
         */
        init {
            System.loadLibrary("native-playback-sdk")
        }
    }

    private val mutex = Semaphore(1)
    private var playing = false

    private val nativeHandle: Long = nativeCreate(RecordingParams.getAudioFormatEncoding(), RecordingParams.getAudioSampleRate(), RecordingParams.getChannelCount())
    private val samplesSize = RecordingParams.getAudioSampleSize()
    /**
     * Starts with bufferSize 0 and framesAvailable -1, so writing is allowed and
     * isReadyForPlayback is false until the first query.
     */
    private val timestampInfo = AudioTimestampInfo(0, -1, 0, 0)

    private external fun nativeCreate(format: Int, sampleRate: Int, channelCount: Int): Long
    private external fun nativeFlush(handle: Long)
    private external fun nativeGetPlaybackPosition(handle: Long, info: AudioTimestampInfo)
    private external fun nativePause(handle: Long)
    private external fun nativePlay(handle: Long)
    private external fun nativeRelease(handle: Long)
    private external fun nativeWrite(handle: Long, buffer: ByteBuffer, offset: Int, size: Int): Int


    private fun retrieveLastTimestampInfo() {
        nativeGetPlaybackPosition(nativeHandle, timestampInfo)
    }

    override fun flush() {
        mutex.acquire()
        try {
            if (isPlaying()) {
                nativePause(nativeHandle)
            }

            nativeFlush(nativeHandle)

            if (isPlaying()) {
                nativePlay(nativeHandle)
            }
        } finally {
            mutex.release()
        }
    }

    override fun getCanWriteMore(): Boolean {
        // writing is allowed while no buffer size is reported
        return timestampInfo.bufferSize == 0 || timestampInfo.framesAvailable < timestampInfo.bufferSize
    }

    override fun getPlaybackPositionFrames(): Long {
        retrieveLastTimestampInfo()
        // Subtracts output latency: for example, 1000 frames read minus 200 latency gives 800. A
        // negative result makes AudioSink report no timestamp.
        return timestampInfo.framesRead - timestampInfo.latencyFrames
    }

    override fun isPlaying(): Boolean {
        return playing
    }

    override fun isReadyForPlayback(): Boolean {
        return timestampInfo.framesAvailable > 0
    }

    override fun release() {
        mutex.acquire()
        try {
            nativeRelease(nativeHandle)
        } finally {
            mutex.release()
        }
    }

    override fun setPlaying(play: Boolean) {
        // playing is updated outside the mutex. flush reads it to decide whether to pause and
        // resume.
        if (playing == play) return
        playing = play

        mutex.acquire()
        try {
            if (play) {
                nativePlay(nativeHandle)
            } else {
                nativePause(nativeHandle)
            }
        } finally {
            mutex.release()
        }
    }

    override fun write(data: ByteBuffer) {
        mutex.acquire()
        try {
            // Native offsets and sizes are in samples. With samplesSize 4, position 0 and 4096
            // bytes left, it requests 1024. If 512 are written, the position moves to 2048.
            val samplesToWrite = nativeWrite(nativeHandle, data, data.position() / samplesSize, data.remaining() / samplesSize)
            data.position(data.position() + samplesToWrite * samplesSize)
        } finally {
            mutex.release()
        }
    }
}
