/*
 * Runs the multi-clip trimmer editor. It holds the ordered video ranges and the transitions
 * between neighbouring ranges in LiveData, and sends every change to the shared video player, to
 * two thumbnail collector threads and to the saved session. A State value picks the current mode:
 * preview, trimming one clip, reordering thumbs, editing a transition or choosing an aspect.
 * setState sets the player up for the new mode, and performDoneAction or performCancelAction
 * commits or rolls back that mode's edits. Player position callbacks are handled on a main-looper
 * Handler, which updates the selection, audio sync and thumbnail loading. prepare must run with a
 * surface before playback, releaseResources tears it down, and Done in preview either re-encodes
 * large clips on a TrimmerThread or returns the ranges through resultData.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelUuid
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.SurfaceHolder
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.HardwareClass
import com.fenriro.sdk.core.HardwareClassProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.VideoResolution
import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.FileMetadataRetriever
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.domain.ProvideMediaContentContract
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.core.media.MediaType
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.ext.deleteIf
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.VETaskException
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.ve.domain.toDurationList
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.media.VideoDecoderFactory
import com.fenriro.sdk.ve.processing.TrimmerTask
import com.fenriro.sdk.ve.thumbs.ThumbCollectorHandler
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread.ResultVideoThumbsMeta
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams.ThumbVideoRequestParams
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams.ThumbsConfig
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageConsumer
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageHandler
import com.fenriro.sdk.veui.data.EditorAspectSettings
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.InvalidTrimmerDurationException
import com.fenriro.sdk.veui.data.NoSpaceLeftException
import com.fenriro.sdk.veui.data.StoppedTrimmerTaskException
import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.data.aspect.AspectsProvider
import com.fenriro.sdk.veui.data.transitions.EmptyTransitionDrawable
import com.fenriro.sdk.veui.data.transitions.EmptyTransitionEffectProvider
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.domain.EditorEffects
import com.fenriro.sdk.veui.domain.ThumbAspect
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.domain.TrimRule
import com.fenriro.sdk.veui.domain.TrimmerAction
import com.fenriro.sdk.veui.domain.TrimmerParams
import com.fenriro.sdk.veui.session.VideoTrimmerSessionProvider
import com.fenriro.sdk.veui.ui.EditorBaseViewModel
import com.fenriro.sdk.veui.ui.PlayState
import com.fenriro.sdk.veui.ui.widget.TrimmerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * All collaborators come in through the constructor. Mutable state lives in the private fields
 * below. LiveData is written with value on the main thread, and postValue is used where a write
 * may come from the player callback or from TrimmerThread.
 */
internal class VideoTrimmerViewModel(
    private val context: Context,
    val editorConfig: EditorConfig,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    val timelineDurationFormatter: DurationFormatter,
    private val videoDecoderFactory: VideoDecoderFactory,
    val editorSessionHelper: EditorSessionHelper,
    private val draftManager: DraftManager,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaContentProvider: ContentFeatureProvider<List<Uri>, Fragment>,
    private val audioPlayer: AudioPlayer,
    private val aspectsProvider: AspectsProvider,
    private val hardwareClassProvider: HardwareClassProvider,
    private val vibrationManager: VibrationManager,
    private val sessionProvider: VideoTrimmerSessionProvider,
    private val videoPlayerProvider: VideoPlayerProvider,
    private val audioDurationExtractor: DurationExtractor,
    private val videoDurationExtractor: DurationExtractor,
    private val singleVideoMode: Boolean,
    private val thumbAspectProvider: ThumbAspectProvider,
    private val thumbCollectorsCache: ThumbCollectorsCache,
    private val trimmerActionsProvider: TrimmerActionsProvider,
    private val editorEffects: EditorEffects,
) : EditorBaseViewModel() {

////////////////////////////
/// Private properties
  //////////////////////////

    private var audioTrackData: TrackData? = null

    /**
     * Guards setup so that it runs only once for this ViewModel; any later setup call is ignored,
     * whatever ranges it passes.
     */
    private var isReady = false

    /**
     * One-shot events with the layout metadata reported by the timeline thumbnail collector, such
     * as total duration and thumb count.
     */
    private val _timelineThumbParams =
        MutableLiveData<Event<ResultVideoThumbsMeta>>()
    private val _trimmerParamsData = MutableLiveData<Event<TrimmerParams>>()

    /**
     * Holds the committed edit: ranges in play order, one transition per neighbouring pair, and
     * posToSeek. posToSeek defaults to -1, except in this initial value where it is 0. Each
     * assignment reaches the player through timelineVideoData.
     */
    val _timelineVideoData = MutableLiveData(VideoData(emptyList(), emptyList(), 0L))

    /**
     * Holds a two-range excerpt around one transition; it is used only while the Transitions mode
     * is open.
     */
    private val _transitionsVideoData = MutableLiveData<VideoData>()
    /**
     * Holds a working copy of the ranges that Thumbs mode reorders; applyRangesOrder commits it
     * and cancel discards it.
     */
    private val _thumbsVideoData = MutableLiveData<VideoData>()

    /**
     * Player position captured on every setState; restorePreviousTransitions seeks back to it when
     * a transition edit is cancelled.
     */
    private var lastStatePosition: Long = 0L

    /**
     * The transition being edited in Transitions mode. selectTransition replaces it with a copy
     * that has the new effect, and applySelectedTransition writes it into the committed list.
     */
    private var activeTransitionData: TransitionData? = null

    /**
     * Mirrors the ranges last passed through playVideoWithTransitions, so a total player position
     * can be turned into a window index.
     */
    private val durationHelper = DurationHelper()

    /**
     * Index of the range the player is in. Position callbacks update it, and so do thumb selection
     * and swapping. addVideoRecordRanges inserts new ranges right after it.
     */
    private var currentWindow = 0
    /**
     * Copy of the range being trimmed, taken when Trimmer state opens. Cancel uses it as the
     * baseline and Done writes into it. It is cleared on the way back to preview.
     */
    var activeVideoRecordRange: VideoRecordRange? = null
    /**
     * Working copy edited by the trimmer. While it is non-null, getCurrentVideoRecordRange returns
     * it instead of the range at currentWindow, and thumbnail and audio math use its playFromMs.
     */
    private var tempVideoRecordRange: VideoRecordRange? = null
    /**
     * Playback offset inside the trimmed range when the trimmer opened. For example, player
     * position 12000 with the range starting at 10000 gives 2000, so cancel returns to the same
     * spot.
     */
    private var activeVideoRangeOffsetPos = 0L

    /**
     * All three sources reconfigure the player, but only _timelineVideoData becomes this
     * mediator's value. Observers therefore see only committed data while the transition or thumbs
     * previews play their own subsets.
     */
    val timelineVideoData = MediatorLiveData<VideoData>().apply {
        addSource(_timelineVideoData) {
            playVideoWithTransitions(it)
            value = it
        }

        addSource(_transitionsVideoData) {
            playVideoWithTransitions(it)
        }

        addSource(_thumbsVideoData) {
            playVideoWithTransitions(it)
        }
    }

    /**
     * The range highlighted on the timeline. Null means nothing is selected and the action buttons
     * are disabled.
     */
    private val _timelineSelectedRangeData = MutableLiveData<VideoRecordRange?>(null)

    val playerPositionData = MutableLiveData<Long>()

    /**
     * Every session starts in Preview; prepare sets Preview again once the player is ready.
     */
    private val _stateData = MutableLiveData<State>(State.Preview())

    private val _durationResultData = MutableLiveData<DurationResult>()

    private val _playState = MutableLiveData(PlayState.PAUSED)

    private val _playbackError = MutableLiveData<Event<PlaybackError>>()

    private val _actionsError = MutableLiveData<Event<ActionError>>()

    private val _resultData = MutableLiveData<Event<TrimmerResult>>()

    /**
     * Rotation of tempVideoRecordRange, published when the trimmer opens.
     */
    private var _rotation = MutableLiveData<Rotation>()

    /**
     * Built from the session aspect at construction time; the init block starts observing it so
     * the player size follows it.
     */
    private val _aspectSettingsData = MutableLiveData(getInitialAspectSettings())

    /**
     * Rebuilt whenever _thumbsVideoData changes, with the item at currentWindow checked.
     * thumbSelectVideo also replaces its value directly.
     */
    val checkableVideoThumbs = MediatorLiveData<List<CheckableData<VideoRecordRange>>>().apply {
        addSource(_thumbsVideoData) {
            value = it.ranges.mapIndexed { index, videoRecordRange ->
                CheckableData(
                    data = videoRecordRange,
                    checked = index == currentWindow
                )
            }
        }
    }

    /**
     * True while the player position lies inside the selected range; set by
     * checkSelectedRangeRelativePosition and read by toggleActionButtons.
     */
    private val isSplitAvailable = MutableLiveData(true)

    /**
     * Starts enabled through the init block, because toggleActionButtons only rewrites an existing
     * list.
     */
    val trimmerActions = MediatorLiveData<List<CheckableData<TrimmerAction>>>().apply {
        // Make Split button un-clickable if video pos is out of range
        addSource(_timelineSelectedRangeData.distinctUntilChanged()) {
            // If range is null (video pos out of video range), return disabled Trimmer action list
            it ?: run {
                // A non-null selection leaves the list as it is; buttons are re-enabled only
                // through the isSplitAvailable source below.
                value = getActionList(isEnabled = false)
            }
        }
        // DELETE is enabled only when more than one range exists, SPLIT follows the flag, and
        // every other action is enabled.
        addSource(isSplitAvailable) { isSplitAvailable ->
            value = value?.toggleActionButtons(isSplitAvailable)
        }
    }

    /**
     * The empty transition comes first and is checked by default; editor-provided transitions
     * follow.
     */
    private val _checkableTransitions = MutableLiveData(getInitialCheckableTransitions())

    /**
     * replay = 1 gives late collectors the latest bitmaps. DROP_OLDEST means tryEmit never fails
     * for lack of buffer space, so the collector callback never blocks.
     */
    private val timelineThumbsData = MutableSharedFlow<Map<ParcelUuid, List<Bitmap>>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Same buffering for the trimmer strip, which carries only the bitmap list of the first range
     * the collector reports.
     */
    private val singleTrimmerThumbsData = MutableSharedFlow<List<Bitmap>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Arguments are positional: the maximum total duration, the minimum total duration and the
     * minimum source duration from the editor config.
     */
    val trimRule = TrimRule(
        editorConfig.maxTotalVideoDurationMs,
        editorConfig.minTotalVideoDurationMs,
        editorConfig.trimmerMinSourceVideoDurationMs
    )

    /**
     * For example, with maxMediaSources 10 and 10 ranges on the timeline this becomes false and
     * adding is blocked.
     */
    val availableToAddNewSourcesData = timelineVideoData.map {
        it.ranges.size < editorConfig.maxMediaSources
    }

    /**
     * The running re-encode thread. It is replaced on each trim and nulled by stopTrimmerThread.
     */
    private var trimmerThread: TrimmerThread? = null

    private var videoPlayer: VideoPlayer? = null

    /**
     * The latest session-saving coroutine; a new save cancels the previous one.
     */
    private var serializeVideosJob: Job? = null

    private var timelineThumbsCollectorHandler: ThumbCollectorHandler? = null

    /**
     * The config the timeline collector was last set up with. setTimelineThumbParams compares
     * against it to skip identical updates.
     */
    private var timelineThumbsConfig: ThumbsConfig? = null

    private var trimmerThumbsCollectorHandler: ThumbCollectorHandler? = null

    private var trimmerThumbsConfig: ThumbsConfig? = null

    /**
     * Snapshot of the ranges given to setup, compared in hasChanges.
     */
    private var initialVideoList: List<VideoRecordRange> = emptyList()

    /**
     * Scale of the timeline thumbs. getThumbsCollectRanges divides the one-screen duration by it.
     */
    private var timelineThumbsScale: Double = 1.0

    /**
     * Receives results from the timeline collector's handler. It assigns LiveData values directly,
     * which LiveData allows only on the main thread.
     */
    private val timelineThumbsCollectorConsumer = object : VideoThumbsMessageConsumer {
        override fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>) {
            timelineThumbsData.tryEmit(data)
        }

        override fun handleVideoThumbsMeta(result: ResultVideoThumbsMeta) {
            _timelineThumbParams.value = Event(result)

            // Re-emit the current position to its observers
            playerPositionData.value = playerPositionData.value
        }
    }

    private val trimmerThumbsCollectorConsumer = object : VideoThumbsMessageConsumer {
        override fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>) {
            // Only the first entry is used; the trimmer collector is normally fed the single range
            // being trimmed.
            singleTrimmerThumbsData.tryEmit(data.entries.firstOrNull()?.value ?: emptyList())
        }

        // Example: a temp range of 10000..50000 with maxVideoDurationMs 30000 gives a ruler range
        // of 10000..40000; with no temp range it is 0..maxVideoDurationMs.
        override fun handleVideoThumbsMeta(result: ResultVideoThumbsMeta) {
            // Visible range of the trimmed range, limited by maxVideoDurationMs
            val videoRangeForRulerView = tempVideoRecordRange?.let { range ->
                Range(range.playFromMs, min(range.playToMs, trimRule.maxVideoDurationMs + range.playFromMs))
            } ?: Range(0L, trimRule.maxVideoDurationMs)

            // Narrows tempVideoRecordRange to the ruler range and seeks to its start. A clip
            // longer than maxVideoDurationMs therefore opens with only its first
            // maxVideoDurationMs after playFromMs selected.
            prepareVideoRangeForTrimmerView(videoRangeForRulerView)

            // Arguments are positional: total duration and minimum item duration in microseconds,
            // thumb count, available duration, ruler range, screen scale, source uri, and the
            // remainder of the last thumb. The last() call needs at least one range in the
            // metadata.
            _trimmerParamsData.value = Event(
                TrimmerParams(
                    result.totalDurationMicroSec,
                    TimeUnit.MILLISECONDS.toMicros(trimRule.minItemDurationMs),
                    result.totalThumbsCount,
                    calculateAvailableDurationForTrimmer(),
                    videoRangeForRulerView,
                    result.durationScreenScaleMicroSec,
                    activeVideoRecordRange?.sourceUri ?: Uri.EMPTY,
                    result.videoRangesThumbsMeta.last().lastThumbRemainderPart
                )
            )
        }
    }

    /**
     * Duration shown on one timeline screen. Half of it is the tolerance in
     * checkSelectedRangeRelativePosition.
     */
    private var timelineDurationMs: Long = editorConfig.trimmerTimelineOneScreenDurationMs

    /**
     * Runs on the main thread for each position message; arg1 carries the player position in
     * milliseconds.
     */
    private val videoPositionHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        // Current position of the player
        val currentPositionMs = msg.arg1.toLong()

        // In trimmer the player plays the selected range only, so shift the position by its start
        val absolutePositionMs = if (isTrimOpen()) {
            (tempVideoRecordRange?.playFromMs?.toInt() ?: 0) + currentPositionMs
        } else {
            currentPositionMs
        }

        if (isPreviewOpen()) {
            // In preview the player position is already absolute, so the raw value is passed.
            checkSelectedRangeRelativePosition(currentPositionMs)
        }

        setupWindowFromCurrentPosition(currentPositionMs)

        // Must run before playerPositionData is overwritten below, because it compares against the
        // previous value to detect a backward seek.
        resolveAudioPlayback(absolutePositionMs)

        playerPositionData.value = absolutePositionMs

        // Each mode loads thumbnails around the same absolute position, but from its own
        // collector.
        if (isTrimOpen()) {
            loadTrimmerThumbnails(absolutePositionMs)
        } else {
            loadTimelineThumbnails(absolutePositionMs)
        }

        // Returning true marks the message as handled.
        true
    }

    private val videoPlayerCallback = object : VideoPlayer.Callback {
        override fun onVideoPlaybackError(error: PlaybackError) {
            Log.e(TAG, "Playback error: $error")
            // postValue lets this run on any thread the player uses for callbacks.
            _playbackError.postValue(Event(error))
        }

        // switchToPreviewFromTrimmerInternal also calls this directly to force a UI refresh after
        // the player's ranges are swapped.
        override fun onVideoPositionChanged(positionMs: Int) {
            // Keep only the latest position update
            videoPositionHandler.removeCallbacksAndMessages(null)
            videoPositionHandler.sendMessage(Message.obtain(videoPositionHandler, 0, positionMs, 0))
        }
    }

    /**
     * Stays -1 until configureAudioPlayer reads a duration; calculateAudioTrackStartPositionMs
     * divides by it.
     */
    private var audioTrackDataDurationMs: Long = -1L

    // Applies render size of the checked aspect to the player
    private val aspectSettingsInternalObserver = Observer<List<CheckableData<AspectSettings>>> { list ->
        list.find { it.checked }?.data?.let { settings ->
            val size = mediaSizeResolver.resolveSize(
                mediaResolutionProvider.provideOptimalTrimmerVideoSize(),
                settings.aspectRatio
            )
            // Does nothing before prepare, because videoPlayer is still null; prepare then sizes
            // the player from the session aspect through getRenderSize.
            videoPlayer?.setVideoSize(size)
        }
    }

    /**
     * Read once, on first use, from the current session; the lazy mode has no locking, and the
     * value stays fixed afterwards.
     */
    private val isDraftsMode: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        sessionProvider.currentSession.isDraftsMode.value
    }

    /**
     * observeForever is used because a ViewModel has no lifecycle owner; onCleared removes the
     * observer.
     */
    init {
        aspectSettingsData.observeForever(aspectSettingsInternalObserver)
        trimmerActions.value = getActionList(true)
    }

