/*
 * Drives the preview player and the effect timeline for an editor screen. prepare() gets a player
 * from the provider, attaches the callback, ranges and effects, and keeps the player in sync with
 * repository effect changes until release(). Player callbacks post position, viewport, errors and
 * range lengths into LiveData and fields. Seeks from the UI pass through a conflated channel
 * collected in viewModelScope and are thinned to one per MS_PER_FRAME. Every effect-list change
 * goes through setEffectListInternal, which renumbers rows, publishes the list, refreshes add
 * availability and re-emits the position, while requestThumbs feeds a cached thumb collector whose
 * results come back through the VideoThumbsMessageConsumer methods.
 */
package com.fenriro.android.sdk.ve.timeline

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import com.fenriro.android.sdk.ve.timeline.domain.EffectError
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.ve.thumbs.ThumbCollectorHandler
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageConsumer
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageHandler
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ThumbAspect
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.ui.EditorBaseViewModel
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import java.util.SortedSet
import java.util.TreeSet

import kotlin.math.abs
import kotlin.math.min

/**
 * Subclasses supply the effect type, the row count, selection and renumbering; this class owns the
 * player, the seek pipeline and the thumb collector handler.
 */
abstract class TimelineBaseViewModel<T : TimedEffect>(
    private val context: Context,
    private val videoPlayerProvider: VideoPlayerProvider,
    val maskRenderFactory: IMaskRendererFactory,
    val effectsRepository: EffectsRepository,
    val sessionHelper: EditorSessionHelper,
    private val mediaSizeResolver: MediaSizeResolver,
    private val vibrationManager: VibrationManager,
    val timelineDurationFormatter: DurationFormatter,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val playerScaleType: PlayerScaleType,
    private val aspectRatioProvider: AspectRatioProvider,
    private val thumbAspectProvider: ThumbAspectProvider,
    private val thumbCollectorsCache: ThumbCollectorsCache,
) : EditorBaseViewModel(), VideoThumbsMessageConsumer {

    /**
     * Key passed to thumbCollectorsCache when a collector handler is fetched in
     * createThumbCollector.
     */
    abstract val thumbCollectorName: String

    abstract fun selectEffect(effect: T)
    /**
     * Checked by deleteEffect to decide whether deleteEffectFile also removes the session files.
     */
    abstract fun shouldDeleteEffectFile(effect: T): Boolean
    /**
     * A non-null value blocks adding: availableToAddEffect reports it as an error event, and
     * updateAddActionAvailability publishes only whether it is null.
     */
    abstract val possibleAddEffectError: EffectError?

    @Volatile
    private var totalVideoDurationMs = 0L
    /**
     * Set from thumb metadata in milliseconds, unlike totalVideoDurationMs above, which is the sum
     * of the player's range lengths; onInternalPositionChanged uses the first as the clamp target
     * and the second as the threshold.
     */
    var totalDurationMs = 0L
    var videoPlayer: VideoPlayer? = null

    private var thumbsCollectorHandler: ThumbCollectorHandler? = null

    /**
     * Matches on the name without extension, so every session file named after the effect's uuid
     * is removed whatever its extension.
     */
    open fun deleteEffectFile(effect: TimedEffect) {
        val effectUuid = effect.uuid.toString()
        sessionHelper.clearFiles { it.nameWithoutExtension == effectUuid }
    }

    private val _playState = MutableLiveData(false)

    /**
     * The last state passed to setPlayState, written at once; setPlayState compares against it to
     * drop repeated requests, since _playState is posted and may still hold an older value.
     */
    @Volatile
    private var requestedPlayState = false

    val playState: LiveData<Boolean>
        get() = _playState

    private val _playbackError = MutableLiveData<Event<PlaybackError>>()

    val playbackError: LiveData<Event<PlaybackError>>
        get() = _playbackError

    /**
     * Null until the first position arrives; reassigning it re-notifies observers, which
     * notifyCurrentPosition relies on.
     */
    val playerPositionMsData = MutableLiveData<Int?>()

    private val _thumbsMetaData =
        MutableLiveData<ThumbCollectorThread.ResultVideoThumbsMeta?>()
    private val _screenViewportData = MutableLiveData<GlViewport>()

    /**
     * Each read builds a new filtered LiveData, so an observer should hold on to the instance it
     * got.
     */
    val thumbsMetaData: LiveData<ThumbCollectorThread.ResultVideoThumbsMeta?>
        get() = _thumbsMetaData.distinctUntilChanged()

    val screenViewportData: LiveData<GlViewport>
        get() = _screenViewportData

    /**
     * Built with this view model as consumer, so collector results reach handleThumbnails and
     * handleVideoThumbsMeta.
     */
    private val thumbsMessageHandler: VideoThumbsMessageHandler =
        VideoThumbsMessageHandler(this)

    /**
     * replay = 1 lets a late collector receive the latest map, and DROP_OLDEST makes tryEmit
     * succeed without suspending.
     */
    private val _indexedThumbBitmapFlow =
        MutableSharedFlow<Map<ParcelUuid, List<Bitmap>>>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    val indexedThumbBitmapFlow = _indexedThumbBitmapFlow.asSharedFlow()

    private val _effectListData = MutableLiveData<List<T>>(emptyList())
    val effectListData: LiveData<List<T>>
        get() = _effectListData

    private val _selectedEffect = MutableLiveData<T?>(null)
    val selectedEffect: LiveData<T?>
        get() = _selectedEffect

    /**
     * Because removeEffectSelection posts, this can still return the old effect until the post
     * runs.
     */
    val selectedEffectValue: T?
        get() = selectedEffect.value

    val baseEffectError = MutableLiveData<Event<EffectError>>()

    /**
     * Starts true; a StateFlow ignores equal values, so the distinctUntilChanged below mostly
     * guards each new LiveData wrapper.
     */
    private val _addEffectActionAvailable = MutableStateFlow(true)

    val effectError: LiveData<Event<EffectError>>
        get() = baseEffectError

    // Keeps the position inside the total duration once the video end is reached
    private val internalPositionObserver: Observer<Int?> = TimelineObserver<Int?>(this, 0)

    /**
     * Registered on the player in prepare; state is only delivered here after that.
     */
    private val videoPlayerCallback = object : VideoPlayer.Callback {
        override fun onPlayStateChanged(state: PlayerState) {
            // Dropping the requested state lets the next changePlayState start playing again, and
            // setPlayState then rewinds if the position sits at the end.
            if (state == PlayerState.FINISHED) {
                setPlayState(false)
            }
            updateAddActionAvailability()
        }

        override fun onVideoPlaybackError(error: PlaybackError) {
            Log.e(TAG, "Playback error: $error")
            // Wrapped in Event so the error can be consumed once.
            _playbackError.postValue(Event(error))
        }

        override fun onVideoPositionChanged(positionMs: Int) {
            playerPositionMsData.postValue(positionMs)
        }

        override fun onViewportChanged(viewport: GlViewport) {
            _screenViewportData.postValue(viewport)
        }

        override fun onRangeDurationsMsUpdated(durationsMs: List<LongRange>) {
            // Sums last - first per range, e.g. 0..5000 and 2000..4000 give 5000 + 2000 = 7000.
            totalVideoDurationMs = durationsMs.sumOf { range ->
                range.last - range.first
            }
        }
    }

    /**
     * Forwards every repository effect change to the player; added in prepare and removed in
     * release so a released player gets no updates.
     */
    private val onEffectsChangedCallback: (Effects) -> Unit = { effects ->
        videoPlayer?.setEffects(effects.toList())
    }

    /**
     * Reports the error to effectError as a side effect, so calling it while only checking will
     * show the error.
     */
    fun availableToAddEffect(): Boolean {
        val error = possibleAddEffectError

        if (null != error) {
            baseEffectError.value = Event(error)
        }

        return null == error
    }

    /**
     * Returns the gap to the next effect on the same row starting at or after startPositionMs,
     * capped by the totalDurationMs parameter (which shadows the property); the selected effect is
     * skipped so it cannot limit itself. Example: start 2000, others at 5000 and 8000, cap 10000
     * gives min(3000, 10000) = 3000; none gives 10000.
     */
    fun calculateEffectDurationMs(
        timelineIndex: Int, startPositionMs: Long, totalDurationMs: Long,
    ): Long {
        val selectedId = selectedEffectValue?.uuid
        return currentEffects.asSequence()
            .filter {
                it.uuid != selectedId &&
                        it.timelineIndex == timelineIndex &&
                        it.startOnTimelineMs >= startPositionMs
            }
            .minByOrNull { it.startOnTimelineMs }?.startOnTimelineMs?.let { limitPosition ->
                min(
                    limitPosition - startPositionMs,
                    totalDurationMs
                )
            } ?: totalDurationMs
    }

    /**
     * Among free rows, picks the one whose next later effect is farthest away; rows with none
     * count as Long.MAX_VALUE. Indices come ascending, and maxByOrNull keeps the first maximum, so
     * ties go to the lowest row. Returns null when no row is free.
     */
    open fun calculateTimelineIndex(
        currentEffects: List<T>,
        startPositionMs: Long,
        minDurationMs: Long,
    ): Int? {
        return getAvailableTimelineIndices(
            currentEffects,
            startPositionMs,
            minDurationMs
        ).asSequence()
            .map { timelineIndex ->
                timelineIndex to (currentEffects.filter {
                    // Strict >, unlike calculateEffectDurationMs; an effect starting exactly at
                    // startPositionMs already marks its row busy in getAvailableTimelineIndices.
                    it.timelineIndex == timelineIndex && it.startOnTimelineMs > startPositionMs
                }.minByOrNull { it.startOnTimelineMs }?.startOnTimelineMs ?: Long.MAX_VALUE)
            }
            .maxByOrNull { (_, time) -> time }?.first
    }

    fun changePlayState() {
        // Toggles the last requested state, which is updated at once unlike the posted playState.
        setPlayState(!requestedPlayState)
    }

    fun clearPlayerSurfaceHolder(surfaceHolder: SurfaceHolder) {
        videoPlayer?.clearSurfaceHolder(surfaceHolder)
    }

    /**
     * Filters by uuid, so any entry sharing the effect's uuid is removed; the new list still goes
     * through renumbering.
     */
    fun deleteEffect(effect: T) {
        val currentEffects = currentEffects

        if (shouldDeleteEffectFile(effect)) {
            deleteEffectFile(effect)
        }

        val updatedEffects = currentEffects.filter { it.uuid != effect.uuid }

        setEffectListInternal(updatedEffects)
    }

    /**
     * Silently does nothing when nothing is selected.
     */
    open fun deleteSelectedEffect() {
        val effect = selectedEffectValue ?: return
        deleteEffect(effect)
        removeEffectSelection()
    }

    fun findEffectByUuid(uuid: ParcelUuid): T? {
        return currentEffects.find { it.uuid == uuid }
    }

    open fun onStateChanged() {
        updateAddActionAvailability()
    }

    private fun updateAddActionAvailability() {
        _addEffectActionAvailable.tryEmit(possibleAddEffectError == null)
    }

    val addEffectActionAvailable: LiveData<Boolean>
        get() = _addEffectActionAvailable.asLiveData().distinctUntilChanged()

    /**
     * A row is busy when startPositionMs lies in [start - minDurationMs, start + duration], bounds
     * inclusive. Example: effect at 3000 lasting 2000 with minDurationMs 1000 blocks 2000..5000,
     * so 1500 stays free. Only rows 0 until timelineCount are returned.
     */
    fun getAvailableTimelineIndices(
        currentEffects: List<T>, startPositionMs: Long, minDurationMs: Long,
    ): SortedSet<Int> {
        val busy = currentEffects.filter {
            startPositionMs <= it.startOnTimelineMs + it.effectDurationMs &&
                    (it.startOnTimelineMs - minDurationMs) <= startPositionMs
        }
            .map { it.timelineIndex }
            .toSet()
        return (0 until timelineCount).filterTo(TreeSet()) { it !in busy }
    }

    val currentEffects: List<T>
        get() = effectListData.value ?: emptyList()

    abstract val timelineCount: Int

    open fun canDrawObjectEffects(): Boolean {
        return false
    }

    /**
     * Replaces the handler on each call; the lambda clears the published metadata when the cache
     * invokes it.
     */
    private fun createThumbCollector() {
        thumbsCollectorHandler =
            thumbCollectorsCache.getCollectorHandler(thumbCollectorName, thumbsMessageHandler) {
                _thumbsMetaData.value = null
            }
    }

    /**
     * Posted, so the selection clears after the current main-thread work.
     */
    open fun removeEffectSelection() {
        _selectedEffect.postValue(null)
    }

    /**
     * Row counts added above and below by updateTimelineCount; a positive count makes
     * setEffectListInternal renumber effects using top as the offset.
     */
    data class ExcessLines(val top: Int, val bottom: Int) {
        val count = top + bottom
    }

    /**
     * The editor's optimal size is fitted to the session aspect ratio, or the provider's default.
     */
    fun getPreferredVideoSize(): Size {
        val videoSize = mediaResolutionProvider.provideOptimalEditorVideoSize()
        return mediaSizeResolver.resolveSize(videoSize, getSelectedAspectRatio())
    }

    private fun getSelectedAspectRatio(): AspectRatio {
        return sessionHelper.aspectSettings?.aspectRatio ?: aspectRatioProvider.provide()
    }

    /**
     * Fixed thumbs use their own ratio; ByVideo follows the same ratio as the preview.
     */
    fun provideThumbAspect(): Float {
        val aspect = when (val provider = thumbAspectProvider.provide()) {
            is ThumbAspect.Fixed -> {
                provider.aspectRatio.aspect
            }

            is ThumbAspect.ByVideo -> {
                getSelectedAspectRatio().aspect
            }
        }
        return aspect.toFloat()
    }

    /**
     * Pauses first; passing null or the already selected effect clears the selection, so a second
     * tap toggles it off.
     */
    fun changeEffectSelection(effect: T?) {
        setPlayState(false)
        if (null != effect && this.selectedEffectValue != effect) {
            selectEffect(effect)
        } else {
            removeEffectSelection()
        }
    }

    /**
     * The callback is set before ranges and effects so their updates reach this view model. If the
     * player is not prepared, the error is set with value, so this must run on the main thread.
     */
    open fun prepare(surfaceHolder: SurfaceHolder, videoRanges: List<VideoRecordRange>) {
        val player = videoPlayerProvider.getInstance(getPreferredVideoSize())
        videoPlayer = player

        if (player.isPrepared) {
            player.enableObjectEffects(canDrawObjectEffects())
            player.setScaleType(playerScaleType)
            player.setCallback(videoPlayerCallback)
            player.setSurfaceHolder(surfaceHolder)
            player.setVolume(effectsRepository.videoVolume)
            player.setVideoRanges(videoRanges, 0)
            player.setEffects(effectsRepository.effects.toList())
            effectsRepository.addEffectsCallback(onEffectsChangedCallback)
            setMusicEffects(effectsRepository.musicEffects.toList())
        } else {
            _playbackError.value = Event(PlaybackError.Init)
        }
    }

    open fun setMusicEffects(musicEffects: List<MusicEffect>) {
        videoPlayer?.setMusicEffects(musicEffects)
    }

    /**
     * Asks for numImagesPerScreen × scale images per TIMELINE_ONE_SCREEN_DURATION_MS of video, one
     * range per clip from playFromMs to playToMs. The handler is fetched first, then params are
     * sent before the collect-all request.
     */
    fun requestThumbs(
        thumbParams: TimelineVideoContainerView.ThumbParams,
        videos: List<VideoRecordRange>,
    ) {
        val thumbsConfig = ThumbRequestParams.ThumbsConfig(
            thumbParams.imageWidth,
            thumbParams.imageHeight,
            (thumbParams.numImagesPerScreen * thumbParams.scale),
            TIMELINE_ONE_SCREEN_DURATION_MS,
            false,
        )

        val videoParams = videos.map { video ->
            ThumbRequestParams.ThumbVideoRequestParams(
                video.mediaId,
                video.sourceUri,
                (video.playFromMs..video.playToMs),
                video.rotation
            )
        }
        val requestParams = ThumbRequestParams(thumbsConfig, videoParams)

        createThumbCollector()
        thumbsCollectorHandler?.sendRequestParams(requestParams)
        thumbsCollectorHandler?.sendCollectAll()
    }

    /**
     * Plays the player directly; setPlayState(true) then only updates state, and returns early if
     * play was already requested.
     */
    fun restartPlayback() {
        videoPlayer?.seekTo(0)
        videoPlayer?.play(false)
        setPlayState(true)
    }

    override fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>) {
        _indexedThumbBitmapFlow.tryEmit(data)
    }

    /**
     * Converts microseconds to milliseconds, e.g. 12_500_000 µs gives 12500 ms; value is set
     * directly, so this expects the main thread.
     */
    override fun handleVideoThumbsMeta(meta: ThumbCollectorThread.ResultVideoThumbsMeta) {
        totalDurationMs = CoreTimeUtils.micro2milli(meta.totalDurationMicroSec)
        _thumbsMetaData.value = meta
        onStateChanged()
    }

    private fun stopVideoThumbsThread() {
        thumbsCollectorHandler?.stopCollection()
    }

    /**
     * Order: renumber rows, publish, refresh add availability, then re-emit the position so
     * position observers redraw against the new list.
     */
    fun setEffectListInternal(effects: List<T>, withNewTimeline: Boolean = false) {
        val excess = updateTimelineCount(effects, withNewTimeline)
        val updatedEffects =
            if (excess.count > 0) updateEffectsIndexes(
                excess.top,
                effects
            ) else effects
        _effectListData.value = updatedEffects
        onStateChanged()
        notifyCurrentPosition()
    }
    // override this function if using timeline depiction or keep it 0 otherwise
    open fun updateTimelineCount(
        effects: List<T>,
        withNewTimeline: Boolean,
    ) = ExcessLines(0, 0)

    /**
     * Receives ExcessLines.top and returns the list with shifted timelineIndex values.
     */
    abstract fun updateEffectsIndexes(topOffset: Int, effects: List<T>): List<T>

    /**
     * Replaces by uuid and returns whether a match existed; the list is republished even when none
     * matched. A selected match is reselected so the selection holds the new instance.
     */
    open fun updateEffect(effect: T): Boolean {
        var isFound = false
        setEffectListInternal(currentEffects.map {
            if (it.uuid == effect.uuid) {
                isFound = true
                effect
            } else it
        })

        if (selectedEffectValue?.uuid == effect.uuid) {
            selectEffect(effect)
        }
        notifyCurrentPosition()
        return isFound
    }

    /**
     * Reassigning the same value notifies every observer again, including
     * internalPositionObserver; uses value, so main thread only.
     */
    fun notifyCurrentPosition() {
        playerPositionMsData.value = playerPositionMsData.value
    }

    fun makeOneShotVibration(durationMs: Long) {
        vibrationManager.vibrate(durationMs)
    }

    /**
     * Position of the last applied seek; stop() resets it.
     */
    private var previousSeekPosition: Int = -1
    /**
     * A conflated channel keeps only the latest pending position, so send never suspends. Sends
     * run in their own coroutine so the caller never waits.
     */
    private val sendSeekPositionChannel = Channel<Int>(Channel.CONFLATED)

    /**
     * flowOn only moves the upstream, so the collect block runs on viewModelScope's main
     * dispatcher.
     */
    init {
        viewModelScope.launch {
            sendSeekPositionChannel.consumeAsFlow()
                .flowOn(Dispatchers.Default)
                .collect { position ->
                    onStateChanged()
                    // Skip the excess of seek position update
                    if (abs(position - previousSeekPosition) >= MS_PER_FRAME) {
                        // Example: after an applied seek at 1000, 1020 is dropped (gap 20 < 33)
                        // and 1040 is applied.
                        videoPlayer?.seekTo(position)
                        // Updated only when a seek is applied, so the gap is measured from the
                        // last real seek rather than the last request.
                        previousSeekPosition = position
                        playerPositionMsData.postValue(position)
                    }
                }
        }

        // observeForever has no lifecycle, so onCleared must remove it.
        playerPositionMsData.observeForever(internalPositionObserver)
    }

    /**
     * Playing from at or past the summed range length rewinds first, e.g. total 7000 and position
     * 7000 seeks to 0 before play.
     */
    fun setPlayState(playing: Boolean) {
        if (requestedPlayState == playing) return
        requestedPlayState = playing
        _playState.postValue(playing)
        if (playing) {
            removeEffectSelection()
            val positionMs = playerPositionMsData.value ?: 0
            if (positionMs >= totalVideoDurationMs) {
                videoPlayer?.seekTo(0)
            }
            videoPlayer?.play(false)
        } else {
            videoPlayer?.pause()
        }
    }

    /**
     * Resetting the baseline makes the next seek compare against -1 instead of a stale position.
     */
    open fun stop() {
        setPlayState(false)
        previousSeekPosition = -1
    }

    /**
     * Pausing first keeps playback from running while an effect is being edited.
     */
    fun setSelectedEffect(effect: T) {
        setPlayState(false)
        _selectedEffect.value = effect
    }

    /**
     * The play state changes before the seek is queued; Main.immediate sends at once when already
     * on main, and the conflated channel never suspends.
     */
    fun setVideoPosition(positionMs: Int, pauseVideo: Boolean, fromUser: Boolean) {
        setPlayState(!pauseVideo)

        viewModelScope.launch(Dispatchers.Main.immediate) {
            sendSeekPositionChannel.send(positionMs)
        }
    }

    /**
     * The effects callback is removed before the player is released so repository changes cannot
     * reach a released player; the list is cleared with value, so main thread only.
     */
    open fun release() {
        effectsRepository.removeEffectsCallback(onEffectsChangedCallback)

        videoPlayer?.let { videoPlayerProvider.releaseInstance(it) }
        videoPlayer = null
        removeEffectSelection()
        stopVideoThumbsThread()
        _effectListData.value = emptyList()
    }

    /**
     * Removes the forever observer added in init.
     */
    override fun onCleared() {
        super.onCleared()
        stopVideoThumbsThread()
        playerPositionMsData.removeObserver(internalPositionObserver)
    }

    /**
     * Logs at error level with the given text.
     */
    fun throwIfDebug(throwable: Throwable, text: String = "") {
        Log.e(TAG, text, throwable)
    }

    companion object {
        private const val TAG = "TimelineBaseViewModel"

        @JvmStatic
        fun onInternalPositionChanged(viewModel: TimelineBaseViewModel<*>, position: Int?) = with(viewModel) {
            val positionMs = position?.toLong() ?: 0
            if (positionMs >= totalVideoDurationMs && positionMs != totalDurationMs) {
                playerPositionMsData.value = totalDurationMs.toInt()
            }
            updateAddActionAvailability()
        }
        // Minimal position difference between two applied seeks
        const val MS_PER_FRAME = 33
        /**
         * One screen of timeline spans 10 s; used as the time span for the per-screen thumb count.
         */
        const val TIMELINE_ONE_SCREEN_DURATION_MS = 10_000L
    }
}
