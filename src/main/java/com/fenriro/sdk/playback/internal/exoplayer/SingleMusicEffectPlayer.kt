/*
 * Plays one music effect on its own ExoPlayer, mapping video timeline positions to positions in
 * the source. init and putMusicEffect load the track paused at startOnSourceMs. videoHasStarted
 * and videoHasStopped set isVideoPlaying, and updatePlayerPosition, fed the video position, starts
 * the track at startOnTimelineMs and pauses it once past the effect's end, marking it played.
 * isEffectPlayed then keeps the track silent until restart, a reload, or a videoHasStarted at or
 * before the end clears it.
 */
package com.fenriro.sdk.playback.internal.exoplayer

import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

internal class SingleMusicEffectPlayer(
    context: Context,
    musicEffect: MusicEffect
) : MusicEffectPlayer {
    override val trackId: ParcelUuid = musicEffect.uuid

    private var musicEffect: MusicEffect = musicEffect

    private val player: ExoPlayer = ExoPlayer.Builder(context).build()

    /**
     * Property initialisers run in declaration order, so this delegate exists before the init
     * block below calls initWithEffect and builds it on first use. The NONE mode adds no locking.
     */
    private val extractorFactory: ProgressiveMediaSource.Factory by lazy(LazyThreadSafetyMode.NONE) {
        val dataSourceFactory = DefaultDataSource.Factory(context)
        val extractorsFactory = DefaultExtractorsFactory().apply {
            // the flag is guarded by the factory's own lock
            setConstantBitrateSeekingEnabled(true)
        }
        ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
    }

    private var isVideoPlaying = false

    private var isEffectPlayed = false

    init {
        initWithEffect(musicEffect)
    }

    /**
     * Keeps volume in ExoPlayer's 0..1 range; for example, 1.4 becomes 1.0 and -0.2 becomes 0.0.
     */
    private fun adjustVolume(volume: Float): Float {
        return volume.coerceIn(0F, 1F)
    }

    private fun initWithEffect(musicEffect: MusicEffect) {
        val mediaSource =
            extractorFactory.createMediaSource(MediaItem.Builder().setUri(musicEffect.playUri).build())
        player.apply {
            // Stopping before setMediaSource and prepare replaces whatever was loaded. Looping
            // lets a source shorter than the effect keep sounding. EXACT seeks land on the
            // requested position. The player stays paused until video callbacks drive it.
            stop()
            setMediaSource(mediaSource)
            prepare()
            repeatMode = Player.REPEAT_MODE_ALL
            setSeekParameters(SeekParameters.EXACT)
            volume = adjustVolume(musicEffect.volume)
            seekTo(musicEffect.startOnSourceMs)
            playWhenReady = false
        }
        isEffectPlayed = false
    }

    override fun putMusicEffect(effect: MusicEffect) {
        this.musicEffect = effect
        initWithEffect(effect)
    }

    override fun release() {
        Log.d(LOG_TAG, "release()")
        player.release()
    }

    /**
     * Rewinds to the source start and clears isEffectPlayed, so the next pass over
     * startOnTimelineMs during playback plays the track again.
     */
    override fun restart() {
        Log.d(LOG_TAG, "restart")
        player.playWhenReady = false
        isEffectPlayed = false
        player.seekTo(musicEffect.startOnSourceMs)
    }

    /**
     * Before the inclusive timeline range the seek goes to the source start; after it there is no
     * seek. Playback is paused in every case.
     */
    override fun seekTo(pos: Long) {
        Log.d(LOG_TAG, "seekTo $pos")
        if (pos in musicEffect.startOnTimelineMs..
                musicEffect.startOnTimelineMs + musicEffect.effectDurationMs
        ) {
            // Example: startOnTimelineMs 2000, effectDurationMs 4000, normalSpeedEffectDurationMs
            // 8000, startOnSourceMs 500, pos 3000 gives relPos 0.25, shift 2000, seek to 2500. A
            // zero duration makes relPos NaN, which converts to a shift of 0. isEffectPlayed is
            // left unchanged.
            val relPos =
                (pos - musicEffect.startOnTimelineMs).toDouble() / musicEffect.effectDurationMs
            val srcPosMs = musicEffect.startOnSourceMs
            val shiftSrcPosMs =
                (relPos * musicEffect.normalSpeedEffectDurationMs).toLong()
            val resSrcPosMs = srcPosMs + shiftSrcPosMs
            player.seekTo(resSrcPosMs)
        } else if (pos < musicEffect.startOnTimelineMs) {
            player.seekTo(musicEffect.startOnSourceMs)
        }
        player.playWhenReady = false
    }

    override fun setSpeed(speed: Float) {
        // The single-argument PlaybackParameters keeps pitch at 1.
        player.playbackParameters = PlaybackParameters(speed)
    }

    override fun setVolume(volume: Float) {
        Log.d(LOG_TAG, "setVolume trackid ${musicEffect.uuid}, volume $volume")
        player.volume = adjustVolume(volume)
    }

    override fun updatePlayerPosition(posMs: Int) {
        // Nothing happens while the video is stopped. After playWhenReady is set, isPlaying does
        // not turn true until ExoPlayer reacts. So the stop check normally fires on a later call,
        // even when posMs has already passed the end.
        if (isVideoPlaying && !isEffectPlayed) {
            if (!player.isPlaying && posMs >= musicEffect.startOnTimelineMs) {
                player.playWhenReady = true
            }
            if (player.isPlaying && posMs >= musicEffect.startOnTimelineMs + musicEffect.effectDurationMs) {
                player.playWhenReady = false
                isEffectPlayed = true
            }
        }
    }

    override fun videoHasStarted(videoPos: Long) {
        Log.d(LOG_TAG, "videoHasStarted at $videoPos")
        isVideoPlaying = true
        // The range is inclusive at both ends. A position before it leaves the track armed for
        // updatePlayerPosition. A position inside it seeks with the same mapping as seekTo and
        // plays at once. A position after it marks the track played, so it stays silent.
        val playRange =
            musicEffect.startOnTimelineMs..musicEffect.startOnTimelineMs + musicEffect.effectDurationMs
        when {
            videoPos < playRange.first -> {
                isEffectPlayed = false
            }
            videoPos in playRange -> {
                isEffectPlayed = false
                val relPos =
                    (videoPos - musicEffect.startOnTimelineMs).toDouble() / musicEffect.effectDurationMs
                val srcPosMs = musicEffect.startOnSourceMs
                val shiftSrcPosMs =
                    (relPos * musicEffect.normalSpeedEffectDurationMs).toLong()
                val resSrcPosMs = srcPosMs + shiftSrcPosMs
                player.seekTo(resSrcPosMs)
                player.playWhenReady = true
            }
            videoPos > playRange.last -> {
                isEffectPlayed = true
            }
        }
    }

    /**
     * Only pauses; the source position and isEffectPlayed are kept, and updatePlayerPosition does
     * nothing until videoHasStarted sets isVideoPlaying again.
     */
    override fun videoHasStopped() {
        Log.d(LOG_TAG, "stop")
        isVideoPlaying = false
        player.playWhenReady = false
    }

    companion object {
        private const val LOG_TAG = "SingleMusicEffectPlayer"
    }
}