////////////////////////////
/// Public properties
  //////////////////////////

    fun isSingleVideoMode(): Boolean = singleVideoMode

    val actionsError: LiveData<Event<ActionError>> get() = _actionsError

    val resultData: LiveData<Event<TrimmerResult>> get() = _resultData

    val durationResultData: LiveData<DurationResult> get() = _durationResultData

    val timelineSelectedRangeData: LiveData<VideoRecordRange?> get() = _timelineSelectedRangeData

    val checkableTransitions: LiveData<List<CheckableData<TransitionEffectProvider<EffectDrawable>>>> get() = _checkableTransitions

    val playState: LiveData<PlayState> get() = _playState

    val playbackError: LiveData<Event<PlaybackError>> get() = _playbackError

    val timelineThumbParams: LiveData<Event<ResultVideoThumbsMeta>> get() = _timelineThumbParams

    val trimmerParamsData: LiveData<Event<TrimmerParams>> get() = _trimmerParamsData

    val stateData: LiveData<State> get() = _stateData

    val timelineThumbBitmapData: SharedFlow<Map<ParcelUuid, List<Bitmap>>> get() = timelineThumbsData.asSharedFlow()

    val singleTrimmerThumbBitmapData: SharedFlow<List<Bitmap>> get() = singleTrimmerThumbsData.asSharedFlow()

    /**
     * Returns the rotation state of active trimmer record range
     * This is not yet applied to video for preview
     */
    val rotation: LiveData<Rotation> get() = _rotation

    val aspectSettingsData: LiveData<List<CheckableData<AspectSettings>>> get() = _aspectSettingsData

    fun isPreviewOpen(): Boolean = _stateData.value is State.Preview

    fun isTrimOpen(): Boolean = _stateData.value is State.Trimmer

    /**
     * Equality-based comparison. After a restored session the snapshot is empty, so any non-empty
     * timeline counts as changed.
     */
    fun hasChanges() = getCurrentVideoRecordRanges() != initialVideoList

