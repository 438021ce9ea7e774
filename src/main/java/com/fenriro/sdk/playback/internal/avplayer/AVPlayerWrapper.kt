/*
 * Plays a list of video ranges by coordinating a video player, a music player and an
 * audio-to-video sync object, whose window and position serve as the current playback time. init
 * must run first because it creates both players; after that, range, seek, speed and volume calls
 * update state held here and push it to the players. The audio of each clip is extracted per range
 * and joined with music effects into one source list on the music player. The sync reports state
 * changes and restarts back to this class, and each rendered video frame re-evaluates the active
 * speed effect before it is forwarded.
 */
package com.fenriro.sdk.playback.internal.avplayer

import android.content.Context
import android.util.Size
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.playback.internal.PlayerAudioFrameListener
import com.fenriro.sdk.playback.internal.PlayerVideoFrameListener
import com.fenriro.sdk.playback.internal.PlayerWrapper
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerAudioOutputProvider
import com.fenriro.sdk.playback.internal.avplayer.audio.AVPlayerMusic
import com.fenriro.sdk.playback.internal.avplayer.sync.AVPlayerAudioToVideoSync
import com.fenriro.sdk.playback.internal.avplayer.sync.AVPlayerSync
import com.fenriro.sdk.playback.internal.avplayer.video.AVPlayerVideo
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.MediaPositionExtractor
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

