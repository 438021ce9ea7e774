/*
 * Adapts the PictureInPictureSource interface to an AVPlayerPiPSource reached through the
 * handler's thread reference. Lifecycle calls (init, input, prepare, play, stop, seek, release)
 * are posted as messages and run later, in the order sent, inside handleMessage on the handler's
 * looper. Queries and per-frame calls (type, readiness, audio params, update, onUpdateFinished) go
 * straight to the source on the caller's thread. release is the one posted call that also blocks,
 * joining the thread after queueing its message.
 */
package com.fenriro.sdk.playback.pip

import android.os.Message
import com.fenriro.sdk.core.encoding.AudioDataSender
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams
import com.fenriro.sdk.core.pip.PictureInPictureDrawData
import com.fenriro.sdk.core.pip.PictureInPictureSource
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.fenriro.sdk.core.pip.params.PiPParamsSourceType
import com.fenriro.sdk.core.threads.WeakHandler

internal class SourceHandler(thread: AVPlayerPiPSource) : WeakHandler<AVPlayerPiPSource>(thread), PictureInPictureSource {
    override fun init() {
        sendMessage(obtainMessage(MSG_INIT))
    }

    /**
     * Direct calls like this throw IllegalArgumentException through requireNotNull once the thread
     * reference is null, unlike posted calls, which are dropped.
     */
    override fun getType(): PiPParamsSourceType =
        requireNotNull(thread).type

    override fun isReadyToPlay(): Boolean =
        requireNotNull(thread).isReadyToPlay

    override fun onUpdateFinished() {
        requireNotNull(thread).onUpdateFinished()
    }

    override fun getAudioEncodeParams(): AudioEncodeSourceParams.BufferAudio =
        requireNotNull(thread).audioEncodeParams

    override fun input(files: List<PictureInPictureSourceParams>) {
        sendMessage(obtainMessage(MSG_INPUT, files))
    }

    override fun play(audioDataSender: AudioDataSender?, timeBaseNs: Long) {
        sendMessage(obtainMessage(MSG_PLAY, Pair(audioDataSender, timeBaseNs)))
    }

    override fun prepareToPlay() {
        sendMessage(obtainMessage(MSG_PREPARE))
    }

    override fun release() {
        sendMessage(obtainMessage(MSG_RELEASE))
        // The join waits for the thread to end, which depends on the shutdown call made when
        // MSG_RELEASE is handled; with a null thread the join is skipped.
        thread?.join()
    }

    override fun seekTo(positionMs: Long) {
        sendMessage(obtainMessage(MSG_SEEK, positionMs))
    }

    override fun stop() {
        sendMessage(obtainMessage(MSG_STOP))
    }

    override fun update(timestamp: Long): PictureInPictureDrawData? =
        requireNotNull(thread).update()

    override fun handleMessage(msg: Message) {
        // If the thread reference is gone, the message is silently ignored.
        thread?.run {
            when (msg.what) {
                MSG_INIT -> init()
                // Each payload is cast back to the type its posting method packed, e.g. MSG_PLAY
                // carries a Pair of sender and time base.
                MSG_INPUT -> input(msg.obj as List<PictureInPictureSourceParams>)
                MSG_PREPARE -> prepareToPlay()
                MSG_PLAY -> {
                    val pair = msg.obj as Pair<AudioDataSender?, Long>
                    play(pair.first, pair.second)
                }
                MSG_STOP -> stopPlayback()
                MSG_SEEK -> seekTo(msg.obj as Long)
                // The source's release is handed a callback that calls shutdown, which lets the
                // join in release finish.
                MSG_RELEASE -> release {
                    shutdown()
                }
            }
        }
    }

    companion object {

        /**
         * Codes only need to be distinct within this handler.
         */
        private const val MSG_INIT = 0
        private const val MSG_INPUT = 1
        private const val MSG_PREPARE = 2
        private const val MSG_PLAY = 3
        private const val MSG_STOP = 4
        private const val MSG_SEEK = 5
        private const val MSG_RELEASE = 6
    }
}