////////////////////////////
/// Public methods
  //////////////////////////

    fun applyResources(
        newRanges: List<VideoRecordRange>,
        onResourcesReady: () -> Unit,
    ) {
        // New ranges go right after the range at currentWindow, and the player seeks just past the
        // first of them (see addVideoRecordRanges).
        addVideoRecordRanges(newRanges)
        updateTimelineThumbCollectorVideoParams()

        // onResourcesReady fires once: either on the first position that differs from this one, or
        // after POSITION_UPDATE_TIMEOUT (500 ms), whichever comes first. positionChanged turns the
        // later path into a no-op.
        val lastPosition = playerPositionData.value
        var positionChanged = false
        var observer: Observer<Long>? = null

        observer = Observer {
            if (it != lastPosition && !positionChanged) {
                // called when we get the first position callback after resources just applied
                positionChanged = true

                // observer is assigned before observeForever registers it, so it is set by the
                // time this lambda runs.
                playerPositionData.removeObserver(observer!!)

                onResourcesReady()
            }
        }

        // observeForever delivers the current value at once; that value equals lastPosition and is
        // ignored.
        playerPositionData.observeForever(observer)

        Handler(Looper.getMainLooper())
            .postDelayed({
                if (!positionChanged) {
                    // called after timeout in case if we did not get position callback
                    positionChanged = true

                    playerPositionData.removeObserver(observer)

                    onResourcesReady()
                }
            }, POSITION_UPDATE_TIMEOUT)
    }

    /**
     * In drafts mode the slideshow, trimmer session, aspect and thumbnail cache are all left in
     * place.
     */
    fun clearCurrentSession() {
        if (!isDraftsMode) {
            editorSessionHelper.clearSlideshow()
            editorSessionHelper.clearTrimmerSession()
            editorSessionHelper.aspectSettings = null
            thumbCollectorsCache.clearCache()
        }
    }

    /**
     * Deletes only files in slideshow storage whose path equals the source path of a current
     * range; other files stay.
     */
    fun clearLastCreatedSlideshows() {
        val filePaths = getCurrentVideoRecordRanges().map { it.sourceUri.path }

        editorSessionHelper.slideshowStorage.listFiles()?.deleteIf { file ->
            filePaths.contains(file.path)
        }
    }

    fun clearSurfaceHolder(holder: SurfaceHolder) {
        videoPlayer?.clearSurfaceHolder(holder)
    }

    // region media handlers

    fun handleMediaData(hostFragment: WeakReference<Fragment>, intent: Intent, block: (List<Uri>) -> Unit) {
        mediaContentProvider.handleResult(hostFragment, intent, block)
    }

    // endregion

    fun onCreate(hostFragment: WeakReference<Fragment>) {
        mediaContentProvider.init(hostFragment)
    }

    /**
     * Only the transition preview resumes on its own; the other modes wait for the user.
     */
    fun onStart() {
        if (isTransitionsOpen()) {
            playVideo()
        }
    }

    public override fun onCleared() {
        super.onCleared()
        _aspectSettingsData.removeObserver(aspectSettingsInternalObserver)
    }

    /**
     * Pauses playback before a timeline drag and gives haptic feedback with the configured
     * duration.
     */
    fun onTimelineActionStarted() {
        pauseVideo()

        makeOneShotVibration(editorConfig.trimmerActionVibrationDurationMs)
    }

    fun onVideoRangeClicked(range: VideoRecordRange?) {
        // Clicking the selected VideoRecordRange again deselects it
        val videoRangeToSelect = if (range?.mediaId == _timelineSelectedRangeData.value?.mediaId) {
            null
        } else {
            range
        }

        // Set timeline selected thumbnail to highlight it and enable ActionButton
        _timelineSelectedRangeData.value = videoRangeToSelect

        val currentPositionMs = playerPositionData.value ?: 0L

        // Re-checks the selection against the current position, which can clear it again or toggle
        // Split.
        checkSelectedRangeRelativePosition(currentPositionMs)

        pauseVideo()
    }

    fun setTimelineDuration(durationMs: Long) {
        timelineDurationMs = durationMs
    }

    /**
     * The per-screen image count is scaled. For example, 8 images at scale 1.5 give 12.0.
     */
    fun setTimelineThumbParams(params: TimelineVideoContainerView.ThumbParams) {
        val newConfig = ThumbsConfig(
            params.imageWidth,
            params.imageHeight,
            params.numImagesPerScreen * params.scale,
            editorConfig.trimmerTimelineOneScreenDurationMs,
            false
        )

        // Don't reset collector when new config's fields are equals to current
        val validNewConfig = newConfig.takeIf { it != timelineThumbsConfig || timelineThumbsCollectorHandler == null }

        // Configs are the same
        if (validNewConfig == null) {
            // An identical config with a live collector needs no rebuild.
            return
        } else {
            timelineThumbsScale = params.scale
            timelineThumbsConfig = validNewConfig
            // Recreates the collector if needed, sends the new params, and reloads thumbnails
            // around the current position when in preview.
            updateTimelineThumbCollectorVideoParams()
        }
    }

    /**
     * The trimmer strip uses maxTotalVideoDurationMs as its one-screen duration, so the whole
     * allowed trim length fits on one screen.
     */
    fun setTrimmerThumbParams(params: TrimmerView.ThumbParams) {
        trimmerThumbsConfig = ThumbsConfig(
            params.imageWidth,
            params.imageHeight,
            params.imagesCountPerScreen.toDouble(),
            editorConfig.maxTotalVideoDurationMs
        )

        // Outside the trimmer the config is only stored; switchToTrimmerInternal applies it when
        // the trimmer opens.
        if (isTrimOpen()) {
            updateTrimmerThumbCollectorVideoParams()
        }
    }

    fun setup(videoRanges: List<VideoRecordRange>, sessionWasRestored: Boolean) {
        if (!isReady) {
            // A restored session keeps an empty snapshot, so hasChanges reports any non-empty
            // timeline as changed.
            initialVideoList = if (sessionWasRestored) {
                emptyList()
            } else {
                // Copies are taken because applySingleTrimmerRangeChanges changes playFromMs,
                // playToMs and rotation on range objects in place.
                videoRanges.map { it.copy() }
            }

            // Transitions are rebuilt by the index of each neighbouring pair from the names stored
            // in the session.
            _timelineVideoData.value = VideoData(videoRanges, restoreTransitions(videoRanges))
            _timelineSelectedRangeData.value = videoRanges.firstOrNull()

            if (!sessionWasRestored) {
                // A fresh timeline is written to the session right away; a restored one is already
                // there.
                serializeVideoRanges()
            }

            // A restored session keeps its aspect; a new one starts from the provider default.
            selectAspectSettings(if (sessionWasRestored) getSelectedAspect() else aspectsProvider.provide().default)
            updateSelectedAspect()
            notifyDurationSum()

            isReady = true
        }
    }

    /**
     * If the mediaId is not on the timeline the ranges stay as they are, but the session is still
     * saved and the durations re-published.
     */
    fun updateRange(range: VideoRecordRange) {
        val activeRangeIdx = getCurrentVideoRecordRanges().indexOfFirst { it.mediaId == range.mediaId }
        if (activeRangeIdx > -1) {
            updateVideoRecordRange(activeRangeIdx, range)
        }

        serializeVideoRanges()
        notifyDurationSum()
    }

    /**
     * Update data for next preview with new trim range
     */
    fun updateTrimVideoRange(
        range: Range<Long>,
        pos: Long,
        stopPlayback: Boolean,
        isChangingInProgress: Boolean = false,
    ) {
        // This does nothing unless the trimmer is open, because the copy needs an existing temp
        // range.
        tempVideoRecordRange = tempVideoRecordRange?.copy(
            playFromMs = range.lower,
            playToMs = range.upper
        )

        // Position relative to the start of the trimmed range
        val relativePos = pos.toInt() - (tempVideoRecordRange?.playFromMs?.toInt() ?: 0)

        // While a handle is being dragged the player keeps its ranges and only seeks; the new
        // bounds are loaded once the drag ends.
        if (!isChangingInProgress) {
            // Refresh ranges inside VideoPlayer
            tempVideoRecordRange?.let { videoRecordRange ->
                videoPlayer?.setVideoRanges(listOf(videoRecordRange), relativePos)
            }
        }

        videoPlayer?.seekTo(relativePos)

        if (stopPlayback) {
            pauseVideo()
        }

        // Load [TrimmerView] thumbnails around the position
        loadTrimmerThumbnails(pos)

        // In Trimmer state this publishes the single trimmed length.
        notifyDurationSum()
    }

    /**
     * Applies [action] to the selected timeline range
     */
    fun onActionSelected(action: TrimmerAction) {
        // Actions need a selected range; without one nothing happens.
        val selectedThumb = _timelineSelectedRangeData.value ?: return
        val selectedThumbIdx = getCurrentVideoRecordRanges().indexOfFirst { it.mediaId == selectedThumb.mediaId }

        if (getCurrentVideoRecordRanges().size <= selectedThumbIdx) {
            return
        }

        pauseVideo()

        when (action) {
            // The next rotation is stored through updateRange, which also keeps the selection
            // pointing at the new copy and saves the session.
            TrimmerAction.ROTATE -> {
                selectedThumb.copy(rotation = selectedThumb.rotation.rotate()).also { newRange ->
                    updateRange(newRange)
                }
            }
            // Opens the trimmer on the selected range and starts playing just that range.
            TrimmerAction.TRIM -> {
                setState(State.Trimmer(recordToTrim = selectedThumb))
                playVideo()
            }
            TrimmerAction.DELETE -> deleteVideo(selectedThumbIdx)
            TrimmerAction.SPLIT -> splitVideo(selectedThumbIdx)
            else -> {}
        }
    }

    /**
     * Returns true when a mode was closed and its edits rolled back, and false in Preview where
     * there is nothing to cancel.
     */
    fun performCancelAction(): Boolean = when (_stateData.value) {
        is State.Aspects -> {
            restorePreviousAspect()

            setState(State.Preview())

            true
        }

        is State.Thumbs -> {
            restorePreviousRangesOrder()

            setState(State.Preview())

            true
        }

        is State.Transitions -> {
            restorePreviousTransitions()

            setState(State.Preview())

            true
        }

        is State.Trimmer -> {
            // Puts the original trim bounds back into the player before leaving the trimmer.
            discardSingleTrimmerChanges()

            // Returns to the same spot inside the range that the player was at when the trimmer
            // opened.
            setState(State.Preview(offsetMs = activeVideoRangeOffsetPos))

            true
        }

        else -> false
    }

    /**
     * In Preview, Done exports the edit through prepareAndTrim; the other modes commit and return
     * to Preview.
     */
    fun performDoneAction() {
        when (_stateData.value) {
            is State.Aspects -> {
                applySelectedAspect()
                setState(State.Preview())
            }

            is State.Thumbs -> {
                applyRangesOrder()
                setState(State.Preview())
            }

            is State.Transitions -> {
                applySelectedTransition()
                setState(State.Preview())
            }

            is State.Trimmer -> {
                // This switches to Preview itself after saving.
                applySingleTrimmerRangeChanges()
            }

            else -> prepareAndTrim()
        }
    }

    fun requestMediaContent(context: Context): ContentFeatureProvider.Result<List<Uri>>? {
        val maxMediaSources = editorConfig.maxMediaSources
        val currentSize: Int = timelineVideoData.value?.ranges?.size ?: 0
        // For example, with a maximum of 10 sources and 7 on the timeline, the gallery may return
        // up to 3 items.
        val availableToSelectCount: Int = (maxMediaSources - currentSize)

        val mediaContentTypes = mutableListOf<MediaType>()
        if (editorConfig.gallerySupportsVideo) {
            mediaContentTypes += MediaType.Video
        }
        if (editorConfig.gallerySupportsImage) {
            mediaContentTypes += MediaType.Image
        }

        val bundle = ProvideMediaContentContract.createBundle(
            OpenGalleryMode.ADD_TO_TRIMMER,
            mediaContentTypes,
            availableToSelectCount,
            supportedFormats = SupportedMediaResourceType.VIDEO.supportedFormats,
        )

        return mediaContentProvider.requestContent(context, bundle)
    }

    /**
     * The provider gives a player sized for the session aspect. If it is not prepared, an Init
     * error is reported and the state is left as it is.
     */
    fun prepare(surfaceHolder: SurfaceHolder, trackData: TrackData?) {
        val player = videoPlayerProvider.getInstance(getRenderSize())
        videoPlayer = player

        if (player.isPrepared) {
            player.setSurfaceHolder(surfaceHolder)
            player.setCallback(videoPlayerCallback)
            // Reloads the timeline at the last known position, so a re-prepared surface resumes
            // where it was.
            player.setVideoRanges(
                getCurrentVideoRecordRanges(),
                playerPositionData.value?.toInt() ?: 0
            )
            player.setEffects(
                createTransitionEffects(
                    videoRanges = getCurrentVideoRecordRanges(),
                    transitions = getCurrentTransitions()
                )
            )
            // Music effects are cleared; the audio track is played separately by audioPlayer.
            player.setMusicEffects(emptyList())
            player.setVolume(1f)

            configureAudioPlayer(trackData)

            // Preview state also pauses playback.
            setState(State.Preview())
        } else {
            _playbackError.value = Event(PlaybackError.Init)
        }
    }

    /**
     * Stops both collector threads and any trim without posting a user-stop failure, then releases
     * audio and the player; prepare must run again before playback.
     */
    fun releaseResources() {
        stopSingleTrimmerVideoThumbsThread()
        stopTimelineVideoThumbsThread()
        stopTrimmerThread(byUser = false)

        audioPlayer.release()

        videoPlayer?.let {
            videoPlayerProvider.releaseInstance(it)
        }

        videoPlayer = null
    }

    /**
     * currentWindow moves to newIndex, so the rebuilt checkable list keeps the dragged item
     * checked. Collections.swap exchanges two positions, for example swap(0, 2) turns A,B,C into
     * C,B,A.
     */
    fun swapVideo(oldIndex: Int, newIndex: Int) {
        _thumbsVideoData.apply {
            fun currentItems() = value?.ranges
                ?.toMutableList()
                ?: mutableListOf()

            currentWindow = newIndex
            value = currentItems()
                .apply { Collections.swap(this, newIndex, oldIndex) }
                .let { VideoData(ranges = it, transitions = emptyList()) }
        }

        // The player follows the moved item by seeking to the start of the checked thumb in the
        // new order.
        seekToStartOfCheckedThumb()
    }

    /**
     * @return true if thumb state was changed
     */
    fun thumbSelectVideo(index: Int): Boolean {
        // Sets the window before the list is rebuilt, so later rebuilds from _thumbsVideoData keep
        // this item checked.
        currentWindow = index

        val currentThumbs = checkableVideoThumbs.value ?: emptyList()
        val previousActivePosition = currentThumbs.indexOfFirst { it.checked }
        val thumbItemStateChanged = index != previousActivePosition

        if (thumbItemStateChanged) {
            checkableVideoThumbs.value = currentThumbs.mapIndexed { position, item ->
                item.copy(checked = position == index)
            }
        }

        seekToStartOfCheckedThumb()

        return thumbItemStateChanged
    }

    fun setTimelinePosition(positionMs: Long, pauseVideo: Boolean) {
        // Positions are truncated to Int for the player.
        videoPlayer?.seekTo(positionMs.toInt())

        if (pauseVideo) {
            this.pauseVideo()
        }
    }

    /**
     * Does nothing when no transition is being edited, because the return inside the let leaves
     * the whole method.
     */
    fun selectTransition(selected: TransitionEffectProvider<EffectDrawable>) {
        _checkableTransitions.value = getCheckableTransitions(selected)

        _transitionsVideoData.value?.let { videoData ->
            val currentItems: List<VideoRecordRange> = videoData.ranges

            val activeTransitionDataCopy = activeTransitionData?.let {
                val newTransitionData = it.copy(effectProvider = selected)
                activeTransitionData = newTransitionData

                newTransitionData
            } ?: return

            // posToSeek 0 restarts the two-clip excerpt so the new effect is seen from the
            // beginning.
            _transitionsVideoData.value = VideoData(
                ranges = currentItems,
                transitions = listOf(activeTransitionDataCopy),
                posToSeek = 0
            )

            videoPlayer?.play(true)
        }
    }

    fun showTransitions(selectedTransition: TransitionData) {
        setState(State.Transitions(selectedTransition))
    }

    fun showThumbs(range: VideoRecordRange) {
        setState(State.Thumbs(range))
    }

    fun showAspects() {
        setState(State.Aspects)
    }

    /*
    * There is no any way to interrupt trimmer task (available by default)
    * Here we use canceled flag to stop it manually
    * */
    fun stopTrimmerThread(byUser: Boolean) {
        if (byUser) {
            // Only a stop made by the user produces a failure result.
            _resultData.value = Event(TrimmerResult.Failure(StoppedTrimmerTaskException()))
        }

        trimmerThread?.interrupt()
        trimmerThread = null
    }

    /**
     * Stop playing video in preview
     */
    fun pauseVideo() {
        // The state becomes PAUSED even when there is no player.
        videoPlayer?.pause()
        audioPlayer.pause()
        notifyPlayState(PlayState.PAUSED)
    }

    /**
     * Stop or start playing video in preview
     */
    fun togglePlay() {
        if (_playState.value == PlayState.PAUSED) {
            playVideo()
        } else {
            pauseVideo()
        }
    }

    /**
     * Matches aspects by class, not by equality. Original is always rebuilt because its ratio
     * comes from the current ranges; an unknown class gives index -1 and so leaves nothing
     * checked, unless there is only one aspect.
     */
    fun selectAspectSettings(aspect: AspectSettings) {
        val aspects = _aspectSettingsData.value.orEmpty()
        val currentCheckedIndex = aspects.indexOfFirst { it.checked }
        val newCheckedIndex = aspects.indexOfFirst { it.data::class == aspect::class }

        if (currentCheckedIndex != newCheckedIndex || aspect is EditorAspectSettings.Original) {
            _aspectSettingsData.value = getCheckedAspectsSettings(newCheckedIndex)
        }
    }

    fun provideThumbAspect(): Float {
        // ByVideo has no fixed ratio here, so the thumbnails use the provider's default aspect.
        return when (val aspect = thumbAspectProvider.provide()) {
            is ThumbAspect.Fixed -> aspect.aspectRatio.aspect
            is ThumbAspect.ByVideo -> aspectsProvider.provide().default.aspectRatio.aspect
        }.toFloat()
    }

