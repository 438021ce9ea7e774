/*
 * Wires a PlayerInternal to an AudioSink. The player decodes the assigned audios, pushes frames
 * into the sink, and reads upcoming timestamps from the sync and the last played one from the
 * sink. The sink drives play state and can ask the player to flush. The sink and player each start
 * while being constructed.
 */
package com.fenriro.sdk.playback.internal.avplayer.audio

import android.content.Context
import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.domain.Rational
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.core.media.AudioSamplesHolder
import com.fenriro.sdk.playback.internal.PlayerAudioFrameListener
import com.fenriro.sdk.playback.internal.avplayer.sync.AVMusicPlayerSync
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import java.util.UUID
import java.util.concurrent.CountDownLatch

internal class AVPlayerMusic(
    context: Context,
    audioListener: PlayerAudioFrameListener?,
    sync: AVMusicPlayerSync,
    outputProvider: AVPlayerAudioOutputProvider
) {
    /**
     * The flush lambda reads player, which is assigned only at a later property, so the sink must
     * not call it before construction finishes.
     */
    private val sink: AudioSink = AudioSink(sync, audioListener, { player.flush() }, outputProvider.provide()).apply { start() }
    private val playerCallback = object : PlayerCallback {
        override fun cancelNextTimestampRetrieving() {
            sync.onRetrieveNextTimestampCanceled()
        }

        override fun provideNextTimestamp(): Rational {
            return sync.retrieveNextTimestamp()
        }

        override fun provideLastPlayedTimestamp(): Rational? {
            return sink.getLastPlayedTimestamp()
        }

        override fun onNewFrame(frame: AudioSamplesHolder) {
            sink.write(frame)
        }

        override fun onPreviousFramesCleared(latch: CountDownLatch) {
            sink.flush(latch)
        }

        override fun onReleased() {
            sink.release()
        }
    }
    private val player = PlayerInternal(context, playerCallback).apply { start() }

    data class AudioSource(
        override val uuid: ParcelUuid,
        override val playUri: Uri,
        override val startOnSourceMs: Long,
        override val effectDurationMs: Long,
        override val startOnTimelineMs: Long,
        override val volume: Float,
        val isSpeedAffected: Boolean
    ) : MusicEffect {

        override val sourceUri: Uri = playUri
        override val normalSpeedEffectDurationMs: Long = effectDurationMs
        override val equalizerEffect: EqualizerEffect? = null

        companion object {
            /**
             * The speed-independent duration becomes effectDurationMs, and isSpeedAffected is
             * forced to false.
             */
            fun createFrom(source: MusicEffect) = AudioSource(
                uuid = source.uuid,
                playUri = source.playUri,
                startOnSourceMs = source.startOnSourceMs,
                effectDurationMs = source.normalSpeedEffectDurationMs,
                startOnTimelineMs = source.startOnTimelineMs,
                volume = source.volume,
                isSpeedAffected = false
            )

            /**
             * This source is placed at Int.MAX_VALUE ms on the timeline, beyond any real start,
             * with an empty URI and a fresh random uuid.
             */
            val END_SOURCE = AudioSource(
                uuid = ParcelUuid(UUID.randomUUID()),
                playUri = Uri.EMPTY,
                startOnSourceMs = 0,
                effectDurationMs = 1,
                startOnTimelineMs = Int.MAX_VALUE.toLong(),
                volume = 1f,
                isSpeedAffected = false
            )
        }
    }

    var audios: List<AudioSource>? = null
        set(value) {
            // AudioSource is a data class, so a new list with equal sources counts as equal and
            // does not re-prepare the player.
            if (field == value) return // Ignore redundant set calls

            field = value
            // A null value prepares the player with an empty list.
            player.prepare(value.orEmpty())
        }

    fun setSpeedEffects(value: Iterable<SpeedTimedEffect>) = player.setSpeedEffects(value)

    fun isPlaying() = sink.isPlaying
    fun setPlaying(value: Boolean) {
        sink.setPlaying(value)
    }

    /**
     * Blocks the caller with no timeout until the player side counts the latch down, which the
     * callback routes through the sink's flush.
     */
    fun seekTo() {
        val latch = CountDownLatch(1)
        player.seekTo(latch)
        latch.await()
    }

    fun release() {
        player.release()
    }
}