internal class AVPlayerWrapper(
    private val context: Context,
    private val videoDecoderFactory: VideoDecoderFactory,
    private val audioOutputProvider: AVPlayerAudioOutputProvider,
) : PlayerWrapper {

    /**
     * State changes are cached for isEnded before they are forwarded. A restart from the sync
     * re-seeks the music player so audio follows the video back to its start.
     */
    private val syncListener = object : AVPlayerSync.Listener {
        override fun onPlayerStateChanged(state: PlayerState) {
            currentPlayerState = state
            listener?.onStateChanged(state)
        }

        override fun onRestarted() {
            musicPlayer.seekTo()
        }
    }

    private val durationHelper = RangeDurationHelper(context)
    private val sync = AVPlayerAudioToVideoSync(syncListener, durationHelper)

    /**
     * Delegates.notNull makes any read before init throw IllegalStateException, so every method
     * that reaches a player needs init to have run.
     */
    private var videoPlayer: AVPlayerVideo by Delegates.notNull()
    private var musicPlayer: AVPlayerMusic by Delegates.notNull()

    private var videoRanges = listOf<VideoRecordRange>()

    private var audioListener: PlayerAudioFrameListener? = null
    private var frameListener: PlayerVideoFrameListener? = null

    private var currentPlayerState: PlayerState = PlayerState.IDLE

    private var videoAudios: List<AVPlayerMusic.AudioSource> = listOf()
    private var musicEffects: List<AVPlayerMusic.AudioSource> = listOf()

    private var videoVolume = 1f

    private var listener: PlayerWrapper.Listener? = null

    private var isMediaPlaying: Boolean = false

    private var isSpeedEffectsEnabled = true
    private var speedEffects: Iterable<SpeedTimedEffect> = listOf()

    /**
     * This is only the default used when init creates the video player. setDrawSize replaces it
     * and forwards the new value.
     */
    private var drawSize: Size = Size(720, 1280)

    /**
     * This is recomputed on each read from the helper's current positions, which are converted
     * from microseconds to milliseconds.
     */
    private val resultRangeDurations: List<LongRange> get() =
        durationHelper.videoPositions.map {
            LongRange(
                CoreTimeUtils.micro2milli(it.startUs),
                CoreTimeUtils.micro2milli(it.endUs)
            )
        }

    private val videoPlayerListener = object : AVPlayerVideo.Listener {
        override fun onError(error: PlaybackError) {
            listener?.onError(error)
        }
    }

    private val internalFrameListener = object : PlayerVideoFrameListener {
        override fun onBeginVideoFrameReceive() {
            frameListener?.onBeginVideoFrameReceive()
        }

        // The speed is updated before each frame is forwarded, so a speed effect takes hold on the
        // first frame that falls inside its area.
        override fun onVideoFrameReceived(input: PlayerVideoFrameListener.Frame?) {
            updateVideoSpeed()
            frameListener?.onVideoFrameReceived(input)
        }
    }

    /**
     * Builds one audio source per range whose extraction succeeds, placed on a timeline where the
     * ranges run end to end. For example, with a range at 1_000_000..5_000_000 µs and an extracted
     * start of 1_500_000 and end of 4_000_000, the result is startOnSource 1500 ms, duration
     * min(5_000_000, 4_000_000) − 1_500_000 = 2500 ms and startOnTimeline 0 + 500 ms. The next
     * range then starts at 4000 ms.
     */
    private fun getVideoAudioSources(
        context: Context,
        videos: List<VideoRecordRange>,
    ): List<AVPlayerMusic.AudioSource> =
        mutableListOf<AVPlayerMusic.AudioSource>().apply {
            var audioStartMs = 0L

            videos.forEachIndexed { index, range ->
                val position = durationHelper.getPosition(index)
                val rangeStartPositionUs = position.startUs
                val rangeEndPositionUs = position.endUs

                // Any failure while opening or reading the extractor yields null and skips this
                // range's audio. A failure in getPosition above is not caught here.
                val videoAudioSource = runCatching {
                    val mediaPositionExtractor = MediaPositionExtractor(context, range.sourceUri, false)
                    try {
                        val startUs = max(
                            rangeStartPositionUs,
                            mediaPositionExtractor.extractStartPositionMicroSec(Long.MIN_VALUE)
                        )
                        val endUs = mediaPositionExtractor.extractEndPositionMicroSec(Long.MAX_VALUE)
                        AVPlayerMusic.AudioSource(
                            uuid = range.mediaId,
                            playUri = range.sourceUri,
                            startOnSourceMs = CoreTimeUtils.micro2milli(startUs),
                            effectDurationMs = CoreTimeUtils.micro2milli(min(rangeEndPositionUs, endUs) - startUs),
                            startOnTimelineMs = audioStartMs + CoreTimeUtils.micro2milli(startUs - rangeStartPositionUs),
                            volume = videoVolume,
                            isSpeedAffected = true,
                        )
                    } finally {
                        // The extractor is closed even when extraction throws. runCatching then
                        // turns that exception into null.
                        mediaPositionExtractor.close()
                    }
                }.getOrNull()

                // The timeline advances by the full range length even when no audio source was
                // built, so later sources stay aligned with their video.
                audioStartMs += CoreTimeUtils.micro2milli(rangeEndPositionUs - rangeStartPositionUs)
                videoAudioSource?.run { this@apply.add(this@run) }
            }
        }

    private fun updateMusicPlayerSources() {
        // The whole list is replaced, with music effects first. Every change to either part has to
        // call this to reach the music player.
        musicPlayer.audios = musicEffects + videoAudios
    }

    private fun updateMusicSpeed() {
        // Disabling speed effects sends an empty list, so music, sync and video all stop applying
        // them together.
        musicPlayer.setSpeedEffects(speedEffects.takeIf { isSpeedEffectsEnabled } ?: emptyList())
    }

    private fun updateSyncSpeed() {
        sync.setSpeedEffects(speedEffects.takeIf { isSpeedEffectsEnabled } ?: emptyList())
    }

    private fun updateVideoSpeed() {
        if (!isSpeedEffectsEnabled) {
            videoPlayer.speed = 1f
        } else {
            val currentTimeBundle = getCurrentTimeBundle()
            var currentSpeedValue = 1f
            // Every effect is checked without breaking, so when several areas include the current
            // time, the last one in the list wins. For example, speeds 2 and then 0.5 give 0.5,
            // and no match keeps 1.
            speedEffects.forEach { speedArea ->
                if (speedArea.isIncludesIn(currentTimeBundle)) {
                    currentSpeedValue = speedArea.speedValue
                }
            }
            videoPlayer.speed = currentSpeedValue
        }
    }

    override fun getCurrentTimeBundle(): TimeBundle = TimeBundle(sync.currentWindow, sync.currentPositionMs)

    fun getVideoRanges(): List<VideoRecordRange> = videoRanges

    /**
     * Returns null when the sync window is outside the stored ranges, for example before any
     * ranges are set.
     */
    override fun getCurrentVideoRecordRange(): VideoRecordRange? = videoRanges.getOrNull(sync.currentWindow)

    override fun init(videoListener: PlayerVideoFrameListener, audioListener: PlayerAudioFrameListener?) {
        frameListener = videoListener
        this.audioListener = audioListener

        musicPlayer = AVPlayerMusic(context, audioListener, sync, audioOutputProvider)
        // The video player starts with repeat enabled and takes on the current playing flag. play
        // later overrides repeat with its argument.
        videoPlayer = AVPlayerVideo(context, internalFrameListener, drawSize, videoDecoderFactory, sync).apply {
            repeat = true
            listener = videoPlayerListener
            setPlaying(isMediaPlaying)
        }
    }

    override fun isEnded(): Boolean =
        currentPlayerState == PlayerState.FINISHED

    override fun isPlaying(): Boolean = isMediaPlaying

    /**
     * Both pause and play return early when the flag already matches, so repeated calls do not
     * reach the players.
     */
    override fun pause() {
        if (!isMediaPlaying) return
        isMediaPlaying = false

        videoPlayer.setPlaying(isMediaPlaying)
        musicPlayer.setPlaying(isMediaPlaying)
    }

    override fun play(isRepeat: Boolean) {
        if (isMediaPlaying) return
        isMediaPlaying = true

        videoPlayer.repeat = isRepeat
        musicPlayer.setPlaying(isMediaPlaying)
        videoPlayer.setPlaying(isMediaPlaying)
    }

    /**
     * Compares against the video player before changing any state. When it reports that no update
     * is needed, the current durations are returned unchanged.
     */
    override fun putVideoRanges(videoRanges: List<VideoRecordRange>, seekPosition: TimeBundle?): List<LongRange> {
        val rangesCopy = videoRanges.map { it.copy() }
        if (!videoPlayer.shouldSetRanges(rangesCopy)) {
            return resultRangeDurations
        }

        this.videoRanges = rangesCopy
        // The helper has to hold the new ranges before getVideoAudioSources runs, because that
        // method reads its positions by index.
        durationHelper.setVideoRanges(rangesCopy)

        sync.resetVideo()
        videoAudios = getVideoAudioSources(context, rangesCopy)
        updateMusicPlayerSources()
        musicPlayer.seekTo()

        // Seek times are relative to each range's playFromMs. For example, window 1 at 300 ms,
        // with a playFromMs of 2000, becomes 2300. A window with no range adds 0.
        val correctedVideoSeekPosition = seekPosition?.copy(
            time = seekPosition.time + (rangesCopy.getOrNull(seekPosition.window)?.playFromMs ?: 0L).toInt()
        )

        videoPlayer.setVideoRanges(rangesCopy, correctedVideoSeekPosition)
        // The playing state is applied again after the ranges are replaced, so playback resumes or
        // stays stopped as before.
        videoPlayer.setPlaying(isMediaPlaying)
        musicPlayer.setPlaying(isMediaPlaying)

        return resultRangeDurations
    }

    override fun release(onReleased: () -> Unit) {
        // Pausing first stops both players before they are released. The callback passes to the
        // video player's release.
        pause()
        musicPlayer.release()
        videoPlayer.release(onReleased)
    }

    override fun rewind() {
        seekTo(TimeBundle(0, 0))
    }

    /**
     * Does nothing when there are no ranges. Otherwise timeBundle.window must be a valid index, or
     * videoRanges[...] throws.
     */
    override fun seekTo(timeBundle: TimeBundle) {
        if (videoRanges.isEmpty()) {
            return
        }

        // Playback is stopped for the seek and restarted afterwards only if it was running, with
        // music restarted before video.
        if (isMediaPlaying) {
            videoPlayer.setPlaying(false)
            musicPlayer.setPlaying(false)
        }
        // The sync is reset and the music re-seeked before the video seek, matching the order used
        // in putVideoRanges.
        sync.resetVideo()
        musicPlayer.seekTo()
        // As in putVideoRanges, the range's playFromMs is added to turn the range-relative time
        // into a time for the video player.
        videoPlayer.seekTo(timeBundle.window, timeBundle.time + videoRanges[timeBundle.window].playFromMs)

        if (isMediaPlaying) {
            musicPlayer.setPlaying(isMediaPlaying)
            videoPlayer.setPlaying(isMediaPlaying)
        }
    }

    override fun setDrawSize(size: Size) {
        // An equal size returns before videoPlayer is read.
        if (drawSize == size) {
            return
        }
        drawSize = size
        videoPlayer.drawSize = size
    }

    override fun setListener(listener: PlayerWrapper.Listener) {
        this.listener = listener
    }

    override fun setMusicEffects(effects: List<MusicEffect>) {
        musicEffects = effects.map { AVPlayerMusic.AudioSource.createFrom(it) }
        updateMusicPlayerSources()
    }

    override fun setSpeed(speedEffects: Iterable<SpeedTimedEffect>) {
        // The iterable is copied into a list, so later changes to the caller's collection do not
        // alter the active effects.
        this.speedEffects = speedEffects.toList()

        updateMusicSpeed()
        updateSyncSpeed()
        updateVideoSpeed()
    }

    override fun setSpeedEnabled(enabled: Boolean) {
        isSpeedEffectsEnabled = enabled

        updateMusicSpeed()
        updateSyncSpeed()
        updateVideoSpeed()
    }

    override fun setVideoVolume(volumeVideo: Float) {
        // An exact float comparison skips redundant updates. Sources built later by putVideoRanges
        // also take videoVolume.
        if (videoVolume == volumeVideo) {
            return
        }
        videoVolume = volumeVideo
        // Only the volume of the existing video audio sources changes. Music effect sources keep
        // their own volume.
        videoAudios = videoAudios.map { videoAudio ->
            videoAudio.copy(volume = videoVolume)
        }
        updateMusicPlayerSources()
    }
}