////////////////////////////
/// Private methods
  //////////////////////////

    private fun getInitialAspectSettings(): List<CheckableData<AspectSettings>> {
        // Refreshes the session first so that getSelectedAspect below reads current data.
        sessionProvider.updateCurrentSessionData()

        val allAspects = aspectsProvider
            .provide()
            .allAspects

        return allAspects
            .map { settings ->
                val checked = settings::class == getSelectedAspect()::class || allAspects.size == 1

                CheckableData(
                    if (checked) getSelectedAspect() else settings,
                    checked
                )
            }
    }

    /**
     * The empty transition is first and is checked; the editor's transitions follow in their own
     * order.
     */
    private fun getInitialCheckableTransitions(): List<CheckableData<TransitionEffectProvider<EffectDrawable>>> =
        mutableListOf<TransitionEffectProvider<EffectDrawable>>().apply {
            add(EmptyTransitionEffectProvider())
            addAll(editorEffects.transitions)
        }.map { item ->
            CheckableData(
                data = item,
                checked = item is EmptyTransitionEffectProvider
            )
        }

    private fun getCurrentTransitions(): List<TransitionData> = _timelineVideoData.value?.transitions.orEmpty()

    internal fun getCurrentVideoRecordRanges(): List<VideoRecordRange> = _timelineVideoData.value?.ranges.orEmpty()

    private fun notifyPlayState(state: PlayState) {
        _playState.value = state
    }

    private fun playVideo() {
        videoPlayer?.play(true)

        notifyPlayState(PlayState.PLAYING)
    }

    private fun isPlaying(): Boolean = _playState.value == PlayState.PLAYING

    private fun isTransitionsOpen(): Boolean = _stateData.value is State.Transitions

    /**
     * Gets the optimal trimmer size and fits it to the session's aspect ratio.
     */
    private fun getRenderSize(): Size =
        mediaResolutionProvider.provideOptimalTrimmerVideoSize().let {
            mediaSizeResolver.resolveSize(it, getSelectedAspect().aspectRatio)
        }

    /**
     * Without a track nothing is set up, and shouldPlayAudioTrack still decides whether playback
     * starts later.
     */
    private fun configureAudioPlayer(trackData: TrackData?) {
        trackData ?: return

        // The track is kept even if reading its duration fails below, so it is still returned with
        // Success results.
        audioTrackData = trackData

        val duration = try {
            audioDurationExtractor.extractDurationMilliSec(trackData.localUri.toFile().path)
        } catch (exception: IllegalArgumentException) {
            Log.w(TAG, "DurationExtractor exception: ${exception.message}")

            return
        } catch (exception: IOException) {
            Log.w(TAG, "DurationExtractor exception: ${exception.message}")

            return
        }

        audioTrackDataDurationMs = duration

        audioPlayer.prepareTrack(trackData.localUri)

        Log.d("PlayLogs", "configureAudioPlayer: ${playerPositionData.value.toString()}")

        // Starts the track at the player position and loops it, matching the wrap-around math in
        // calculateAudioTrackStartPositionMs.
        audioPlayer.seekTo(playerPositionData.value ?: 0L)
        audioPlayer.repeat(true)
    }

    private fun playVideoWithTransitions(videoData: VideoData) {
        // Updated before the player check so window lookups stay right even before prepare.
        durationHelper.setVideoRanges(videoData.ranges)

        val player = videoPlayer ?: return

        if (player.isPrepared) {
            player.setVideoRanges(videoData.ranges, videoData.posToSeek.toInt())
            durationHelper.setVideoRanges(videoData.ranges)

            // Transition effects are set only when the editor supports transitions.
            if (editorConfig.supportsTransitions) {
                player.setEffects(
                    createTransitionEffects(
                        videoRanges = videoData.ranges,
                        transitions = videoData.transitions
                    )
                )
            }
        }
    }

    /**
     * Builds one visual effect for each available, non-empty transition. Each effect spans 250 ms
     * either side of the calculateDurationTillWindow value for the right range, for example 3750
     * to 4250 when that value is 4000.
     */
    fun createTransitionEffects(
        videoRanges: List<VideoRecordRange>,
        transitions: List<TransitionData>,
    ): List<TypedTimedEffect<*>> {
        val rangeDurationHelper = DurationHelper().apply { setVideoRanges(videoRanges) }

        return transitions
            .mapNotNull { transitionData ->
                val isEmptyTransition = transitionData.effectProvider is EmptyTransitionEffectProvider
                when {
                    // Empty transitions, and transitions whose ranges are too short, produce no
                    // effect.
                    isEmptyTransition || !transitionData.isAvailable -> null

                    else -> {
                        // Transition is placed around the border of the left and the right ranges
                        val windowIndex = videoRanges.indexOfFirst { it.mediaId == transitionData.leftRangeId } + 1
                        val durationTillWindow = rangeDurationHelper.calculateDurationTillWindow(windowIndex)

                        val positionStart = rangeDurationHelper.getTimeBundleFromTotalPosition(durationTillWindow - 250)
                        val positionEnd = rangeDurationHelper.getTimeBundleFromTotalPosition(durationTillWindow + 250)

                        // The cast expects every transition provider to produce a
                        // VisualEffectDrawable.
                        val effect = (transitionData.effectProvider.provide() as VisualEffectDrawable)

                        val positionStartMs = rangeDurationHelper.getPositionMsFromTimeBundle(positionStart)
                        val positionEndMs = rangeDurationHelper.getPositionMsFromTimeBundle(positionEnd)

                        VisualTimedEffect(
                            effect,
                            positionStart,
                            positionStartMs,
                            positionEnd,
                            positionEndMs
                        )
                    }
                }
            }
    }

    /**
     * Finds the window for the position. When playback moves into the first window from another
     * one, as when the timeline loops, the audio is re-synced.
     */
    private fun setupWindowFromCurrentPosition(positionMs: Long) {
        val previousWindow = currentWindow
        val newWindow = durationHelper
            .getTimeBundleFromTotalPosition(positionMs.toInt())
            .window

        currentWindow = newWindow

        if (previousWindow != newWindow && newWindow == 0) {
            val jumpToStart = calculateAudioTrackStartPositionMs(currentPlayerPositionMs = positionMs)

            audioPlayer.seekTo(jumpToStart)
        }
    }

    private fun resolveAudioPlayback(currentPositionMs: Long) {
        val previousPositionMs = playerPositionData.value ?: 0L
        // A position below the previous one is treated as a seek backwards, including a loop back
        // to the start.
        val isOnSeek = currentPositionMs < previousPositionMs

        // Audio plays only while the video is not paused and the current range is of the CAMERA
        // type; otherwise it is paused.
        if (_playState.value != PlayState.PAUSED && shouldPlayAudioTrack()) {
            val jumpToStart = calculateAudioTrackStartPositionMs(currentPlayerPositionMs = currentPositionMs)

            when {
                // A backward seek restarts audio at the matching point when trimming or when there
                // is a single range; otherwise audio starts only if it is not already playing.
                isTrimOpen() && isOnSeek -> audioPlayer.play(true, jumpToStart)
                getCurrentVideoRecordRanges().size == 1 && isOnSeek -> audioPlayer.play(true, jumpToStart)
                !audioPlayer.isPlaying() -> audioPlayer.play(true, jumpToStart)
            }
        } else {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause()
            }
        }
    }

    /**
     * Maps a player position to an audio position. In preview, time spent in non-CAMERA ranges
     * before the current one is left out: a gallery range of 3000 then a camera range, at position
     * 4000, gives 1000. In the trimmer, the durations of CAMERA ranges before the current one are
     * added to the position inside the trimmed clip.
     */
    private fun calculateAudioTrackStartPositionMs(
        currentPlayerPositionMs: Long,
        currentVideoRecordRange: VideoRecordRange? = getCurrentVideoRecordRange(),
    ): Long {
        val shift = currentVideoRecordRange?.let { current ->
            val previousVideoDuration = getCurrentVideoRecordRanges()
                .takeWhile { previous -> previous.mediaId != current.mediaId }
                .filter { previousVideoRange ->
                    when {
                        isTrimOpen() -> previousVideoRange.type == VideoSourceType.CAMERA
                        else -> previousVideoRange.type != VideoSourceType.CAMERA
                    }
                }
                .toDurationList()
                .sum()

            if (isTrimOpen()) {
                previousVideoDuration - (tempVideoRecordRange?.playFromMs?.toInt() ?: 0)
            } else {
                -previousVideoDuration
            }
        } ?: 0L

        val rangePosition = shift + currentPlayerPositionMs
        // Past one full track length the position wraps. For example, 23000 on a 10000 ms track
        // gives 3000.
        val isAudioTrackCompleteCycle = rangePosition / audioTrackDataDurationMs >= 1

        return if (isAudioTrackCompleteCycle) {
            val remainder = rangePosition % audioTrackDataDurationMs
            val cycleStartPoint = Math.abs(remainder)

            cycleStartPoint
        } else {
            rangePosition
        }
    }

    private fun shouldPlayAudioTrack(): Boolean =
        getCurrentVideoRecordRange()?.type == VideoSourceType.CAMERA

    /**
     * Requests timeline bitmaps around the position, with one chunk per timeline range; without a
     * config nothing is requested.
     */
    private fun loadTimelineThumbnails(positionMs: Long) {
        val config = timelineThumbsConfig ?: return

        val rangeTimes = getThumbsCollectRanges(positionMs, config, getCurrentVideoRecordRanges(), false)

        timelineThumbsCollectorHandler?.sendCollectVideoRangeMs(rangeTimes)
    }

    /**
     * Creates the collector thread lazily and sends it every range in full, from 0 to durationMs.
     * First frames are requested only if the handler accepts the params, and then thumbnails
     * around the current position are loaded in preview.
     */
    private fun updateTimelineThumbCollectorVideoParams() {
        val config = timelineThumbsConfig ?: return

        createTimelineThumbCollector()

        val params = ThumbRequestParams(
            config,
            getCurrentVideoRecordRanges().map { videoRecordRange ->
                ThumbVideoRequestParams(
                    videoRecordRange.mediaId,
                    videoRecordRange.sourceUri,
                    0L..videoRecordRange.durationMs
                )
            }
        )

        if (timelineThumbsCollectorHandler?.sendRequestParams(params) == true) {
            // Params are accepted - issue collecting first frames
            timelineThumbsCollectorHandler?.sendCollectFirstFrames()
        }

        if (isPreviewOpen()) {
            val videoProgressMs = playerPositionData.value ?: 0L
            loadTimelineThumbnails(videoProgressMs)
        }
    }

    /**
     * The thread is started once and reused until stopTimelineVideoThumbsThread clears the
     * handler.
     */
    private fun createTimelineThumbCollector() {
        if (timelineThumbsCollectorHandler != null) return

        timelineThumbsCollectorHandler = ThumbCollectorThread(
                context,
                VideoThumbsMessageHandler(timelineThumbsCollectorConsumer)
            )
            .startAndGetHandler()
    }

    /**
     * The collector is created before the config check, so its thread exists even when no trimmer
     * params have arrived yet.
     */
    private fun updateTrimmerThumbCollectorVideoParams() {
        createTrimmerVideoThumbCollector()

        val config = trimmerThumbsConfig ?: return

        // In trimmer mode only the trimmed range is sent, from 0 to its full duration, so the
        // strip covers the whole source rather than just the selection.
        val videoRecordRanges = tempVideoRecordRange
            ?.let { listOfNotNull(it) }
            ?: getCurrentVideoRecordRanges()

        val params = ThumbRequestParams(
            config,
            videoRecordRanges.map { videoRecordRange ->
                ThumbVideoRequestParams(
                    videoRecordRange.mediaId,
                    videoRecordRange.sourceUri,
                    0L..videoRecordRange.durationMs
                )
            }
        )

        if (trimmerThumbsCollectorHandler?.sendRequestParams(params) == true) {
            // Params are accepted - issue collecting first frames
            trimmerThumbsCollectorHandler?.sendCollectFirstFrames()
        }

        if (isTrimOpen()) {
            val videoProgressMs = playerPositionData.value ?: 0L
            loadTrimmerThumbnails(videoProgressMs)
        }
    }

    private fun createTrimmerVideoThumbCollector() {
        if (trimmerThumbsCollectorHandler != null) return

        trimmerThumbsCollectorHandler = ThumbCollectorThread(
                context,
                VideoThumbsMessageHandler(trimmerThumbsCollectorConsumer)
            )
            .startAndGetHandler()
    }

    /**
     * A transition counts as selected when its clazz matches the selected provider's clazz.
     */
    private fun getCheckableTransitions(
        selected: TransitionEffectProvider<EffectDrawable>
    ): List<CheckableData<TransitionEffectProvider<EffectDrawable>>> =
        (_checkableTransitions.value
            ?: emptyList()).map { checkableTransition ->
            val transition = checkableTransition.data

            CheckableData(
                data = transition,
                checked = transition.clazz == selected.clazz
            )
        }

    /**
     * Builds fresh settings from the provider on each call. The active Original is given the
     * current ranges so it can work out its ratio, and a single aspect is always active.
     */
    private fun getCheckedAspectsSettings(checkedIndex: Int): List<CheckableData<AspectSettings>> {
        val allAspects = aspectsProvider
            .provide()
            .allAspects

        return allAspects
            .mapIndexed { currentIndex, settings ->
                val isActive = checkedIndex == currentIndex || allAspects.size == 1

                if (isActive && settings is EditorAspectSettings.Original) {
                    settings.setVideoRanges(getCurrentVideoRecordRanges())
                }

                CheckableData(
                    data = settings,
                    checked = isActive
                )
            }
    }

    /**
     * Runs the side effects of the new mode first and publishes the state afterwards, so observers
     * see it only once the player is reconfigured.
     */
    private fun setState(newState: State) {
        // Captured before any mode change seeks the player.
        lastStatePosition = playerPositionData.value ?: 0L

        val finalState = when (newState) {
            is State.Trimmer -> {
                // The range copies must exist before switchToTrimmerInternal looks up
                // activeVideoRecordRange.
                prepareVideoRecordRangeToTrim(newState.recordToTrim)
                switchToTrimmerInternal()

                newState
            }

            is State.Preview -> {
                // Leaving the trimmer stops its collector and restores the full timeline in the
                // player, using the saved offset.
                if (isTrimOpen()) {
                    stopSingleTrimmerVideoThumbsThread()
                    switchToPreviewFromTrimmerInternal(newState.offsetMs)
                }

                pauseVideo()
                // Aspect controls show only when more than one aspect exists.
                newState.copy(aspectVisibility = shouldShowAspects())
            }

            is State.Aspects -> {
                pauseVideo()

                newState
            }

            is State.Thumbs -> {
                // Copies the committed ranges into the working list, which also rebuilds
                // checkableVideoThumbs from currentWindow.
                prepareVideoDataForThumbs()
                seekToStartOfRange(newState.selectedRange)
                pauseVideo()

                newState
            }

            is State.Transitions -> {
                activeTransitionData = newState.selectedTransition
                _checkableTransitions.value = getCheckableTransitions(newState.selectedTransition.effectProvider)
                prepareVideoDataForTransitions()
                // The empty transition has nothing to show, so the excerpt stays paused.
                if (newState.selectedTransition.effectProvider.clazz != EmptyTransitionDrawable::class.java) {
                    playVideo()
                } else {
                    pauseVideo()
                }

                newState
            }
        }

        _stateData.value = finalState
        // Runs after the state is stored, so the durations match the new mode.
        notifyDurationSum()
    }

    /**
     * In the trimmer this publishes the single clip's duration and its trimmed length, for example
     * range 10000..25000 gives 15000. Elsewhere it publishes every range's duration, with -1 as
     * the changed length.
     */
    private fun notifyDurationSum() {
        val (durationList, changedVideoDurationMs) = if (_stateData.value is State.Trimmer) {
            getCurrentVideoRecordRange()?.let { range ->
                listOf(range).toDurationList() to (range.playToMs - range.playFromMs)
            } ?: (emptyList<Long>() to 0L)
        } else {
            getCurrentVideoRecordRanges().toDurationList() to -1L
        }

        _durationResultData.value = DurationResult(durationList, changedVideoDurationMs)
    }

    private fun shouldShowAspects(): Boolean = (_aspectSettingsData.value?.size ?: 0) > 1

    private fun getSelectedAspect() =
        sessionProvider.currentSession.aspect.value

    /**
     * The trimmer's working copy takes precedence; otherwise the range at currentWindow, or null
     * when the index is out of bounds.
     */
    private fun getCurrentVideoRecordRange() =
        tempVideoRecordRange ?: getCurrentVideoRecordRanges().getOrNull(currentWindow)

    /**
     * Commits the reordered list. Transitions are recomputed, and each keeps its effect when its
     * left range is still the left neighbour of some pair.
     */
    private fun applyRangesOrder() {
        // Find selected thumbnail to enable [TrimmerActions]
        _timelineSelectedRangeData.value = checkableVideoThumbs.value.orEmpty().find { it.checked }?.data

        // Auto-seek to selected video on timeline
        if (_timelineSelectedRangeData.value != null) {
            seekToStartOfCheckedThumb()
        }

        _thumbsVideoData.value?.let { videoData ->
            val items = videoData.ranges
            val transitions = calculateTransitions(items)

            _timelineVideoData.value = VideoData(items, transitions)

            // Saves the session, refreshes an Original aspect for the new order, and re-feeds the
            // timeline collector.
            serializeVideoRanges()
            updateSelectedAspect()
            updateTimelineThumbCollectorVideoParams()
        }
    }

    /**
     * Example: ranges A,B,C with currentWindow 1 and new X,Y give A,B,X,Y,C. The player then seeks
     * to A+B+1, just inside X; with no new ranges posToSeek stays -1.
     */
    private fun addVideoRecordRanges(newVideoRecordRanges: List<VideoRecordRange>) {
        val currentRanges = getCurrentVideoRecordRanges()
        val rangesToSetup = currentRanges.toMutableList().apply {
            addAll(
                index = currentWindow + 1,
                elements = newVideoRecordRanges
            )
        }.toList()

        val transitions = calculateTransitions(rangesToSetup)

        val posToSeek = newVideoRecordRanges.firstOrNull()
            ?.let { range ->
                provideTimeBeforeRange(rangesToSetup, range.mediaId) + 1L
            }
            ?: -1L

        _timelineVideoData.value = VideoData(
            ranges = rangesToSetup,
            transitions = transitions,
            posToSeek = posToSeek
        )

        // The first inserted range becomes the selection.
        _timelineSelectedRangeData.value = newVideoRecordRanges.firstOrNull()

        notifyDurationSum()
        serializeVideoRanges()
        updateSelectedAspect()
    }

    /**
     * Sums the playback durations of the thumbs before the checked one; when nothing is checked,
     * every thumb is summed.
     */
    private fun seekToStartOfCheckedThumb() {
        // Find all thumbnails that places before selected
        // Find their sum and set timeline video at selected place
        val nextPositionOnTimeline = checkableVideoThumbs.value
            .orEmpty()
            .takeWhile { checkableVideoRange -> !checkableVideoRange.checked }
            .fold(0L) { accumulatedDurationOnTimeline, checkableVideoRange ->
                accumulatedDurationOnTimeline + checkableVideoRange.data.providePlaybackDurationMs()
            }

        // Increment duration time by 1 ms for correct thumb enlarging
        videoPlayer?.seekTo(nextPositionOnTimeline.toInt() + 1)
    }

    private fun seekToStartOfRange(
        videoRecordRange: VideoRecordRange,
        offsetMs: Long = 0,
    ) {
        val rangeStart = getStartRangeSeekPositionMs(
            videoRecordRange = videoRecordRange,
            offsetMs = offsetMs
        )
        setTimelinePosition(
            positionMs = rangeStart,
            pauseVideo = false
        )
    }

    /**
     * The first range starts at 0 and every later one at 1 ms past the preceding total, plus the
     * offset. For example, 7000 before the range with offset 2000 gives 9001.
     */
    private fun getStartRangeSeekPositionMs(
        videoRecordRange: VideoRecordRange,
        offsetMs: Long = 0,
    ): Long {
        val durationBeforeRange =
            provideTimeBeforeRange(getCurrentVideoRecordRanges(), videoRecordRange.mediaId)

        val rangeStart = when (durationBeforeRange) {
            0L -> 0L

            else -> 1 + durationBeforeRange
        } + offsetMs

        return rangeStart
    }

    /**
     * An id that is not found sums the whole list.
     */
    private fun provideTimeBeforeRange(rangesList: List<VideoRecordRange>, rangeId: ParcelUuid): Long =
        rangesList.asSequence().takeWhile { it.mediaId != rangeId }.fold(0L) { acc, videoRecordRange ->
            acc + videoRecordRange.providePlaybackDurationMs()
        }

    /**
     * Example: with timelineDurationMs 10000 the tolerance is 5000. For a selected range at
     * 20000..30000, position 16000 keeps it selected with Split off, 22000 turns Split on, and
     * 14000 deselects it.
     */
    private fun checkSelectedRangeRelativePosition(currentPositionMs: Long) {
        _timelineSelectedRangeData.value?.let { range ->
            val startPositionMs = provideTimeBeforeRange(getCurrentVideoRecordRanges(), range.mediaId)
            val endPositionMs = startPositionMs + range.providePlaybackDurationMs()

            when (startPositionMs <= (currentPositionMs + timelineDurationMs / 2)
                    && endPositionMs >= currentPositionMs - timelineDurationMs / 2
            ) {
                true -> {
                    isSplitAvailable.value = startPositionMs <= currentPositionMs && currentPositionMs <= endPositionMs
                }

                false -> {
                    // Unselect thumb and disable SplitButton
                    _timelineSelectedRangeData.value = null
                }
            }
        }
    }

    /**
     * Example: a range playing 2000..12000 with 3000 of playback before it, at position 5000,
     * gives positionInSelected 2000. With a minimum of 1000 the first part becomes 2000..4000 and
     * the second 4001..12000.
     */
    private fun splitVideo(index: Int) {
        val videoRecordRanges = getCurrentVideoRecordRanges().toMutableList()
        val selectedRange = videoRecordRanges[index]

        // Position on timeline minus duration before selected item
        val selectedAbsolutePosition = playerPositionData.value ?: 0L
        val durationBeforeSelected = videoRecordRanges.take(index).toDurationList().sum()
        val positionInSelected = selectedAbsolutePosition - durationBeforeSelected

        val selectedMinDurationMs = editorConfig.trimmerMinSourceVideoDurationMs
        val isCorrectPositionStart = positionInSelected >= selectedMinDurationMs
        val isCorrectPositionEnd = selectedRange.providePlaybackDurationMs() - positionInSelected >= selectedMinDurationMs

        // Both parts must be not shorter than trimmerMinSourceVideoDurationMs
        if (isCorrectPositionStart && isCorrectPositionEnd) {
            // The first part gets a new id, and the second keeps the original id, so the
            // transition after the original range stays attached to the second part.
            val firstSplitRecord = selectedRange.copy(
                mediaId = ParcelUuid(UUID.randomUUID()),
                playToMs = selectedRange.playFromMs + positionInSelected
            )
            val secondSplitVideoRangeStart = selectedRange.playFromMs + positionInSelected + 1

            val secondSplitRecord = selectedRange.copy(
                playFromMs = secondSplitVideoRangeStart
            )

            videoRecordRanges.removeAt(index)
            videoRecordRanges.addAll(index, listOf(firstSplitRecord, secondSplitRecord))

            _timelineVideoData.value = VideoData(
                ranges = videoRecordRanges,
                transitions = calculateTransitions(videoRecordRanges),
                posToSeek = selectedAbsolutePosition + 1
            )

            // The second part becomes the selection and the player seeks 1 ms past the split
            // point.
            _timelineSelectedRangeData.value = videoRecordRanges[index + 1]
            pauseVideo()

            notifyDurationSum()
            serializeVideoRanges()
            updateSelectedAspect()
            updateTimelineThumbCollectorVideoParams()
        } else {
            _actionsError.value = Event(ActionError.SPLIT)
        }
    }

    /**
     * The last remaining range cannot be deleted; trying reports ActionError.DELETE.
     */
    private fun deleteVideo(index: Int) {
        val videoRecordRanges = getCurrentVideoRecordRanges().toMutableList()
        if (videoRecordRanges.size > 1) {
            val latestPosition = playerPositionData.value ?: 0L

            videoRecordRanges.removeAt(index)

            val calculatedPosToSeek = if (latestPosition >= 0L) latestPosition else 0L

            _timelineVideoData.value = VideoData(
                ranges = videoRecordRanges,
                transitions = calculateTransitions(videoRecordRanges),
                posToSeek = calculatedPosToSeek
            )
            // Selects the range that moved into the deleted slot, or the new last range when the
            // deleted one was last.
            _timelineSelectedRangeData.value = videoRecordRanges[minOf(index, videoRecordRanges.lastIndex)]

            updateTimelineThumbCollectorVideoParams()
            notifyDurationSum()
            serializeVideoRanges()
            updateSelectedAspect()
        } else {
            _actionsError.value = Event(ActionError.DELETE)
        }
    }

    /**
     * Produces one transition per neighbouring pair. Each keeps the effect previously stored for
     * the same left range, otherwise it is empty, and it is marked available only when both ranges
     * play longer than 500 ms.
     */
    private fun calculateTransitions(videoRanges: List<VideoRecordRange>): List<TransitionData> {
        // Transitions are disabled in config
        if (!editorConfig.supportsTransitions) {
            return emptyList()
        }

        val currentTransitions = _timelineVideoData.value?.transitions.orEmpty()

        return videoRanges.zipWithNext { left, right ->
            val previous = currentTransitions.find { it.leftRangeId == left.mediaId }

            val leftRangeId = left.mediaId
            val rightRangeId = right.mediaId
            val durationAvailable = left.providePlaybackDurationMs() > 500 && right.providePlaybackDurationMs() > 500
            val effectProvider: TransitionEffectProvider<EffectDrawable> = previous?.effectProvider ?: EmptyTransitionEffectProvider()

            return@zipWithNext TransitionData(leftRangeId, rightRangeId, durationAvailable, effectProvider)
        }
    }

    private fun loadTrimmerThumbnails(positionMs: Long) {
        val config = trimmerThumbsConfig ?: return

        // The single trimmed range gives one chunk, measured from 0 in source time.
        val rangeTimes = getThumbsCollectRanges(positionMs, config, listOfNotNull(tempVideoRecordRange), true)

        trimmerThumbsCollectorHandler?.sendCollectVideoRangeMs(rangeTimes)
    }

    /**
     * Applies the ruler range only if the range being trimmed is still on the timeline; the
     * current play or pause state is kept.
     */
    private fun prepareVideoRangeForTrimmerView(trimViewRange: Range<Long>) {
        val previousActiveRangeIdx = getCurrentVideoRecordRanges().indexOfFirst { it.mediaId == activeVideoRecordRange?.mediaId }
        if (previousActiveRangeIdx > -1) {
            val timelineVideoPosition = trimViewRange.lower
            updateTrimVideoRange(range = trimViewRange, pos = timelineVideoPosition, stopPlayback = !isPlaying())
        }
    }

    private fun stopSingleTrimmerVideoThumbsThread() {
        trimmerThumbsCollectorHandler?.sendShutdown()
        // Set CollectorHandler to null for restarting producing thumbs for new videoRanges
        trimmerThumbsCollectorHandler = null
    }

    private fun stopTimelineVideoThumbsThread() {
        timelineThumbsCollectorHandler?.sendShutdown()
        timelineThumbsCollectorHandler = null
    }

    private fun makeOneShotVibration(durationMs: Long) {
        vibrationManager.vibrate(durationMs)
    }

    /**
     * Takes two copies of the timeline entry: activeVideoRecordRange stays as the baseline and
     * tempVideoRecordRange is edited. The timeline list itself is left unchanged until Done.
     */
    private fun prepareVideoRecordRangeToTrim(videoRecordRange: VideoRecordRange) {
        activeVideoRecordRange = getCurrentVideoRecordRanges().find { it.mediaId == videoRecordRange.mediaId }?.copy()
        tempVideoRecordRange = activeVideoRecordRange?.copy()
        _rotation.value = tempVideoRecordRange?.rotation
        _timelineSelectedRangeData.value = videoRecordRange

        val offsetStartMs = provideTimeBeforeRange(getCurrentVideoRecordRanges(), videoRecordRange.mediaId)
        // Example: position 12000 with 10000 of ranges before gives an offset of 2000.
        activeVideoRangeOffsetPos = playerPositionData.value?.let { position ->
            position - offsetStartMs
        } ?: 0L
    }

    /**
     * Example for the timeline: config duration 10000 at scale 2 gives 5000 per screen. The larger
     * of 5000 and 60000, times 1.5, is 90000, so position 100000 requests 10000..190000, and each
     * range is clipped to that and shifted into its own media time by playFromMs.
     */
    private fun getThumbsCollectRanges(
        positionMs: Long,
        config: ThumbsConfig,
        videoRanges: List<VideoRecordRange>,
        isForSingleTrimmer: Boolean,
    ): List<LongRange> {
        // Timeline thumbs may be scaled, so one screen shows a different duration
        val durationMultiplier = if (isForSingleTrimmer) 1.0 else 1.0 / timelineThumbsScale

        val timelineScreenDurationMs: Long = ceil(config.maxTotalDurationMs * durationMultiplier).toLong()

        val requestDurationHalfMs: Long =
            (maxOf(timelineScreenDurationMs, THUMBS_PAGE_DURATION_MS) * THUMBS_PAGE_DURATION_MULTIPLIER).roundToLong()

        val markerMsLowerBound = positionMs - requestDurationHalfMs
        val markerMsUpperBound = positionMs + requestDurationHalfMs

        var offsetMs = 0L

        val thumbChunks = arrayListOf<LongRange>()

        for (videoRecordRange in videoRanges) {
            val offsetStartMs = offsetMs
            // The single trimmer treats the whole source, 0..durationMs, as its span.
            val offsetEndMs = if (isForSingleTrimmer) {
                videoRecordRange.durationMs
            } else {
                videoRecordRange.providePlaybackDurationMs() + offsetStartMs
            }

            // Move offset to the end of the range
            offsetMs += videoRecordRange.providePlaybackDurationMs()

            // Video range is not in the requested interval
            if (offsetEndMs < markerMsLowerBound || offsetStartMs > markerMsUpperBound) {
                // An empty chunk keeps one entry per range, so results stay aligned with the range
                // list.
                thumbChunks += LongRange.EMPTY
                continue
            }

            val mediaMsLowerBound = maxOf(
                markerMsLowerBound,
                offsetStartMs
            )

            val mediaMsUpperBound = minOf(
                markerMsUpperBound,
                offsetEndMs
            )

            val offsetStart =
                if (isForSingleTrimmer) {
                    0L
                } else {
                    videoRecordRange.playFromMs
                }

            thumbChunks += LongRange(
                start = mediaMsLowerBound - offsetStartMs + offsetStart,
                endInclusive = mediaMsUpperBound - offsetStartMs + offsetStart
            )
        }

        return thumbChunks
    }

    /**
     * The trimmer may use at most maxVideoDurationMs of the source; 0 when no range is being
     * trimmed.
     */
    private fun calculateAvailableDurationForTrimmer(): Long =
        activeVideoRecordRange?.durationMs?.coerceAtMost(trimRule.maxVideoDurationMs) ?: 0L

    /**
     * The player loads only the range being trimmed, from its start and without transition
     * effects, then starts playing and sets up the trimmer collector.
     */
    private fun switchToTrimmerInternal() {
        getCurrentVideoRecordRanges()
            .withIndex()
            .find { it.value.mediaId == activeVideoRecordRange?.mediaId }
            ?.let {
                val videoRanges = listOf(it.value)

                videoPlayer?.setVideoRanges(videoRanges, 0)
                videoPlayer?.setEffects(emptyList())

                playVideo()

                updateTrimmerThumbCollectorVideoParams()
            }
    }

    /**
     * Restores the full timeline in the player, recomputing transitions from the committed list
     * and seeking to the selected range plus offset; with no selection the seek position is -1.
     */
    private fun switchToPreviewFromTrimmerInternal(offsetMs: Long) {
        val subsetToSet = getCurrentVideoRecordRanges()

        // Prepare timeline pos for previous videoRange item
        val objectSeekPositionMs = timelineSelectedRangeData.value?.let {
            getStartRangeSeekPositionMs(
                videoRecordRange = it,
                offsetMs = offsetMs
            )
        } ?: -1L

        videoPlayer?.setVideoRanges(subsetToSet, objectSeekPositionMs.toInt())
        videoPlayer?.setEffects(
            createTransitionEffects(
                videoRanges = subsetToSet,
                transitions = calculateTransitions(subsetToSet)
            )
        )

        timelineSelectedRangeData.value?.let {
            seekToStartOfRange(it, offsetMs)
        }

        // Refresh UI duration data by playerPositionData watcher
        videoPlayerCallback.onVideoPositionChanged(objectSeekPositionMs.toInt())

        // Clearing the copies ends trimmer behaviour in getCurrentVideoRecordRange and in the
        // audio math.
        activeVideoRecordRange = null
        tempVideoRecordRange = null
    }

    /**
     * Builds a two-range excerpt: the last 1250 ms of the left range and the first 1250 ms of the
     * right one. Example: a left range ending at 10000 starts at 8750, and a right range starting
     * at 3000 ends at 4250. A range shorter than 1250 ms is kept whole.
     */
    private fun prepareVideoDataForTransitions() {
        val activeTransition = activeTransitionData ?: return
        val leftRangeId = activeTransition.leftRangeId
        val rightRangeId = activeTransition.rightRangeId

        val ranges = _timelineVideoData.value?.ranges ?: return

        // Keep only the end of the range before the transition
        val rangeBeforeTransition = ranges
            .find { videoRecordRange -> videoRecordRange.mediaId == leftRangeId }
            ?.let { videoRecordRange ->
                val durationMs = videoRecordRange.providePlaybackDurationMs()
                val transitionShift = maxOf(videoRecordRange.playToMs - 1250L, videoRecordRange.playToMs - durationMs)

                videoRecordRange.copy(playFromMs = transitionShift)
            }
            ?: return

        // Keep only the start of the range after the transition
        val rangeAfterTransition = _timelineVideoData.value?.ranges
            ?.find { it.mediaId == rightRangeId }
            ?.let { videoRecordRange ->
                val actualDuration = videoRecordRange.providePlaybackDurationMs()
                val transitionShift = minOf(videoRecordRange.playFromMs + 1250L, videoRecordRange.playFromMs + actualDuration)

                videoRecordRange.copy(playToMs = transitionShift)
            }
            ?: return

        val subsetToSet = listOf(rangeBeforeTransition, rangeAfterTransition)

        _transitionsVideoData.value = VideoData(
            ranges = subsetToSet,
            transitions = listOf(activeTransition)
        )
    }

    private fun prepareVideoDataForThumbs() {
        _timelineVideoData.value?.let { videoData ->
            _thumbsVideoData.value = VideoData(
                ranges = videoData.ranges,
                transitions = emptyList()
            )
        }
    }

    /**
     * Writes the edited effect into the committed transition with the same left range, then seeks
     * 500 ms before the end of that left range. For example, ranges of 4000 and 3000 with the
     * second as left give 6500.
     */
    private fun applySelectedTransition() {
        val activeTransition = activeTransitionData ?: return
        val ranges = getCurrentVideoRecordRanges()

        val transitionList = getCurrentTransitions().map { old ->
            if (old.leftRangeId == activeTransition.leftRangeId) old.copy(effectProvider = activeTransition.effectProvider) else old
        }

        // Duration of the ranges up to and including the left range of the transition
        val durationTillTransition = ranges
            .take(ranges.indexOfFirst { it.mediaId == activeTransition.leftRangeId } + 1)
            .sumOf { it.providePlaybackDurationMs() }

        _timelineVideoData.value = VideoData(
            ranges = ranges,
            transitions = transitionList,
            // Seek a bit before the transition
            posToSeek = durationTillTransition - 500L
        )

        serializeVideoRanges()
    }

    /**
     * Changes activeVideoRecordRange, which is a copy, and then writes it into the timeline at the
     * matching index. Both copies must exist, so this runs only while the trimmer is open.
     */
    private fun applySingleTrimmerRangeChanges() {
        val rangeCopy = checkNotNull(tempVideoRecordRange) { "New trim range must exist!" }
        val selectedRange = checkNotNull(activeVideoRecordRange) { "VideoRecordRage to save must exist!" }

        selectedRange.apply {
            playFromMs = rangeCopy.playFromMs
            playToMs = rangeCopy.playToMs
            rotation = rangeCopy.rotation
        }

        getCurrentVideoRecordRanges()
            .indexOfFirst { it.mediaId == selectedRange.mediaId }
            .takeIf { it > -1 }
            ?.let { previousSelectedPos -> updateVideoRecordRange(previousSelectedPos, selectedRange) }

        serializeVideoRanges()

        setState(State.Preview())
    }

    /**
     * Puts the original bounds back into the player and seeks to its playFromMs, keeping the
     * current play state.
     */
    private fun discardSingleTrimmerChanges() {
        val initialRange = checkNotNull(activeVideoRecordRange) { "Video record range must exist!" }

        updateTrimVideoRange(Range(initialRange.playFromMs, initialRange.playToMs), initialRange.playFromMs, !isPlaying())
    }

    // Serialize ranges off the main thread
    private fun serializeVideoRanges() {
        // Only the latest save is wanted, so the previous job is cancelled; a running save stops
        // only at a suspension point. The ranges are read on the IO thread when the job runs.
        serializeVideosJob?.cancel()

        serializeVideosJob = viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            editorSessionHelper.saveEditorSession(getCurrentVideoRecordRanges())
            // The trimmer's own session, with its transitions, which the last-session stack and
            // the trimmer session provider read back.
            VideoTrimmerViewModelSerializeVideoRanges(this@VideoTrimmerViewModel).serialize()
        }
    }

    /**
     * Runs unconditionally and is not cancelled by later calls.
     */
    private fun serializeTransitionsAsEffects() {
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            VideoTrimmerViewModelSerializeTransitionsAsEffects(this@VideoTrimmerViewModel).serialize()
        }
    }

    /**
     * Replaces one range, recomputes transitions, and updates the selection when it points at the
     * replaced range.
     */
    private fun updateVideoRecordRange(index: Int, updated: VideoRecordRange) {
        val newVideoRecordRanges = getCurrentVideoRecordRanges().toMutableList().apply {
            set(index, updated)
        }

        val transitions = calculateTransitions(newVideoRecordRanges)

        _timelineVideoData.value = VideoData(newVideoRecordRanges, transitions)
        _timelineSelectedRangeData.value?.let {
            if (it.mediaId == updated.mediaId) {
                _timelineSelectedRangeData.value = updated
            }
        }
    }

    /**
     * The committed timeline is untouched by Thumbs mode. Re-assigning it puts the player back on
     * the committed order and seeks to the start of the checked range, or to -1 when none is
     * checked.
     */
    private fun restorePreviousRangesOrder() {
        _timelineSelectedRangeData.value = checkableVideoThumbs.value.orEmpty().find { it.checked }?.data

        val ranges = _timelineVideoData.value?.ranges ?: emptyList()
        val transitions = _timelineVideoData.value?.transitions ?: emptyList()
        val selectedPosition = _timelineSelectedRangeData.value
            ?.let { range ->
                getStartRangeSeekPositionMs(
                    videoRecordRange = range,
                    offsetMs = 0L
                )
            } ?: -1L

        _timelineVideoData.value = VideoData(
            ranges = ranges,
            transitions = transitions,
            posToSeek = selectedPosition
        )
    }

    /**
     * Seeks back to the position recorded when the transition editor opened.
     */
    private fun restorePreviousTransitions() {
        _timelineVideoData.value?.let { videoData ->
            _timelineVideoData.value = videoData.copy(posToSeek = lastStatePosition)
        }
    }

    private fun restorePreviousAspect() {
        selectAspectSettings(getSelectedAspect())
    }

    /**
     * The session stores one effect class simple name per pair index. A missing or unmatched name
     * gives the empty transition, and availability follows the same 500 ms rule as
     * calculateTransitions.
     */
    private fun restoreTransitions(videoRanges: List<VideoRecordRange>): List<TransitionData> =
        if (!editorConfig.supportsTransitions) {
            emptyList()
        } else {
            val transitions =
                sessionProvider
                    .currentSession
                    .transitions
                    .value

            videoRanges
                .zipWithNext()
                .mapIndexed { pos, pair ->
                    val (left, right) = pair
                    val effectClassName = transitions.getOrNull(pos) ?: ""

                    val leftRangeId = left.mediaId
                    val rightRangeId = right.mediaId
                    val durationAvailable = left.providePlaybackDurationMs() > 500 && right.providePlaybackDurationMs() > 500

                    val effectProvider: TransitionEffectProvider<EffectDrawable> =
                        editorEffects.transitions.find {
                            it.provide()::class.java.simpleName == effectClassName
                        } ?: EmptyTransitionEffectProvider()

                    return@mapIndexed TransitionData(leftRangeId, rightRangeId, durationAvailable, effectProvider)
                }
        }

    /**
     * Re-selecting refreshes an Original aspect after range changes. Outside Aspects mode the
     * result goes to the session at once; inside it, it waits for Done.
     */
    private fun updateSelectedAspect() {
        _aspectSettingsData.value.orEmpty().find { it.checked }?.data?.also {
            selectAspectSettings(it)

            // Outside of Aspects mode the selection is stored in the session at once
            if (!isAspectsOpen()) {
                applySelectedAspect()
            }
        }
    }

    private fun applySelectedAspect() {
        // Needs a checked entry; first throws when none is checked.
        val selectedAspect = _aspectSettingsData.value.orEmpty().first { it.checked }.data
        sessionProvider.setAspectSettings(selectedAspect)
    }

    private fun isAspectsOpen(): Boolean = _stateData.value is State.Aspects

    /**
     * Checks duration first, then storage. On success the Progress event is set synchronously. A
     * later Success or Failure comes through postValue, which is delivered on a later main-loop
     * pass, so observers see Progress first.
     */
    private fun prepareAndTrim() {
        val event: Event<TrimmerResult> =
            if (validateTrimmerDuration(getCurrentVideoRecordRanges().calculateDuration())) {
                if (hasEnoughSpace()) {
                    Event<TrimmerResult>(TrimmerResult.Progress).also { trimVideo() }
                } else {
                    Event(TrimmerResult.Failure(NoSpaceLeftException()))
                }
            } else {
                Event(TrimmerResult.Failure(InvalidTrimmerDurationException()))
            }

        _resultData.value = event
    }

    private fun trimVideo() {
        pauseVideo()
        stopTrimmerThread(byUser = false)

        // Re-encoding runs only on weaker hardware with a large clip; otherwise the current ranges
        // are returned as they are.
        if (shouldTrimVideo()) {
            val thread = TrimmerThread()
            thread.start()

            trimmerThread = thread
        } else {
            serializeTransitionsAsEffects()

            editorSessionHelper.saveEditorSession(getCurrentVideoRecordRanges())

            _resultData.postValue(Event(TrimmerResult.Success(getCurrentVideoRecordRanges(), audioTrackData)))
        }
    }

    private fun shouldTrimVideo(): Boolean {
        // Compares hardware classes by their order, so every class below PERF_C3_MEDIUM qualifies.
        val shouldTrimByHardwareClass = hardwareClassProvider.provideHardwareClass() < HardwareClass.PERF_C3_MEDIUM
        val hasHighQualityVideo = getCurrentVideoRecordRanges().any { isHqVideo(it) }

        return shouldTrimByHardwareClass && hasHighQualityVideo
    }

    /**
     * Widens both bounds by TRIM_RANGE_TOLERANCE_MS. For example, a minimum of 3000 and a maximum
     * of 60000 accept 2967..60033.
     */
    private fun validateTrimmerDuration(durationMs: Long): Boolean {
        val oneGopEffortMs = TRIM_RANGE_TOLERANCE_MS
        val minRangeDurationMs = trimRule.minVideoDurationMs - oneGopEffortMs
        val maxRangeDurationMs = trimRule.maxVideoDurationMs + oneGopEffortMs

        return durationMs in (minRangeDurationMs..maxRangeDurationMs)
    }

    /**
     * Storage is checked against the summed playback duration of all ranges.
     */
    private fun hasEnoughSpace(): Boolean =
        editorSessionHelper.hasEnoughSpace(
            getCurrentVideoRecordRanges().sumOf { it.providePlaybackDurationMs() }
        )

    /**
     * Compares the clip's pixel count with VideoResolution.Exact.FHD.size squared; metadata that
     * cannot be read counts as 0, so that clip is not re-encoded.
     */
    private fun isHqVideo(range: VideoRecordRange): Boolean =
        (FileMetadataRetriever.getForUri(context, range.sourceUri)?.use { metadata ->
            val videoWidth = metadata.width
            val videoHeight = metadata.height

            videoWidth * videoHeight
        } ?: 0) > VideoResolution.Exact.FHD.size.times(VideoResolution.Exact.FHD.size)

    private fun getActionList(isEnabled: Boolean) = trimmerActionsProvider.provide().map { CheckableData(it, isEnabled) }

    /**
     * Rebuilds each action's checked flag, where checked means enabled.
     */
    private fun List<CheckableData<TrimmerAction>>.toggleActionButtons(isSplitEnabled: Boolean) = map { checkableData ->
        when (checkableData.data) {
            // Disable delete on last video
            TrimmerAction.DELETE -> checkableData.copy(checked = (_timelineVideoData.value?.ranges?.size ?: 0) > 1)
            // Disable split when timeline video is out of the selected range
            TrimmerAction.SPLIT -> checkableData.copy(checked = isSplitEnabled)
            else -> checkableData.copy(checked = true)
        }
    }

