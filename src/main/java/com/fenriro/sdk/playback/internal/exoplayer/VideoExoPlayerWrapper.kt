/*
 * Plays a list of clipped video ranges back to back with ExoPlayer and decodes them into an
 * external GL texture through a SurfaceTexture. Each decoded frame goes to a video frame listener
 * together with its decode parameters. init builds the texture, surface and player. putVideoRanges
 * then loads the concatenated clips and attaches the frame callback, so it has to follow init and
 * run on a thread that has a Looper. Each frame callback latches the image, fetches or builds
 * cached DecodeParams for the current range and re-evaluates the timed speed effects. Play, pause,
 * seek and loop events are passed on to a MusicEffectChoreographer as absolute positions across
 * all ranges.
 */
package com.fenriro.sdk.playback.internal.exoplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import android.view.Surface

import com.fenriro.sdk.core.gl.BnBGLUtils
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.playback.internal.PlayerAudioFrameListener
import com.fenriro.sdk.playback.internal.PlayerVideoFrameListener
import com.fenriro.sdk.playback.internal.PlayerWrapper
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.media.DecodeParams

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

import java.io.IOException

import kotlin.math.abs

/**
 * Implementation of PlayerWrapper based on ExoPlayer.
 */
internal class VideoExoPlayerWrapper(
    private val context: Context,
    private val durationHelper: DurationHelper
) : PlayerWrapper {

    companion object {
        private const val MIN_BUFFER_PLAYER_DURATION_MS = 5_000
        private const val MAX_BUFFER_PLAYER_DURATION_MS = 10_000
        private const val TAG = "VideoExoPlayerWrapper"
    }

    /**
     * Keeps 5 s as the minimum buffer and also as the amount needed to start or resume after a
     * rebuffer, with a 10 s ceiling. The lazy initializer is unsynchronized and runs the first
     * time init builds a player, which reuses the same instance.
     */
    private val loadControl: DefaultLoadControl by lazy(LazyThreadSafetyMode.NONE) {
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                MIN_BUFFER_PLAYER_DURATION_MS,
                MAX_BUFFER_PLAYER_DURATION_MS,
                MIN_BUFFER_PLAYER_DURATION_MS,
                MIN_BUFFER_PLAYER_DURATION_MS
            )
            .build()
    }
    // Playback
    private var videoVolume = 0F
    /**
     * Null until init runs and again after release. Every public call checks for null, so calls
     * made outside that window do nothing.
     */
    private var videoPlayer: ExoPlayer? = null
    /**
     * Indexed exactly like the player's media items, because prepareMediaSource adds one clipped
     * source per range in list order.
     */
    private val videoRanges: MutableList<VideoRecordRange> = mutableListOf()
    /**
     * Remembers the requested play state so that a player rebuilt by init or reloaded by
     * putVideoRanges resumes with the same playWhenReady.
     */
    private var isVideoPlaying = false
    private var currentWindow = C.INDEX_UNSET

    // Effects
    private val musicEffects: MutableList<MusicEffect> = mutableListOf()
    private var musicPlayer: MusicEffectChoreographer? = null

    // Draw
    private var drawSize = Size(720, 1280)
    /**
     * Cache keyed by mediaId, so ranges cut from the same media share one DecodeParams. The media
     * format is read from the file only the first time.
     */
    private val decodeParamsMap: MutableMap<ParcelUuid, DecodeParams> = mutableMapOf()
    private var surfaceTexture: SurfaceTexture? = null
    private var videoSurface: Surface? = null
    private var tex = 0
    private var playerFrameListener: PlayerVideoFrameListener? = null
    private var playerSpeed = 1.0F
    private var isSpeedEffectsEnabled = true

    private var listener: PlayerWrapper.Listener? = null

    private var speedEffects: Iterable<SpeedTimedEffect> = emptyList()

    /**
     * Tears down any earlier player, surface and texture before creating new ones, so init can be
     * called again. It does not set a media source; until putVideoRanges runs, the player has
     * nothing to play.
     */
    override fun init(
        videoListener: PlayerVideoFrameListener,
        audioListener: PlayerAudioFrameListener?
    ) {
        // Only video output is handled here; passing a non-null audio listener throws
        // IllegalArgumentException.
        require(audioListener == null) { "Audio listener is not supported" }

        playerFrameListener = videoListener

        videoPlayer?.release()
        surfaceTexture?.release()
        videoSurface?.release()

        BnBGLUtils.deleteTextures(tex)
        tex = BnBGLUtils.createExternalTextureObject()
        // The buffer size follows the current drawSize, which is 720x1280 unless setDrawSize was
        // called earlier.
        surfaceTexture = SurfaceTexture(tex).apply {
            setDefaultBufferSize(drawSize.width, drawSize.height)
        }
        videoSurface = Surface(surfaceTexture)

        val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
        // Video
        videoPlayer = ExoPlayer.Builder(
            context,
            DefaultRenderersFactory(context).apply {
                setEnableDecoderFallback(true)
            }
        ).apply {
            setTrackSelector(trackSelector)
            setLoadControl(loadControl)
        }.build().apply {
            prepare()
            repeatMode = Player.REPEAT_MODE_ALL
            setVideoSurface(videoSurface)
            // Reapplies the stored volume and play state, so settings made before init or on a
            // previous player carry over.
            volume = videoVolume
            addListener(playerListener)
            playWhenReady = isVideoPlaying
            seekTo(0L)
        }
    }

    /**
     * Runs on the Looper that putVideoRanges passed in. updateTexImage latches the newest decoded
     * image into tex before the frame is described.
     */
    private val onSurfaceFrameAvailable = SurfaceTexture.OnFrameAvailableListener {
        it.updateTexImage()

        // getDecodeParams throws when there is no current range or when no video format could be
        // read. The frame then becomes null, and the listener is still called with null.
        val frame = try {
            PlayerVideoFrameListener.Frame.Rgb(tex, getDecodeParams())
        } catch (e: RuntimeException) {
            Log.e(TAG, "Error while frame creation: ${e.message}")
            null
        }

        // Speed is checked once per decoded frame, so a speed effect takes hold within one frame
        // of its start.
        applySpeed()

        playerFrameListener?.onVideoFrameReceived(frame)
    }

    /**
     * Forces normal speed while speed effects are disabled. Otherwise it picks the speed of the
     * matching effect and applies it only when the change is large enough.
     */
    private fun applySpeed() {
        if (!isSpeedEffectsEnabled) {
            if (playerSpeed != 1.0f) {
                playerSpeed = 1.0f
                videoPlayer?.setPlaybackParameters(
                    PlaybackParameters(playerSpeed)
                )
            }

            return
        }

        // Does nothing when there is no player.
        val playerTime = getCurrentTimeBundle() ?: return

        // The fold keeps the last effect in iteration order that contains the current time, and
        // falls back to 1.0. For example, with A=2.0 and B=0.5 both covering the time, the result
        // is 0.5.
        val foundSpeedEffect = speedEffects.fold(1.0f) { speed, effect ->
            when (effect.isIncludesIn(playerTime)) {
                true -> effect.speedValue
                else -> speed
            }
        }

        // Protection from small speed jitter.
        if (abs(foundSpeedEffect - playerSpeed) > 0.1f) {
            // For example, at 1.0 a found speed of 1.05 differs by only 0.05 and is ignored, while
            // 2.0 differs by 1.0 and is applied.
            playerSpeed = foundSpeedEffect
            videoPlayer?.setPlaybackParameters(
                PlaybackParameters(playerSpeed)
            )
        }
    }

    /**
     * Updates the cached entry in place with the current draw size, draw params and rotation. It
     * returns quietly when there is no current range or the media has no video track.
     */
    private fun calculateDecodeParams() {
        val currentVideoRecordRange = getCurrentVideoRecordRange() ?: return
        val decodeParams = decodeParamsMap[currentVideoRecordRange.mediaId]
        if (decodeParams != null) {
            decodeParams.drawSize = drawSize
            decodeParams.drawParams = currentVideoRecordRange.drawParams
            decodeParams.applyExternalRotate(currentVideoRecordRange.rotation.angle)
        } else {
            // we will calculate the mediaFormat once and reuse it later
            val format = getMediaFormat(currentVideoRecordRange.sourceUri, context) ?: return
            decodeParamsMap[currentVideoRecordRange.mediaId] = DecodeParams(
                format,
                currentVideoRecordRange.drawParams,
                drawSize
            ).apply {
                applyExternalRotate(currentVideoRecordRange.rotation.angle)
            }
        }
    }

    /**
     * Returns player position in milliseconds from the beginning of the [VideoRecordRange] [0,1,...]
     */
    private fun getCurrentPlayerPosition(): Long {
        // Absolute position: the duration of all ranges before the current media item, as computed
        // by calculateDuration, plus the position inside the current item. If the first range
        // counts as 3000 ms and the player is 1200 ms into item 1, the result is 4200.
        val player = videoPlayer ?: return 0
        val currentVideoWindow = player.currentMediaItemIndex
        val windowDuration = videoRanges.take(currentVideoWindow).calculateDuration()
        return player.currentPosition + windowDuration
    }

    /**
     * Must be called while a range is current. After calculateDecodeParams, getValue throws if no
     * format could be read for that media.
     */
    private fun getDecodeParams(): DecodeParams {
        val currentVideoRecordRange = requireNotNull(getCurrentVideoRecordRange())
        calculateDecodeParams()
        return decodeParamsMap.getValue(currentVideoRecordRange.mediaId)
    }

    /**
     * Returns the format of the first track whose MIME type contains the prefix. It returns null
     * when no track matches or when opening the source throws IOException. The extractor is
     * released in every case.
     */
    private fun getMediaFormat(
        uri: Uri,
        context: Context,
        mimePrefix: String = "video/"
    ): MediaFormat? {
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(context, uri, null)
            (0 until extractor.trackCount).firstNotNullOfOrNull { pos ->
                extractor.getTrackFormat(pos).takeIf { it.getString(MediaFormat.KEY_MIME).orEmpty().contains(other = mimePrefix) }
            }
        } catch (e: IOException) {
            null
        } finally {
            extractor.release()
        }
    }

    /**
     * Each range is clipped to playFromMs..playToMs of its source, and the clips are appended in
     * order. Media item i of the player therefore matches videoRanges[i].
     */
    private fun prepareMediaSource(videoRanges: List<VideoRecordRange>): MediaSource {
        val dataSourceFactory = DefaultDataSource.Factory(context) as DataSource.Factory
        val extractorsFactory = DefaultExtractorsFactory() as ExtractorsFactory

        val factory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)

        val mediaSource = ConcatenatingMediaSource()
        videoRanges.forEach {
            val clippingConfiguration = MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(it.playFromMs)
                .setEndPositionMs(it.playToMs)
                .build()
            val mediaItem = MediaItem.Builder()
                .setUri(it.sourceUri)
                .setClippingConfiguration(clippingConfiguration)
                .build()

            val mediaSourceByRange = factory.createMediaSource(mediaItem)
            mediaSource.addMediaSource(mediaSourceByRange)
        }

        return mediaSource
    }

    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onIsLoadingChanged(isLoading: Boolean) {}

        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                // Buffering is reported as LOADING and ready as PLAYING. Other states, such as
                // idle, are not forwarded.
                Player.STATE_BUFFERING -> PlayerState.LOADING
                Player.STATE_READY -> PlayerState.PLAYING
                Player.STATE_ENDED -> {
                    musicPlayer?.videoHasStopped()
                    PlayerState.FINISHED
                }
                else -> null
            }?.let {
                listener?.onStateChanged(it)
            }
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {}

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            when {
                // With REPEAT_MODE_ALL, playback wrapping from the last item back to item 0
                // arrives as an automatic transition, so the music restarts together with the
                // loop.
                newPosition.mediaItemIndex == 0 && reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                    musicPlayer?.restart()
                }
            }
        }

        // After reporting the mapped error, prepare is called again so the player can retry the
        // same source.
        override fun onPlayerError(error: PlaybackException) {
            listener?.onError(error.mapToPlaybackError())
            videoPlayer?.prepare()
        }
    }

    /**
     * The time is clamped to the range's playToMs. For example, a position of 5200 with playToMs
     * 5000 gives 5000. If the index has no range, the clamp gives 0.
     */
    override fun getCurrentTimeBundle(): TimeBundle? {
        return videoPlayer?.let { player ->
            TimeBundle(
                player.currentMediaItemIndex,
                minOf(
                    player.currentPosition,
                    videoRanges.getOrNull(player.currentMediaItemIndex)?.playToMs ?: 0L
                ).toInt()
            )
        }
    }

    override fun getCurrentVideoRecordRange(): VideoRecordRange? {
        return videoPlayer?.let { player ->
            videoRanges.getOrNull(player.currentMediaItemIndex)
        }
    }

    /**
     * Ended means the absolute position, as converted by durationHelper, has reached its total
     * duration. It returns false when there is no player.
     */
    override fun isEnded(): Boolean {
        return getCurrentTimeBundle()?.run {
            durationHelper.getTotalPositionFromWindowPosition(window, time) >=
                    durationHelper.getTotalDuration()
        } ?: false
    }

    override fun isPlaying(): Boolean {
        return videoPlayer?.isPlaying ?: false
    }

    /**
     * IDLE is reported only when a player exists, but the music is always told the video stopped.
     */
    override fun pause() {
        videoPlayer?.let { player ->
            player.playWhenReady = false
            isVideoPlaying = false
            listener?.onStateChanged(PlayerState.IDLE)
        }

        musicPlayer?.videoHasStopped()
    }

    /**
     * Has no effect at all before init. The music starts at the absolute position, not at the
     * in-item position.
     */
    override fun play(isRepeat: Boolean) {
        videoPlayer?.let { player ->
            player.repeatMode = when (isRepeat) {
                true -> Player.REPEAT_MODE_ALL
                false -> Player.REPEAT_MODE_OFF
            }
            player.playWhenReady = true
            isVideoPlaying = true
            musicPlayer?.videoHasStarted(getCurrentPlayerPosition())
        }
    }

    /**
     * Resets the speed to 1.0 first; the next frame re-evaluates the speed effects. It returns one
     * playFromMs..playToMs range per input range, in order.
     */
    override fun putVideoRanges(
        videoRanges: List<VideoRecordRange>,
        seekPosition: TimeBundle?
    ): List<LongRange> {
        playerSpeed = 1.0f
        videoPlayer?.setPlaybackParameters(PlaybackParameters(playerSpeed))
        durationHelper.setVideoRanges(videoRanges)

        // Binds the frame callback to the calling thread's Looper. requireNotNull throws if that
        // thread has none.
        surfaceTexture?.setOnFrameAvailableListener(
            onSurfaceFrameAvailable,
            Handler(requireNotNull(Looper.myLooper()))
        )

        this.videoRanges.clear()
        this.videoRanges.addAll(videoRanges)
        // This position uses the new ranges with the old media item index. If it lies at or past
        // the new total duration, setMediaSource resets the position to the start.
        videoPlayer?.let { player ->
            player.setMediaSource(
                prepareMediaSource(videoRanges),
                getCurrentPlayerPosition() >= videoRanges.calculateDuration()
            )
            player.playWhenReady = isVideoPlaying
        }

        // Restarts music only if the player is actually playing after the reload, not just
        // requested to play.
        musicPlayer?.let {
            if (videoPlayer?.isPlaying == true) {
                it.videoHasStarted(
                    getCurrentPlayerPosition()
                )
            }
        }

        if (seekPosition != null) {
            seekTo(seekPosition)
        }

        return videoRanges.map { LongRange(it.playFromMs, it.playToMs) }
    }

    /**
     * Frees the player, music, texture and surfaces before running onReleased. init must run again
     * before any further playback.
     */
    override fun release(onReleased: () -> Unit) {
        videoPlayer?.release()
        setMusicEffects(emptyList())
        videoPlayer = null
        BnBGLUtils.deleteTextures(tex)
        surfaceTexture?.release()
        surfaceTexture = null
        videoSurface?.release()
        videoSurface = null

        onReleased()
    }

    /**
     * Goes back to the start of the first media item and restarts the music to match.
     */
    override fun rewind() {
        videoPlayer?.seekTo(0, 0L)
        musicPlayer?.restart()
    }

    /**
     * The video seeks by item index and in-item time. The music seeks by the absolute position
     * that durationHelper derives from the same bundle.
     */
    override fun seekTo(timeBundle: TimeBundle) {
        videoPlayer?.seekTo(timeBundle.window, timeBundle.time.toLong())
        musicPlayer?.seekTo(
            durationHelper.getPositionMsFromTimeBundle(timeBundle).toLong()
        )
    }

    /**
     * Resizes the texture buffer and refreshes the cached decode parameters of the current range
     * with the new size.
     */
    override fun setDrawSize(size: Size) {
        this.drawSize = size
        surfaceTexture?.setDefaultBufferSize(size.width, drawSize.height)
        calculateDecodeParams()
    }

    override fun setListener(listener: PlayerWrapper.Listener) {
        this.listener = listener
    }

    /**
     * Reuses the existing choreographer when there is one, and otherwise creates it. Music is
     * started right away only if effects exist and playback was requested.
     */
    override fun setMusicEffects(effects: List<MusicEffect>) {
        musicEffects.apply {
            clear()
            addAll(effects)
        }

        musicPlayer?.setupWithMusicEffectList(musicEffects)
            ?: run {
                musicPlayer = MusicEffectChoreographer(context)
                    .apply {
                        setupWithMusicEffectList(musicEffects)
                    }
            }

        if (musicEffects.isNotEmpty() && isVideoPlaying)
            musicPlayer?.videoHasStarted(getCurrentPlayerPosition())
    }

    /**
     * Applies at once instead of waiting for the next frame.
     */
    override fun setSpeed(speedEffects: Iterable<SpeedTimedEffect>) {
        this.speedEffects = speedEffects
        applySpeed()
    }

    override fun setSpeedEnabled(enabled: Boolean) {
        isSpeedEffectsEnabled = enabled
        applySpeed()
    }

    /**
     * Clamped to 0..1, so 1.5 becomes 1.0. The stored value is reapplied to any player that init
     * builds later.
     */
    override fun setVideoVolume(volumeVideo: Float) {
        val volume = volumeVideo.coerceIn(0f, 1f)
        videoPlayer?.volume = volume
        videoVolume = volume
    }

    /**
     * The music is given the in-item position. The current item index is recorded, or 0 when there
     * is no player.
     */
    override fun updatePlayerPosition(posInWindow: Int, totalPos: Int) {
        musicPlayer?.updatePlayerPosition(posInWindow)
        currentWindow = videoPlayer?.currentMediaItemIndex ?: 0
    }

}