////////////////////////////
/// Entities
  //////////////////////////

    internal data class VideoData(
        val ranges: List<VideoRecordRange>,
        val transitions: List<TransitionData>,
        val posToSeek: Long = -1,
    )

    /**
     * Progress is set while work starts. Success carries the final ranges and the audio track.
     * Failure may have no reason when the re-encode thread fails.
     */
    internal sealed class TrimmerResult {
        data class Success(val videoRecordRanges: List<VideoRecordRange>, val trackData: TrackData?) : TrimmerResult()
        data class Failure(val reason: Exception? = null) : TrimmerResult()
        object Progress : TrimmerResult()
    }

    /**
     * changedVideoDurationMs is -1 outside the trimmer.
     */
    data class DurationResult(val durationList: List<Long>, val changedVideoDurationMs: Long)

    /**
     * Only the mode's input is stored; setState does the setup each mode needs.
     */
    internal sealed class State {
        /**
         * offsetMs is read when leaving the trimmer; setState fills aspectVisibility.
         */
        data class Preview(val offsetMs: Long = 0, val aspectVisibility: Boolean = false) : State()

        object Aspects : State()
        data class Trimmer(val recordToTrim: VideoRecordRange) : State()
        data class Transitions(val selectedTransition: TransitionData) : State()
        data class Thumbs(val selectedRange: VideoRecordRange) : State()
    }

    /**
     * Reported when a delete would leave no ranges, or a split would create a part shorter than
     * the minimum source duration.
     */
    enum class ActionError {
        DELETE,
        SPLIT,
    }

    /**
     * Re-encodes large clips off the main thread and posts the outcome through postValue. canceled
     * and regularTrimTask are volatile because interrupt is called from another thread.
     */
    internal inner class TrimmerThread : Thread() {
        @Volatile
        private var regularTrimTask: TrimmerTask? = null
        @Volatile
        private var canceled = false

        override fun run() {
            // Only large clips are re-encoded, each into its own temporary file named from a
            // timestamp and the range's hash code.
            val filesToTrim = getCurrentVideoRecordRanges()
                .filter { isHqVideo(it) }
                .map {
                    it to prepareFileForTrimmedVideo("${MediaFileNameHelper().generateTimestampName()}_${it.hashCode()}.mp4")
                }

            // runCatching turns any error, including a cancellation InterruptedException, into a
            // null result, which becomes a Failure with no reason.
            val trimmedRangesResult = runCatching {
                val savedRanges = performTrim(filesToTrim).map { editorSessionHelper.saveVideo(it) }

                // Replace trimmed videos with their trimmed variants, keep the rest
                getCurrentVideoRecordRanges().map { range ->
                    savedRanges.find { it.mediaId == range.mediaId } ?: range
                }
            }

            // Get data without exception
            val result = when (val trimmedRanges = trimmedRangesResult.getOrNull()) {
                null -> TrimmerResult.Failure()
                else -> {
                    // Transitions are saved as effects only on success, next to the session with
                    // the trimmed ranges.
                    serializeTransitionsAsEffects()

                    editorSessionHelper.saveEditorSession(trimmedRanges)

                    TrimmerResult.Success(trimmedRanges, audioTrackData)
                }
            }

            // Clear temporary trimmed files before sending event regardless of what the result is
            filesToTrim.forEach { (_, file) -> file.delete() }

            _resultData.postValue(Event(result))
        }

        /**
         * canceled is checked before each clip, and again once the new task is stored, so a cancel
         * that lands between creating the task and storing it still stops the work.
         */
        @Throws(VETaskException::class, InterruptedException::class)
        private fun performTrim(filesToTrim: List<Pair<VideoRecordRange, File>>): List<VideoRecordRange> =
            filesToTrim.map { (inputRange, outputFile) ->
                if (canceled) {
                    throw InterruptedException()
                }
                TrimmerTask(context, videoDecoderFactory, videoDurationExtractor)
                    .apply { regularTrimTask = this; if (this@TrimmerThread.canceled) throw InterruptedException() }
                    .execute(
                        listOf(TrimmerTask.Params(listOf(inputRange), outputFile, false, getDrawSize(inputRange)))
                    )
            }.flatten()

        /**
         * Sizes each output for that clip's own aspect, through a fresh Original aspect that sees
         * only this range.
         */
        private fun getDrawSize(videoRecordRange: VideoRecordRange) =
            // Calculate resolution for trimmed video according to the original aspect of the range
            EditorAspectSettings.Original().let { aspectForOriginalSize ->
                aspectForOriginalSize.setVideoRanges(listOf(videoRecordRange))
                val resolution = mediaResolutionProvider.provideOptimalTrimmerVideoSize()

                mediaSizeResolver.resolveSize(resolution, aspectForOriginalSize.aspectRatio)
            }

        /**
         * Outputs go to the draft storage root under the given name.
         */
        private fun prepareFileForTrimmedVideo(filename: String): File =
            Uri.fromFile(
                draftManager.getStorageProvider().rootStorageDir
            )
                .buildUpon()
                .appendPath(filename)
                .build()
                .toFile()

        /**
         * Sets the flag first so the task loop sees it, then cancels the running task, then
         * applies the normal thread interrupt.
         */
        override fun interrupt() {
            canceled = true

            regularTrimTask?.cancel()

            super.interrupt()
        }
    }

    companion object {
        const val TAG = "VideoTrimmerViewModel"

        /**
         * The thumbnail request window is at least this long on one side of the position, before
         * the multiplier is applied.
         */
        private const val THUMBS_PAGE_DURATION_MS = 60_000L
        /**
         * Scales the one-screen duration, or the page floor if larger, into the half-width of the
         * thumbnail request window.
         */
        private const val THUMBS_PAGE_DURATION_MULTIPLIER = 1.5f
        /**
         * Tolerance added to both duration limits in validateTrimmerDuration.
         */
        private const val TRIM_RANGE_TOLERANCE_MS = 33
        private const val TRANSITION_OFFSET = 1_000L

        /**
         * Maximum wait in applyResources for a new player position before onResourcesReady is
         * called anyway.
         */
        private const val POSITION_UPDATE_TIMEOUT = 500L
    }
}
