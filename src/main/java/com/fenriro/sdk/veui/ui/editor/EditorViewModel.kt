/*
 * Holds the state of a video editor screen: it binds the preview player, keeps timed effects in an
 * EffectsRepository and on-screen object effects (text, stickers, pixelate areas, interactions) in
 * objectsEffectsData, and publishes UI state through LiveData and flows. The expected order is
 * onOpen or onReOpen to bind a player to a surface, then onStart to load AR data and optionally
 * restore serialized effects, then editing calls, and finally releaseResources to unbind. Effect
 * edits go into the repository, whose callbacks push the new lists to the player and refresh
 * AppliedEffectsState. Draft and export paths first serialize all effects on IO, then run their
 * follow-up on Main: saving or updating a draft, filling ExportTaskParams and emitting
 * EditorNextAction. WaitingState reports slow work (effect loading, mask activation, draft saving)
 * only after short delays, so quick operations never show it.
 */
package com.fenriro.sdk.veui.ui.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.ParcelUuid
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.isCurrentDraftInEdit
import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.DraftAlertType
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.effects.EffectProvider
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.SpeedEffectDrawable
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.effects.VisualMaskEffectDrawable
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.effects.ve.VideoEffectProvider
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.effects.ve.mask.MaskDrawable
import com.fenriro.sdk.effects.ve.pixelate.MaskReloader
import com.fenriro.sdk.export.data.ExportTaskParams
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.PlayerState
import com.fenriro.sdk.playback.VideoPlayer
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.domain.TimeBundle
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.SpeedTimedEffect
import com.fenriro.sdk.ve.effects.TypedTimedEffect
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.ext.setCoordinates
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.ve.thumbs.ThumbCollectorHandler
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.ve.thumbs.ThumbRequestParams
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageConsumer
import com.fenriro.sdk.ve.thumbs.VideoThumbsMessageHandler
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorAREffectHandler
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.data.ObjectEffectEditorFeatureProvider
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider
import com.fenriro.sdk.veui.domain.ActionEffectsHelper
import com.fenriro.sdk.veui.domain.ColorGenerator
import com.fenriro.sdk.veui.domain.EditorEffects
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.InteractionOnVideoType
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.SerializableColorParams
import com.fenriro.sdk.veui.domain.SerializableEffectParams
import com.fenriro.sdk.veui.domain.SerializableMusicEffectParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.ThumbAspect
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.domain.TimeLineEntryPosition
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.getCenterEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface
import com.fenriro.sdk.veui.ext.createPixelateMaskBitmap
import com.fenriro.sdk.veui.ext.deepCopy
import com.fenriro.sdk.veui.ext.drawPixelateMask
import com.fenriro.sdk.veui.ext.findEffectByUuid
import com.fenriro.sdk.veui.ext.replace
import com.fenriro.sdk.veui.session.EditorSession
import com.fenriro.sdk.veui.session.EditorSessionProvider
import com.fenriro.sdk.veui.ui.EditorBaseViewModel
import com.fenriro.sdk.veui.ui.EffectsData
import com.fenriro.sdk.veui.ui.PlayState
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider
import com.fenriro.sdk.veui.ui.widget.ThumbnailsView
import java.util.Stack
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.full.memberProperties
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives all collaborators through the constructor. It is also the VideoThumbsMessageConsumer
 * that thumbsMessageHandler reports to, so thumbnail results arrive through handleThumbnails and
 * handleVideoThumbsMeta.
 */
internal class EditorViewModel @JvmOverloads constructor(
    val context: Context,
    val arEffectHandler: EditorAREffectHandler,
    internal val sessionHelper: EditorSessionHelper,
    val stickerLoader: StickerLoader,
    private val maskRenderFactory: IMaskRendererFactory,
    val editorConfig: EditorConfig,
    val editorEffects: EditorEffects,
    val stickerKeyProvider: StickerKeyProvider,
    val typefaceProvider: TextOnVideoTypefaceProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val videoPlayerProvider: VideoPlayerProvider,
    val objectEffectEditorFeatureProvider: ObjectEffectEditorFeatureProvider,
    val effectsRepository: EffectsRepository,
    private val exportParamsHolder: ExportParamsHolder,
    val draftManager: DraftManager,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    private val colorGenerator: ColorGenerator,
    private val draftConfig: DraftConfig,
    private val playerScaleType: PlayerScaleType,
    val sessionProvider: EditorSessionProvider,
    private val aspectRatioProvider: AspectRatioProvider,
    private val thumbCollectorsCache: ThumbCollectorsCache,
    private val thumbAspectProvider: ThumbAspectProvider,
    val backDialogProvider: PopUpDialogProvider,
) : EditorBaseViewModel(), VideoThumbsMessageConsumer {

    /**
     * The three delays are grace periods. Each WaitingState for slow work is emitted only if the
     * work is still running when its delay expires. The delayed job is cancelled when the work
     * ends first.
     */
    companion object {
        const val TAG = "EditorViewModel"
        private const val DRAFT_SAVING_NOTIFY_DELAY_MS = 300L
        private const val EFFECTS_LOADING_NOTIFY_DELAY_MS = 100L
        private const val EFFECT_ACTIVATION_NOTIFY_DELAY_MS = 200L
    }

    /**
     * Each flag needs both the configuration switch and actual content or renderer support. They
     * are evaluated once at construction, so later changes to editorEffects or the renderer
     * factory are not reflected.
     */
    val supportsVisualEffects = editorConfig.editorSupportsVisualEffects && editorEffects.visual.isNotEmpty()
    val supportsTimeEffects = editorConfig.editorSupportsTimeEffects && editorEffects.time.isNotEmpty()
    val supportsMaskEffects = editorConfig.editorSupportsMaskEffects && maskRenderFactory.supportsMaskRendering()

    /**
     * Nothing loads until first access. The first access starts one IO coroutine, and every later
     * await shares its Deferred. onStart touches both getters to begin loading early.
     */
    val visualEffectsAsync by lazy {
        viewModelScope.async(CoroutineDispatcherProvider.IO) {
            loadVisualEffects()
        }
    }

    val timeEffectsAsync by lazy {
        viewModelScope.async(CoroutineDispatcherProvider.IO) {
            loadTimeEffects()
        }
    }

    /**
     * Passed straight through from the AR effect handler.
     */
    val effectErrorData: LiveData<Event<Exception>> = arEffectHandler.effectErrorData
    /**
     * Delayed-notification jobs: each is cancelled before a new one is launched, so only one
     * pending notice of each kind exists.
     */
    private var effectWaitActivationJob: Job? = null
    private var draftWaitSavingJob: Job? = null
    /**
     * closeDraftJob and clearDataJob stay non-null after launch until onBack clears them on
     * completion. shouldCloseDraft and shouldClearData rely on that to keep the work from starting
     * twice.
     */
    private var closeDraftJob: Job? = null
    private var clearDataJob: Job? = null
    var effectsWaitLoadingJob: Job? = null
    /**
     * Tracks the actions of the current visual, time or mask editing pass. prepareEditorEffects
     * replaces it for each effect type and sets it to null for colour; callers here treat null as
     * no applied effects.
     */
    var actionEffectsHelper: ActionEffectsHelper? = null

    /**
     * Turned off by clearCurrentSession and back on by onStart. While it is off,
     * serializeAllEffects does nothing, including the action passed to it.
     */
    var effectsSerializationEnabled = true
    /**
     * While this is true, notifyAppliedEffectStatesChanged returns at once, so restoring many
     * effects does not publish a state for each one.
     */
    val isEffectRestorationInProgress = AtomicBoolean(false)

    /**
     * Posted from notifyAppliedEffectStatesChanged, which repository callbacks and editing methods
     * call.
     */
    val appliedEffectsStateData = MutableLiveData<AppliedEffectsState>()
    val restoredColorEffectData = MutableLiveData<Event<String>>()
    /**
     * Last position reported by the player. It is the start and stop point when applying effects
     * and the resume position in onStart.
     */
    val editorPositionUpdateData = MutableLiveData<Int>()
    /**
     * Uuid of the effect being recorded, or null. startApplyingEffect sets it; it is cleared when
     * applying stops or the effect is removed.
     */
    val editorApplyingEffect: MutableLiveData<UUID> = MutableLiveData<UUID>()
    val editorTotalDurationData: MutableLiveData<Int> = MutableLiveData<Int>()
    val effectsAppliedData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val playerExceptionData: MutableLiveData<Event<PlaybackError>> =
        MutableLiveData<Event<PlaybackError>>()

    /**
     * Assigned in init from a mediator that merges the checkable LUT list with a pending restored
     * colour name.
     */
    @Suppress("JoinDeclarationAndAssignment")
    val colorEffectData: MediatorLiveData<List<CheckableArEffect>>

    val effectsData = MediatorLiveData<EffectsData>()
    val textFontsData = MutableLiveData<List<TextOnVideoTypeface>>()
    /**
     * Play state as the UI sees it; togglePlay treats only PAUSED as paused.
     */
    val playState = MutableLiveData<PlayState>()
    /**
     * Publishes the timeline history of the effect type being edited. Each stack level is the full
     * list of entry positions after one more effect.
     */
    val effectHistoryData = MutableLiveData<Stack<ArrayList<TimeLineEntryPosition>>>()
    /**
     * Changes here assign a new set, so observers get notified even when an element is replaced.
     */
    val objectsEffectsData = MutableLiveData<Set<ObjectEffect>>(emptySet())

    /**
     * Private history per effect type. getEffectsHistoryStack looks these up by the drawable type
     * ids 1, 3 and 4; getEffectsHistory and handleAppliedEffects use the screen ids 2001, 2002 and
     * 1001.
     */
    private var visualEffectsHistoryStack = Stack<ArrayList<TimeLineEntryPosition>>()
    private var maskEffectsHistoryStack = Stack<ArrayList<TimeLineEntryPosition>>()
    private var timeEffectsHistoryStack = Stack<ArrayList<TimeLineEntryPosition>>()

    val interactionOnVideoJustAdded = MutableLiveData<Event<InteractionOnVideoType>>()
    val actionEventData = MutableLiveData<Event<NotEnoughSpaceEvent>>()

    /**
     * Latest snapshot of all effects. serializeAllEffects fills it, or onStart fills it from the
     * session when it is empty. restoreEffects does nothing while it is null.
     */
    var serializedEffects: SessionJsonSerializer.SerializedEditorEffects? = null

    /**
     * One matrix reused as scratch by every setCoordinates call in this class.
     */
    private val transformationMatrix = Matrix()
    /**
     * Starts as the handler's normal LUT and is captured again from lastLutEffect when colour
     * editing is prepared.
     */
    var lastColorEffect: ArEffect
    private val durationHelper = DurationHelper()
    private val _screenViewportData: MutableLiveData<GlViewport> = MutableLiveData<GlViewport>()
    /**
     * Zero by zero until setObjectEffectAreaSize is called.
     */
    private var objectEffectAreaSize: Size = Size(0, 0)
    /**
     * Handler from thumbCollectorsCache for the current thumbnail request. stopVideoThumbsThread
     * stops its collection but keeps the reference.
     */
    private var thumbsCollectorHandler: ThumbCollectorHandler? = null

    /**
     * Constructed with this view model as the consumer that receives thumbnails and metadata.
     */
    private val thumbsMessageHandler = VideoThumbsMessageHandler(this)
    val thumbsMetaData = MutableLiveData<ThumbCollectorThread.ResultVideoThumbsMeta>()
    /**
     * Index of each video range's first thumbnail in the flattened thumbnail list, rebuilt by
     * handleVideoThumbsMeta.
     */
    private var thumbnailsStartIndices: Map<ParcelUuid, Int> = emptyMap()

    /**
     * Replays the latest thumbnail list to new collectors. With DROP_OLDEST, tryEmit never fails,
     * so a burst of results keeps only the newest list.
     */
    private val _thumbnailsBitmapData: MutableSharedFlow<List<Bitmap>> = MutableSharedFlow(
        replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Pending LUT insertion. putLutEffect cancels it first, so only the latest colour choice is
     * added.
     */
    private var putLutJob: Job? = null
    var videoPlayer: VideoPlayer? = null
    /**
     * Uuid of an applied effect whose stop is deferred. stopApplyingEffect or the FINISHED branch
     * of the playerState collector completes it.
     */
    var applyingEffectToStop: UUID? = null
    /**
     * Mirrors the player's state from the callback. It drives the waiting state in init and the
     * branch taken in stopApplyingEffect.
     */
    private val playerState = MutableStateFlow(PlayerState.IDLE)

    /**
     * LiveData updates here use postValue, which accepts calls from any thread, and the state goes
     * into a StateFlow.
     */
    private val videoPlayerCallback = object : VideoPlayer.Callback {
        override fun onPlayStateChanged(state: PlayerState) {
            playerState.value = state
        }

        override fun onVideoPositionChanged(positionMs: Int) {
            editorPositionUpdateData.postValue(positionMs)
        }

        override fun onViewportChanged(viewport: GlViewport) {
            _screenViewportData.postValue(viewport)
        }

        override fun onVideoPlaybackError(error: PlaybackError) {
            Log.e(TAG, "Playback error: $error")
            playerExceptionData.postValue(Event(error))
        }
    }

    /**
     * Pauses and resumes playback around mask activation while an effect is being applied.
     */
    private val maskEffectsListener = object : VideoPlayer.MaskEffectsListener {
        // Records the latest mask path on every call. Only while an effect is being applied does
        // it pause playback and, if activation is still running after the delay, report
        // EffectActivation.
        override fun onEffectInitialActivationStart(path: String) {
            lastActivatedMaskEffect = path
            if (editorApplyingEffect.value != null) {
                videoPlayer?.pause()
                effectWaitActivationJob?.cancel()
                effectWaitActivationJob = viewModelScope.launch {
                    delay(EFFECT_ACTIVATION_NOTIFY_DELAY_MS)
                    _waitingState.value = WaitingState.EffectActivation
                }
            }
        }

        // Playback resumes only for the most recently started mask. If an earlier activation
        // finishes while a later one is pending, the player stays paused.
        override fun onEffectInitialActivationDone(path: String) {
            effectWaitActivationJob?.cancel()
            _waitingState.value = WaitingState.EffectActivated
            if (editorApplyingEffect.value != null) {
                if (path == lastActivatedMaskEffect) {
                    videoPlayer?.play(false)
                }
            }
        }
    }

    /**
     * Read once from the license when the view model is created.
     */
    val supportsPixelateEffects: Boolean =
        EditorLicenseManager.license.supportsPixelateEffects

    /**
     * Runs on each repository change, but effects are pushed only to a bound, prepared player.
     * onOpen and onReOpen send the full lists when they bind.
     */
    private val onEffectsChangedCallback: (effects: Effects) -> Unit = { effects ->
        videoPlayer?.run {
            if (isPrepared) {
                setEffects(effects.toList())
                if (!isEffectRestorationInProgress.get()) {
                    notifyAppliedEffectStatesChanged()
                }
            }
        }
    }
    /**
     * Same gating for music: only a prepared player receives the new list.
     */
    private val onMusicEffectsChangedCallback: (music: List<MusicEffect>) -> Unit = { music ->
        videoPlayer?.run {
            if (isPrepared) {
                setMusicEffects(music)
            }
        }
    }

    // Keeps the AR masks observed until they are available for restoring mask effects
    val maskEffectsDeserialization = EditorViewModelMaskEffectsDeserialization(this).also { deserialization ->
        val data = deserialization.nonNull()
        data.observeForever(object : Observer<Event<Unit>> {
            override fun onChanged(value: Event<Unit>) {
                // The one-shot observer removes itself on the first restore event passed through
                // nonNull(), which lets the mediator stop observing arMasksData.
                data.removeObserver(this)
            }
        })
    }

    /**
     * Path from the latest onEffectInitialActivationStart, compared against the path reported on
     * completion.
     */
    private var lastActivatedMaskEffect: String? = null

    private val _nextActionData = MutableLiveData<Event<EditorNextAction>>()
    val nextActionData: LiveData<Event<EditorNextAction>>
        get() = _nextActionData

    /**
     * Mutable flow exposed publicly; waitingState is its read-only view. It is written here from
     * both Main and IO coroutines.
     */
    val _waitingState = MutableStateFlow<WaitingState>(WaitingState.Idle)
    val waitingState: StateFlow<WaitingState>
        get() = _waitingState.asStateFlow()

    /**
     * Multi-line dump of the editor configuration. Some labels differ from the property they
     * print, such as trimmerMaxVideoSources for maxMediaSources.
     */
    val formattedConfig: String
        get() = """EditorConfig {
        minTotalVideoDurationMs: ${editorConfig.minTotalVideoDurationMs}
        maxTotalVideoDurationMs: ${editorConfig.maxTotalVideoDurationMs}
        trimmerMaxVideoSources: ${editorConfig.maxMediaSources}
        trimmerMinSourceVideoDurationMs: ${editorConfig.trimmerMinSourceVideoDurationMs}
        slideShowSourceVideoDurationMs: ${editorConfig.slideShowSourceVideoDurationMs}
        editorSupportsTimeEffects: ${editorConfig.editorSupportsTimeEffects}
        editorSupportsVisualEffects: ${editorConfig.editorSupportsVisualEffects}
        editorSupportsMusicMixer: ${editorConfig.editorSupportsMusicMixer}
        editorFenriroColorEffectsAssetsPath: ${editorConfig.editorFenriroColorEffectsAssetsPath}
        textOnVideoMaxSymbols: ${editorConfig.textOnVideoMaxSymbols}
        hasQuestionOnVideo: ${editorConfig.supportsInteractionQuestion}
        hasQuizOnVideo: ${editorConfig.supportsInteractionQuiz}
        hasInterestOnVideo: ${editorConfig.supportsInteractionInterest}
        hasPollOnVideo: ${editorConfig.supportsInteractionPoll}
}"""

    /**
     * Builds colorEffectData and starts collecting player states for the lifetime of
     * viewModelScope.
     */
    init {
        with(MediatorLiveData<List<CheckableArEffect>>()) {
            var lastRestoredColorEffect: String? = null
            var lastCheckableColorEffects: List<CheckableArEffect>? = null

            // When both a pending restored name and a list exist, the first effect with that name
            // is selected and applied as a LUT, the name is cleared, and no list value is set on
            // this pass. With no match, the list is published and the name stays pending for the
            // next list. Example: name X arrives before any list, stays pending, and is applied
            // once a list containing X comes in.
            fun updateData() {
                if (lastCheckableColorEffects != null && lastRestoredColorEffect != null) {
                    lastCheckableColorEffects?.firstOrNull { it.arEffect.name == lastRestoredColorEffect }?.apply {
                        lastRestoredColorEffect = null
                        CheckableArEffect(arEffect, false, false).also {
                            setLastLutEffect(it)
                            putLutEffect(it.arEffect)
                        }
                    } ?: run {
                        value = lastCheckableColorEffects
                    }
                } else {
                    value = lastCheckableColorEffects
                }
            }

            // An event that was already handled yields no name, which clears any pending one.
            addSource(restoredColorEffectData) {
                lastRestoredColorEffect = it.contentIfNotHandled
                updateData()
            }

            addSource(arEffectHandler.checkableLutsData) {
                lastCheckableColorEffects = it
                updateData()
            }
            colorEffectData = this
        }
        lastColorEffect = arEffectHandler.normalLutEffect

        // Runs on Main; collect keeps going until viewModelScope is cancelled.
        viewModelScope.launch(CoroutineDispatcherProvider.main) {
            playerState.collect { state ->
                when (state) {
                    PlayerState.PLAYING,
                    PlayerState.BUFFERING -> {
                        // Playback has started, so the delayed EffectsLoading notice is dropped. A
                        // loading state already shown is closed with EffectsLoaded before the
                        // state goes to Idle.
                        effectsWaitLoadingJob?.cancel()
                        if (_waitingState.value == WaitingState.EffectsLoading) {
                            _waitingState.value = WaitingState.EffectsLoaded
                        }
                        // Idle is set on every PLAYING or BUFFERING state, which also replaces any
                        // draft or activation state.
                        _waitingState.value = WaitingState.Idle
                    }
                    PlayerState.FINISHED -> {
                        // A parked stop, if any, is finished here.
                        if (applyingEffectToStop != null) {
                            stopApplyingEffectInternal(applyingEffectToStop!!)
                            applyingEffectToStop = null
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * False when no helper exists, as after preparing colour effects.
     */
    private fun checkForAppliedEffectsOfType(effectType: Int) {
        effectsAppliedData.value =
            actionEffectsHelper?.containsAppliedEffectsOfType(effectType) ?: false
    }

    /**
     * Cancels the helper's pending actions before dropping all three histories. Unlike
     * resetEffects, this leaves the repository and object effects in place.
     */
    internal fun clearEffectsHistoryStack() {
        actionEffectsHelper?.cancel()
        timeEffectsHistoryStack.clear()
        visualEffectsHistoryStack.clear()
        maskEffectsHistoryStack.clear()
    }

    /**
     * With update, the DraftSaving notice is armed first, and DraftClosed is set only inside the
     * serialization callback, after the draft is saved or updated. Without update, DraftClosed is
     * set at once. closeDraftJob completes when its body ends, which for update is as soon as
     * serializeAllEffects has launched its own coroutine.
     */
    fun closeDraft(update: Boolean = false) {
        if (update) {
            launchDraftSavingNotifyJob()
        }
        closeDraftJob = viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            if (update) {
                withContext(CoroutineDispatcherProvider.main) {
                    serializeAllEffects {
                        if (shouldUpdateCurrentDraft()) updateCurrentDraft() else saveCurrentDraft()
                        _waitingState.value = WaitingState.DraftClosed
                    }
                }
            } else {
                _waitingState.value = WaitingState.DraftClosed
            }
        }
    }

    /**
     * True when any timed effect is in the repository, any object effect exists, music is applied
     * or the video volume was changed.
     */
    internal fun containEffects(): Boolean {
        return effectsRepository.containsEditorEffects() ||
                !objectsEffectsData.value.isNullOrEmpty() ||
                getAppliedMusicEffects().isNotEmpty() ||
                effectsRepository.videoVolumeHasChanged()
    }

    internal fun containsInteractionEffect(): Boolean {
        return getCurrentObjectEffects().any { it is ObjectEffect.InteractionEffect }
    }

    /**
     * Rebuilds a timed effect from saved params and records it in the matching history stack.
     * Returns null when the type has no provider or history stack, or when the drawable is neither
     * visual nor speed. Each call pushes a copy of the top level plus the new entry, so after two
     * effects the stack is [[e1], [e1, e2]]. Entry bounds are fractions of the total: start 2000
     * ms and length 3000 ms with a 10000 ms total give 0.2 to 0.5. durationHelper must already
     * hold the video ranges.
     */
    internal fun convertToTypedEffect(effectInfo: SerializableTimedEffectParams): TypedTimedEffect<*>? {
        val effectProvider = getEffectProvider(effectInfo)
        val effectsHistoryStack = getEffectsHistoryStack(effectInfo.type)
        // Returning here leaves the history untouched.
        if (effectProvider == null || effectsHistoryStack == null) return null
        val drawable = effectProvider.provide()
        val effect = when (drawable) {
            is VisualEffectDrawable -> createVisualTypedEffect(
                drawable = drawable,
                startMs = effectInfo.startOnTimelineMs.toInt(),
                durationMs = effectInfo.effectDurationMs.toInt()
            )

            is SpeedEffectDrawable -> createSpeedTypedEffect(
                drawable = drawable,
                startMs = effectInfo.startOnTimelineMs.toInt(),
                durationMs = effectInfo.effectDurationMs.toInt()
            )

            else -> return null
        }
        // Transitions (type 8) get no position in the timeline history
        if (effect.drawable.type == 8) return effect
        // Entry colour comes from a VideoEffectProvider's colour resource, from a colour generated
        // from the URI for mask drawables, or is transparent otherwise. provide() builds a fresh
        // drawable just for this check.
        val entryPosition = TimeLineEntryPosition(
            effect.startTotal / durationHelper.totalDuration.toFloat(),
            (effectInfo.startOnTimelineMs + effectInfo.effectDurationMs) / durationHelper.totalDuration.toFloat(),
            when (effectProvider) {
                is VideoEffectProvider -> ContextCompat.getColor(context, effectProvider.colorRes)
                else -> when (val providedDrawable = effectProvider.provide()) {
                    is MaskDrawable -> colorGenerator.generateColor(providedDrawable.effectUri.toString())
                    else -> ContextCompat.getColor(context, R.color.transparent)
                }
            }
        )
        effectsHistoryStack.add(
            if (effectsHistoryStack.isEmpty()) arrayListOf<TimeLineEntryPosition>()
            else effectsHistoryStack.peek().deepCopy()
        ).also {
            effectsHistoryStack.peek()?.add(entryPosition)
        }
        return effect
    }

    /**
     * Converts timeline positions to time bundles through durationHelper. The end is start plus
     * duration; for example, 1500 and 2000 give an end of 3500.
     */
    private fun createSpeedTypedEffect(
        drawable: SpeedEffectDrawable,
        startMs: Int,
        durationMs: Int
    ): SpeedTimedEffect {
        val startTime = durationHelper.getTimeBundleFromTotalPosition(startMs)
        val endMs = startMs + durationMs
        val endTime = durationHelper.getTimeBundleFromTotalPosition(endMs)
        return SpeedTimedEffect(drawable, startTime, startMs, endTime, endMs)
    }

    /**
     * Same conversion as for speed effects, used by every visual effect built here, including
     * text, sticker and pixelate effects.
     */
    private fun createVisualTypedEffect(
        drawable: VisualEffectDrawable,
        startMs: Int,
        durationMs: Int
    ): VisualTimedEffect {
        val startTime = durationHelper.getTimeBundleFromTotalPosition(startMs)
        val endMs = startMs + durationMs
        val endTime = durationHelper.getTimeBundleFromTotalPosition(endMs)
        return VisualTimedEffect(drawable, startTime, startMs, endTime, endMs)
    }

    /**
     * Deletes the first file in the movies storage whose name without extension is the effect's
     * uuid. If there is no such file, or the directory cannot be listed, nothing happens.
     */
    private fun deleteEffectFile(effect: TimedEffect) {
        sessionHelper.moviesStorage.listFiles()
            ?.find { it.nameWithoutExtension == effect.uuid.toString() }
            ?.delete()
    }

    /**
     * Looks the uuid up in the helper's current effects, so only effects it still holds can be
     * restored; otherwise the block is skipped.
     */
    private fun findEffectToRestore(uuid: UUID, block: (TypedTimedEffect<*>) -> Unit) {
        actionEffectsHelper?.currentEffects?.findEffectByUuid(uuid)?.let { effect ->
            block(effect)
        }
    }

    internal fun getAppliedMusicEffects(): List<MusicEffect> {
        return effectsRepository.musicEffects
    }

    /** Aspect ratio from the session's aspect settings, or the provider's one when none is set */
    private val aspectRatio: AspectRatio
        get() = sessionHelper.aspectSettings?.aspectRatio ?: aspectRatioProvider.provide()

    /**
     * Ids 2001, 2002 and 1001 map to the repository's visual, time and mask effects; any other id
     * gives an empty stack.
     */
    private fun getCurrentEffectsByType(effectTypeId: Int): Stack<TypedTimedEffect<*>> {
        return when (effectTypeId) {
            2001 -> effectsRepository.visualEffects()
            2002 -> effectsRepository.timeEffects()
            1001 -> effectsRepository.maskEffects()
            else -> Stack()
        }
    }

    private fun getCurrentObjectEffects(): Collection<ObjectEffect> {
        return objectsEffectsData.value ?: emptyList()
    }

    private fun getCurrentPixelateEffects(): List<ObjectEffect.PixelateEffect> {
        return getCurrentObjectEffects()
            .mapNotNull { it as? ObjectEffect.PixelateEffect }
    }

    /**
     * Finds the provider whose freshly provided drawable has the saved simple class name. Masks
     * match by URI against the masks loaded so far, so a mask saved before arMasksData contains it
     * yields null. Unknown types also yield null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getEffectProvider(effectInfo: SerializableTimedEffectParams): EffectProvider<EffectDrawable>? {
        return when (effectInfo.type) {
            // Visual
            1 -> editorEffects.visual.find { it.provide().javaClass.simpleName == effectInfo.drawableClassName }
            // Transition
            8 -> editorEffects.transitions.find { it.provide().javaClass.simpleName == effectInfo.drawableClassName }
            // Time
            3 -> editorEffects.time.find { it.provide().javaClass.simpleName == effectInfo.drawableClassName }
            // Mask
            4 -> (arEffectHandler.arMasksData.value ?: emptyList())
                .firstOrNull { it.effectUri.toString() == effectInfo.additionalInfo }
                ?.let { effect ->
                    object : EffectProvider<EffectDrawable> {
                        override fun provide(): EffectDrawable = MaskDrawable(effect.effectUri)
                    }
                }
            else -> null
        }
    }

    /**
     * Returns deepCopy() results rather than the private stacks, for publishing in
     * effectHistoryData.
     */
    private fun getEffectsHistory(effectTypeId: Int): Stack<ArrayList<TimeLineEntryPosition>> {
        return when (effectTypeId) {
            2001 -> visualEffectsHistoryStack.deepCopy()
            2002 -> timeEffectsHistoryStack.deepCopy()
            1001 -> maskEffectsHistoryStack.deepCopy()
            else -> Stack()
        }
    }

    /**
     * Type 8 gets a throwaway stack so conversion does not return null, though
     * convertToTypedEffect returns before touching it. Other unknown types give null.
     */
    private fun getEffectsHistoryStack(type: Int): Stack<ArrayList<TimeLineEntryPosition>>? {
        return when (type) {
            1 -> visualEffectsHistoryStack
            3 -> timeEffectsHistoryStack
            4 -> maskEffectsHistoryStack
            8 -> Stack()
            else -> null
        }
    }

    /**
     * Only EditorMusicEffect entries are reported; a null type keeps all of them.
     */
    fun getMusicTrackData(type: MusicEffectType? = null): List<TrackData> {
        val editorMusicEffects = getAppliedMusicEffects()
            .filterIsInstance<EditorMusicEffect>()

        return editorMusicEffects.filter { type == null || it.type == type }
            .map { trackData ->
                TrackData(
                    id = trackData.uuid.uuid,
                    title = trackData.sourceTitle,
                    localUri = trackData.sourceUri,
                    artist = trackData.sourceArtist
                )
            }
    }

    /**
     * Loads the saved mask bitmap on IO. On any failure the error is logged and the mask is
     * redrawn from the saved coordinates at preferredVideoSize. If the shape is neither circle nor
     * square, null is returned instead.
     */
    internal suspend fun getPixelateMaskBitmap(effect: SerializableObjectEffectParams.Pixelate): Bitmap? =
        withContext(CoroutineDispatcherProvider.IO) {
            try {
                sessionHelper.getPixelateMaskBitmap(effect.bitmapUri)
            } catch (ex: Exception) {
                Log.w(TAG, ex)

                // The shape is derived again because the fallback draws the mask from coordinates
                // and shape.
                val shapeType = when {
                    ObjectEffect.PixelateEffect.ShapeType.isCircle(effect.type) -> ObjectEffect.PixelateEffect.ShapeType.Circle
                    ObjectEffect.PixelateEffect.ShapeType.isSquare(effect.type) -> ObjectEffect.PixelateEffect.ShapeType.Square
                    else -> return@withContext null
                }

                createPixelateMaskBitmap(
                    preferredVideoSize.width,
                    preferredVideoSize.height,
                    effect.coordinatesParams,
                    shapeType
                )
            }
        }

    /**
     * Calling either getter starts the lazy load if it has not started yet.
     */
    internal fun getTimeEffectsAsync(): Deferred<List<Effect>> = timeEffectsAsync

    internal fun getVisualEffectsAsync(): Deferred<List<Effect>> = visualEffectsAsync

    /**
     * Marks the sticker as hi-res by replacing it in a copy of the set. If it was removed in the
     * meantime, nothing changes.
     */
    internal fun handleLoadHiResStickerResult(effectUuid: ParcelUuid) {
        val currentObjects = objectsEffectsData.value?.toMutableSet() ?: mutableSetOf()
        val stickerEffect = findObjectEffectByUuid(effectUuid) as? ObjectEffect.StickerEffect ?: return
        currentObjects.replace(stickerEffect.copy(isHiRes = true))
        objectsEffectsData.value = currentObjects
    }

    /**
     * Sums playback durations and takes the highest speed across ranges. The list must not be
     * empty, since maxOf throws on an empty collection.
     */
    private fun hasEnoughSpaceForExport(videoRangeList: VideoRangeList): Boolean {
        val videoDuration = videoRangeList.data.sumOf { it.providePlaybackDurationMs() }
        val maxSpeed = videoRangeList.data.maxOf { it.speed }
        return sessionHelper.hasEnoughSpace(videoDuration, maxSpeed)
    }

    /**
     * Cancels any earlier notice. DraftSaving appears only if saving lasts longer than the delay,
     * since saveCurrentDraft cancels the job when it is done.
     */
    private fun launchDraftSavingNotifyJob() {
        draftWaitSavingJob?.cancel()
        draftWaitSavingJob = viewModelScope.launch {
            delay(DRAFT_SAVING_NOTIFY_DELAY_MS)
            _waitingState.value = WaitingState.DraftSaving
        }
    }

    /**
     * Publishes an empty, not-ready list at once so stale effects disappear, then fills it in a
     * coroutine. For visual and time effects, EffectsLoading appears only if loading takes longer
     * than the delay; a load finishing in 40 ms cancels the notice, yet EffectsLoaded is still
     * set. Mask effects are whatever AR masks exist at the moment of the call.
     */
    private fun loadEffects(effectTypeId: Int) {
        effectsData.value = EffectsData(emptyList(), false)
        viewModelScope.launch {
            val effects: List<Effect>
            // Visual (2001) and time (2002) effects are loaded asynchronously
            val isAsyncEffectsType = effectTypeId == 2001 || effectTypeId == 2002
            if (isAsyncEffectsType) {
                effectsWaitLoadingJob?.cancel()
                effectsWaitLoadingJob = launch {
                    delay(EFFECTS_LOADING_NOTIFY_DELAY_MS)
                    _waitingState.value = WaitingState.EffectsLoading
                }
            }
            // Unsupported types resolve to an empty list without awaiting, so the lazy loads are
            // not started from here.
            effects = when (effectTypeId) {
                2001 -> {
                    if (supportsVisualEffects) visualEffectsAsync.await() else emptyList()
                }
                2002 -> {
                    if (supportsTimeEffects) timeEffectsAsync.await() else emptyList()
                }
                1001 ->
                    if (supportsMaskEffects) {
                        arEffectHandler.arMasksData.value ?: emptyList()
                    } else {
                        emptyList()
                    }

                else -> emptyList()
            }

            withContext(CoroutineDispatcherProvider.main) {
                effectsData.value = EffectsData(effects, true)

                if (isAsyncEffectsType) {
                    effectsWaitLoadingJob?.cancel()
                    _waitingState.value = WaitingState.EffectsLoaded
                }
            }
        }
    }

    /**
     * On failure the error is only logged and the sticker stays as it was. A null url is passed on
     * as an empty string.
     */
    private fun loadHiResGif(effectUuid: ParcelUuid, sourceUri: Uri, url: String?) {
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            try {
                stickerLoader.loadStickerFile(sourceUri.toFile(), url.orEmpty())
                withContext(CoroutineDispatcherProvider.main) {
                    handleLoadHiResStickerResult(effectUuid)
                }
            } catch (e: Exception) {
                Log.w(TAG, e)
            }
        }
    }

    /**
     * The helper is built from the repository's current effects of this type before the list loads
     * and the history is published.
     */
    private fun loadPreviousEffects(effectTypeId: Int, drawTypeId: Int) {
        actionEffectsHelper = ActionEffectsHelper(getCurrentEffectsByType(effectTypeId), drawTypeId)
        loadEffects(effectTypeId)
        effectHistoryData.value = getEffectsHistory(effectTypeId)
    }

    /**
     * Uses postValue, so it can be called off Main. Nothing is posted while restoration is in
     * progress.
     */
    private fun notifyAppliedEffectStatesChanged() {
        if (isEffectRestorationInProgress.get()) return

        appliedEffectsStateData.postValue(
            AppliedEffectsState(
                containsColor = effectsRepository.containsColorEffect(),
                containsVisual = effectsRepository.containsVisualEffect(),
                containsTime = effectsRepository.containsTimeEffect(),
                containsMask = effectsRepository.containsMaskEffect(),
                containsMusic = getAppliedMusicEffects().isNotEmpty() || effectsRepository.videoVolumeHasChanged(),
                containsText = effectsRepository.containsTextEffect(),
                containsSticker = effectsRepository.containsStickerEffect(),
                containsInteraction = containsInteractionEffect(),
                containsPixelate = effectsRepository.containsPixelateEffect()
            )
        )
    }

    private fun notifyAppliedEffectsChanged() {
        effectsAppliedData.value = actionEffectsHelper?.containsAppliedEffects() ?: false
    }

    private fun notifyPlayState(state: PlayState) {
        playState.value = state
    }

    /**
     * Adds a text effect covering the whole video, centred by default; an unknown total duration
     * gives length 0. Unlike a bare putTextEffect call, the result is added to the repository
     * here.
     */
    fun putFullRangedTextEffect(
        bitmap: Bitmap,
        appearanceParams: TextOnVideoAppearanceParams,
        scale: Float,
        coordinatesParams: ObjectEffectCoordinatesParams = getCenterEffectCoordinatesParams(
            effectWidth = bitmap.width,
            effectHeight = bitmap.height,
            videoSize = preferredVideoSize,
            scale = scale
        )
    ) {
        val effect = putTextEffect(
            ParcelUuid(UUID.randomUUID()),
            bitmap,
            appearanceParams,
            coordinatesParams,
            0L,
            editorTotalDurationData.value?.toLong() ?: 0L,
            0,
            System.currentTimeMillis()
        )
        effectsRepository.addEffect(effect)
    }

    /**
     * Returns null without changing anything for an unknown shape type. Otherwise the pixelate
     * effect joins objectsEffectsData and a visual timed effect is returned, which the caller adds
     * to the repository.
     */
    internal fun putPixelateEffect(
        parcelUuid: ParcelUuid,
        maskBitmap: Bitmap,
        coordinatesParams: ObjectEffectCoordinatesParams,
        startOnTimelineMs: Long,
        effectDurationMs: Long,
        timelineIndex: Int,
        creationTimestampMs: Long,
        title: String,
        titleIndex: Int,
        type: String,
        squareSize: Int,
    ): VisualTimedEffect? {
        val shapeType = when {
            ObjectEffect.PixelateEffect.ShapeType.isCircle(type) -> ObjectEffect.PixelateEffect.ShapeType.Circle
            ObjectEffect.PixelateEffect.ShapeType.isSquare(type) -> ObjectEffect.PixelateEffect.ShapeType.Square
            else -> return null
        }

        val pixelateEffect = ObjectEffect.PixelateEffect(
            parcelUuid,
            startOnTimelineMs,
            effectDurationMs,
            timelineIndex,
            coordinatesParams,
            creationTimestampMs,
            false,
            title,
            titleIndex,
            shapeType,
            maskBitmap,
            squareSize,
        )
        // A new set is assigned so observers see a change; the null branch starts a new set.
        objectsEffectsData.value = objectsEffectsData.value?.plus(pixelateEffect)
            ?: setOf(pixelateEffect)

        val rectParams = RectParams().apply {
            setCoordinates(
                coordinatesParams.x, coordinatesParams.y,
                coordinatesParams.width, coordinatesParams.height,
                coordinatesParams.scale, coordinatesParams.rotation,
                transformationMatrix
            )
        }

        val effectDrawable = VideoEffectsHelper.createPixelateEffect(
            parcelUuid.uuid,
            maskBitmap,
            rectParams,
            squareSize,
        )

        return createVisualTypedEffect(effectDrawable, startOnTimelineMs.toInt(), effectDurationMs.toInt())
    }

    /**
     * Same contract as putPixelateEffect: the object effect is stored and the timed effect is
     * returned for the caller to add. A sticker that is not yet hi-res also starts its hi-res
     * download.
     */
    internal fun putStickerEffect(
        parcelUuid: ParcelUuid,
        stickerUri: Uri,
        coordinatesParams: ObjectEffectCoordinatesParams,
        title: String,
        startOnTimelineMs: Long,
        effectDurationMs: Long,
        timelineIndex: Int,
        creationTimestampMs: Long,
        isHiRes: Boolean,
        hiResUrl: String?,
    ): VisualTimedEffect {
        val editorObjectEffects = objectsEffectsData.value?.toMutableSet() ?: mutableSetOf()
        val rectParams = RectParams()
        val effectDrawable = VideoEffectsHelper.createGifEffect(parcelUuid.uuid, stickerUri, rectParams)
        val stickerEffect = ObjectEffect.StickerEffect(
            parcelUuid,
            startOnTimelineMs,
            effectDurationMs,
            timelineIndex,
            coordinatesParams,
            creationTimestampMs,
            stickerUri,
            isHiRes,
            title,
            hiResUrl.orEmpty()
        )
        rectParams.setCoordinates(
            coordinatesParams.x, coordinatesParams.y,
            coordinatesParams.width, coordinatesParams.height,
            coordinatesParams.scale, coordinatesParams.rotation,
            transformationMatrix
        )
        editorObjectEffects.add(stickerEffect)
        objectsEffectsData.value = editorObjectEffects

        if (!isHiRes) {
            loadHiResGif(parcelUuid, stickerUri, hiResUrl)
        }
        return createVisualTypedEffect(effectDrawable, startOnTimelineMs.toInt(), effectDurationMs.toInt())
    }

    /**
     * Creates the drawable and object effect for a text bitmap and returns the timed effect
     * without adding it to the repository.
     */
    internal fun putTextEffect(
        parcelUuid: ParcelUuid,
        bitmap: Bitmap,
        appearanceParams: TextOnVideoAppearanceParams,
        coordinatesParams: ObjectEffectCoordinatesParams,
        startOnTimelineMs: Long,
        effectDurationMs: Long,
        timelineIndex: Int,
        creationTimestampMs: Long
    ): VisualTimedEffect {
        val rectParams = RectParams()
        val effectDrawable = VideoEffectsHelper.createTextEffect(
            parcelUuid.uuid,
            bitmap,
            rectParams
        )

        val editorTextEffect = ObjectEffect.TextEffect(
            parcelUuid,
            startOnTimelineMs,
            effectDurationMs,
            timelineIndex,
            coordinatesParams,
            creationTimestampMs,
            appearanceParams,
            bitmap
        )

        rectParams.setCoordinates(
            coordinatesParams.x, coordinatesParams.y,
            coordinatesParams.width, coordinatesParams.height,
            coordinatesParams.scale, coordinatesParams.rotation,
            transformationMatrix
        )

        objectsEffectsData.value = objectsEffectsData.value?.plus(editorTextEffect)
            ?: setOf(editorTextEffect)

        return createVisualTypedEffect(
            effectDrawable,
            startOnTimelineMs.toInt(),
            effectDurationMs.toInt()
        )
    }

    /**
     * Interaction effects stay. Every other object effect is removed from the set and the
     * repository, and its file is kept.
     */
    internal fun removeAllObjectEffects() {
        getCurrentObjectEffects()
            .filterNot { it is ObjectEffect.InteractionEffect }
            .forEach { objectEffect ->
                removeObjectEffect(objectEffect)
            }
    }

    /**
     * Clears the repository, the histories and the saved object files, then resets the last LUT.
     * The set and history LiveData are cleared with postValue, so observers see the change later.
     */
    internal fun resetEffects() {
        effectsRepository.reset()
        timeEffectsHistoryStack.clear()
        visualEffectsHistoryStack.clear()
        maskEffectsHistoryStack.clear()
        objectsEffectsData.value?.forEach {
            deleteEffectFile(it)
        }
        objectsEffectsData.postValue(emptySet())
        effectHistoryData.postValue(Stack())
        arEffectHandler.resetLastLutEffect()
    }

    private fun resetLastColorEffect() {
        arEffectHandler.resetLastLutEffect()
    }

    /**
     * Returns the launched job at once, so callers can join it. Restoration runs on Main with the
     * flag set first, so the changes it makes do not publish states. Nothing happens without a
     * snapshot.
     */
    internal suspend fun restoreEffects(): Job = viewModelScope.launch(CoroutineDispatcherProvider.IO) {
        val effects = serializedEffects ?: return@launch
        withContext(CoroutineDispatcherProvider.main) {
            isEffectRestorationInProgress.set(true)
            // Music, volume, colour, timed, mask and object effects (EditorViewModelRestoreEffects.kt).
            restoreEffects(effects)
        }
    }

    // Compares the lists item by item through all properties of T; Uris are compared by their last path segment
    private inline fun <reified T : SerializableEffectParams> List<T>.sameAs(effects: List<T>): Boolean {
        // Different sizes differ at once. zip then pairs items by position, so order matters.
        if (size != effects.size) return false
        // Reflection covers every member property of T, so a newly added property also takes part
        // in the comparison. Two empty lists compare equal.
        val properties = T::class.memberProperties
        return zip(effects).all { (first, second) ->
            properties.all { property ->
                val firstValue = property.get(first)
                val secondValue = property.get(second)
                if (firstValue is Uri && secondValue is Uri) {
                    firstValue.lastPathSegment == secondValue.lastPathSegment
                } else {
                    firstValue == secondValue
                }
            }
        }
    }

    /**
     * Makes a copy of the current draft its parent. The copy gets no parent of its own, the
     * current draft points to it, and updateParentEffects runs while the copy is current, before
     * the original is made current again. The DraftSaving notice is cancelled and DraftSaved is
     * set at the end.
     */
    internal fun saveCurrentDraft() {
        launchDraftSavingNotifyJob()
        val draft = draftManager.copy()
        draftManager.update(draft.copy(parent = null))
        val currentDraft = draftManager.current.value
        draftManager.update(currentDraft.copy(parent = draft))
        draftManager.setCurrentDraft(draft)
        sessionProvider.updateParentEffects(sessionHelper.sessionParamsFile)
        draftManager.setCurrentDraft(currentDraft)
        draftWaitSavingJob?.cancel()
        _waitingState.value = WaitingState.DraftSaved
    }

    /**
     * Builds the snapshot on IO from the last LUT name, video volume, music, object effects and
     * timed effects. It stores the snapshot in serializedEffects and the session, then runs action
     * on Main.
     */
    internal fun serializeAllEffects(action: () -> Unit = {}) {
        if (effectsSerializationEnabled) {
            viewModelScope.launch(CoroutineDispatcherProvider.IO) {
                serializedEffects = with(SessionJsonSerializerHelper) {
                    SessionJsonSerializer.SerializedEditorEffects(
                        color = SerializableColorParams(arEffectHandler.lastLutEffect.name),
                        videoVolume = effectsRepository.videoVolume,
                        musicEffects = prepareMusicEffectsForSerialization(effectsRepository.musicEffects),
                        objectEffects = prepareObjectEffectsForSerialization(
                            objectsEffectsData.value ?: emptySet(),
                            sessionHelper
                        ),
                        visualEffects = prepareTimedEffectsForSerialization(effectsRepository.effects)
                    )
                }.also { sessionProvider.setAllEffects(it) }
                // action runs on Main after serializedEffects has been replaced and written to the
                // session file, which a saved draft copies.
                withContext(CoroutineDispatcherProvider.main) { action() }
            }
        }
    }

    private fun serializeEffect(effect: ObjectEffect) {
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            if (effect is ObjectEffect.TextEffect) {
                sessionHelper.saveTextBitmap(effect.uuid, effect.bitmap, true)
            }
        }
    }

    /**
     * Every music effect must be an EditorMusicEffect, since each is cast before copy(). Export
     * also gets the preferred size for the cover frame, the aspect ratio and the optimal editor
     * video size.
     */
    internal fun setExportParams(videoRanges: VideoRangeList) {
        val effectMusicCopy: List<EditorMusicEffect> = effectsRepository
            .musicEffects.map { musicEffect -> (musicEffect as EditorMusicEffect).copy() }
        exportParamsHolder.exportTaskParams = ExportTaskParams(
            videoRanges = videoRanges,
            effects = effectsRepository.effects.deepCopy(),
            musicEffects = effectMusicCopy,
            videoVolume = effectsRepository.videoVolume,
            coverFrameSize = preferredVideoSize,
            aspect = aspectRatio,
            videoResolution = mediaResolutionProvider.provideOptimalEditorVideoSize()
        )
    }

    internal fun setVideoVolume(videoVolume: Float) {
        effectsRepository.videoVolume = videoVolume
        videoPlayer?.setVolume(videoVolume)
    }

    /**
     * True when the current draft is in edit, which picks update over save in closeDraft and
     * onNext.
     */
    internal fun shouldUpdateCurrentDraft() = draftManager.isCurrentDraftInEdit

    /**
     * Orders by type, then start, then duration, so saved and current timed-effect lists compare
     * equal regardless of their original order. Example: (3, 0, 500) sorts after (1, 900, 100).
     */
    internal fun List<SerializableTimedEffectParams>.sorted(): List<SerializableTimedEffectParams> =
        sortedWith(
            compareBy<SerializableTimedEffectParams>(
                { it.type },
                { it.startOnTimelineMs },
                { it.effectDurationMs }
            )
        )

    /**
     * Ends the effect at the last reported position, clamped to 0: a position of 4200 sets the end
     * to 4200 ms and its time bundle.
     */
    internal fun stopApplyingEffectInternal(effectUuid: UUID) {
        effectsRepository.findEffect(effectUuid)?.apply {
            (editorPositionUpdateData.value ?: 0).coerceAtLeast(0).also { position ->
                setEnd(durationHelper.getTimeBundleFromTotalPosition(position), position)
                effectsRepository.updateEffect(this)
            }
        }
        // Runs whether or not the effect was found, turning back on the speed effects that
        // startApplyingEffect turned off.
        videoPlayer?.enableSpeedEffects(true)
        editorApplyingEffect.value = null
    }

    private fun stopVideoThumbsThread() {
        thumbsCollectorHandler?.stopCollection()
    }

    /**
     * Each saved music effect is rebuilt with the equalizer whose filter graph matches; with no
     * match, the equalizer is null.
     */
    internal fun List<SerializableMusicEffectParams>.toEditorMusicEffect(): List<EditorMusicEffect> {
        val musicEffects = mutableListOf<EditorMusicEffect>()
        for (effect in this) {
            val effectProvider = editorEffects.equalizer.find {
                it.provide().filterGraph == effect.equalizerEffectFilter
            }
            musicEffects.add(
                EditorMusicEffect(
                    effect.uuid,
                    effect.sourceUri,
                    effect.effectDurationMs,
                    effect.startOnSourceMs,
                    effect.startOnTimelineMs,
                    effect.volume,
                    effect.timelineIndex,
                    effect.playUri,
                    effect.normalSpeedEffectDurationMs,
                    effectProvider?.provide(),
                    effect.sourceTitle,
                    effect.sourceDurationMs,
                    null,
                    effect.type,
                    effect.sourceArtist,
                    effect.initialUri,
                )
            )
        }
        return musicEffects
    }

    /**
     * Needs a parent draft; without one, nothing is saved. The old parent is detached and deleted,
     * then saveCurrentDraft makes a fresh one.
     */
    internal fun updateCurrentDraft() {
        val currentDraft = draftManager.current.value
        val parent = currentDraft.parent ?: return
        draftManager.update(currentDraft.copy(parent = null))
        draftManager.delete(parent)
        saveCurrentDraft()
    }

    /**
     * Only drawables implementing MaskReloader are reloaded; the effect is then written back with
     * updateEffect.
     */
    private fun ObjectEffect.PixelateEffect.updateInRepository() {
        val effect = effectsRepository.findEffect(uuid.uuid) ?: return
        val drawable = effect.drawable as? MaskReloader ?: return
        drawable.requestMaskReload()
        effectsRepository.updateEffect(effect)
    }

    /**
     * Redraws the mask bitmap in place for the current coordinates and shape.
     */
    private fun ObjectEffect.PixelateEffect.updateMaskBitmap() {
        maskBitmap.drawPixelateMask(coordinatesParams, type)
    }

    /**
     * Only emits the one-time event; no effect is added here.
     */
    fun applyInteractionEffect(interactionType: InteractionOnVideoType) {
        interactionOnVideoJustAdded.value = Event(interactionType)
    }

    /**
     * Reverts each action returned by the helper's cancel(). Without a helper, nothing happens.
     */
    fun cancelAppliedEffects() {
        val effect = actionEffectsHelper?.cancel() ?: return
        effect.forEach { actionEffect ->
            when (actionEffect.type) {
                // Applied effect: remove it
                10 -> effectsRepository.removeEffect(actionEffect.effect.uuid)
                // Removed effect: restore it
                11 -> findEffectToRestore(actionEffect.effect.uuid) { effectsRepository.addEffect(it) }
            }
        }
    }

    /**
     * Replaces the text effect with a copy under a new uuid. The old timed effect, object and
     * bitmap file are removed, the bitmap is saved under the new uuid, and a new drawable with the
     * same timing is added. Saved files are named by uuid, which is what deleteEffectFile matches.
     */
    fun changeTextEffect(effect: ObjectEffect.TextEffect) {
        val editorObjectEffectsState = objectsEffectsData.value?.toMutableSet() ?: mutableSetOf()
        effectsRepository.removeEffect(effect.uuid.uuid)
        editorObjectEffectsState.remove(effect)
        deleteEffectFile(effect)
        val rectParams = RectParams()
        val newEffectUuid = ParcelUuid(UUID.randomUUID())
        val effectDrawable =
            VideoEffectsHelper.createTextEffect(newEffectUuid.uuid, effect.bitmap, rectParams)
        val versionEffect = effect.copy(
            uuid = newEffectUuid,
            creationTimestampMs = System.currentTimeMillis(),
        )
        sessionHelper.saveTextBitmap(versionEffect.uuid, versionEffect.bitmap, true)

        val coordinates = versionEffect.coordinatesParams
        rectParams.setCoordinates(
            coordinates.x, coordinates.y, coordinates.width, coordinates.height,
            coordinates.scale, coordinates.rotation,
            transformationMatrix
        )
        editorObjectEffectsState.add(versionEffect)

        effectsRepository.addEffect(
            createVisualTypedEffect(
                effectDrawable,
                versionEffect.startOnTimelineMs.toInt(),
                versionEffect.effectDurationMs.toInt()
            )
        )
        objectsEffectsData.value = editorObjectEffectsState
    }

    /**
     * Stops serialization, then works on IO: it clears the session and, outside drafts mode, the
     * editor session files. The in-memory effects are reset on Main.
     */
    fun clearCurrentSession() {
        effectsSerializationEnabled = false
        clearDataJob = viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            // Camera tracks are read before clearSession and written back after it, so they
            // survive the clear.
            val cameraTracks = sessionProvider.getMusicEffects().filter {
                it.type == MusicEffectType.CAMERA_TRACK
            }
            val isDraftsMode = isDraftsMode()
            sessionProvider.clearSession()
            if (!isDraftsMode) {
                sessionHelper.clearEditorSession()
            }
            sessionProvider.setMusicEffects(cameraTracks)
            withContext(CoroutineDispatcherProvider.main) {
                objectsEffectsData.value = emptySet()
                resetEffects()
                arEffectHandler.resetLastLutEffect()
            }
        }
    }

    fun containsChanges(): Boolean {
        return containEffects()
    }

    /**
     * Compares the current effects with the draft's parent snapshot and returns true at the first
     * difference. Object lists are sorted by hash, and timed lists by type, start and duration,
     * before comparison, so a reordering alone does not count as a change.
     */
    fun containsDraftChanges(): Boolean {
        val sessionParentEffects = sessionProvider.currentSession.parentEffects
        val music = with(SessionJsonSerializerHelper) { prepareMusicEffectsForSerialization(effectsRepository.musicEffects) }
        val objects = with(SessionJsonSerializerHelper) {
            prepareObjectEffectsForSerialization(objectsEffectsData.value ?: emptySet(), sessionHelper)
                .sortedBy { it.hashCode() }
        }
        val effects = with(SessionJsonSerializerHelper) { (prepareTimedEffectsForSerialization(effectsRepository.effects)) }
        return when {
            // Null means there is no saved parent to compare with, which counts as changed.
            sessionParentEffects == null -> true
            sessionParentEffects.color?.title != arEffectHandler.lastLutEffect.name -> true
            sessionParentEffects.videoVolume != effectsRepository.videoVolume -> true
            !sessionParentEffects.musicEffects.sameAs(music) -> true
            !sessionParentEffects.objectEffects.sortedBy { it.hashCode() }.sameAs(objects) -> true
            !sessionParentEffects.visualEffects.sorted().sameAs(effects.sorted()) -> true
            else -> false
        }
    }

    /**
     * False when no helper exists.
     */
    fun containsVisualOrTimeEffectChanges(): Boolean {
        return actionEffectsHelper?.containsChanges() ?: false
    }

    /**
     * The launched coroutine's scope is passed to the handler for the download.
     */
    fun downloadEffect(effect: Effect) {
        viewModelScope.launch {
            arEffectHandler.downloadEffect(effect.title, this)
        }
    }

    fun findObjectEffectByUuid(uuid: ParcelUuid): ObjectEffect? {
        return getCurrentObjectEffects().find { it.uuid == uuid }
    }

    fun getObjectEffectAreaSize() = objectEffectAreaSize

    /**
     * Computed on each access from the optimal editor size and the current aspect ratio.
     */
    val preferredVideoSize: Size
        get() {
            val videoResolutionRestriction =
                mediaResolutionProvider.provideOptimalEditorVideoSize()
            return mediaSizeResolver.resolveSize(videoResolutionRestriction, aspectRatio)
        }

    fun getScreenViewportData(): LiveData<GlViewport> = _screenViewportData

    /**
     * ByVideo follows the video's aspect ratio; Fixed uses its own.
     */
    fun getThumbAspect(): Float {
        return when (val thumbAspect = thumbAspectProvider.provide()) {
            is ThumbAspect.ByVideo -> aspectRatio.aspect
            is ThumbAspect.Fixed -> thumbAspect.aspectRatio.aspect
        }.toFloat()
    }

    fun getThumbnailsBitmapData(): SharedFlow<List<Bitmap>> = _thumbnailsBitmapData.asSharedFlow()

    /**
     * Replaces the private stack for the type with the given one, without copying it.
     */
    fun handleAppliedEffects(
        effectTypeId: Int,
        history: Stack<ArrayList<TimeLineEntryPosition>>
    ) {
        when (effectTypeId) {
            2001 -> visualEffectsHistoryStack = history
            2002 -> timeEffectsHistoryStack = history
            1001 -> maskEffectsHistoryStack = history
        }
        if (!isEffectRestorationInProgress.get()) {
            notifyAppliedEffectStatesChanged()
        }
    }

    /**
     * Flattens the per-range lists in the map's iteration order.
     */
    override fun handleThumbnails(data: Map<ParcelUuid, List<Bitmap>>) {
        _thumbnailsBitmapData.tryEmit(data.values.flatten())
    }

    /**
     * The start index of each range is a running sum of earlier counts. Counts 5, 3 and 4 give
     * offsets 0, 5, 8 and 12, and zip drops the last, leaving 0, 5 and 8. An empty result gives an
     * empty map.
     */
    override fun handleVideoThumbsMeta(result: ThumbCollectorThread.ResultVideoThumbsMeta) {
        val offsets = listOf(0) + result.videoRangesThumbsMeta
            .map { it.thumbsCount }
            .runningReduce { acc, count -> acc + count }
        thumbnailsStartIndices = result.videoRangesThumbsMeta.map { it.uuid }.zip(offsets).toMap()
        thumbsMetaData.value = result
    }

    fun isDraftSaving() = waitingState.value == WaitingState.DraftSaving

    /**
     * Reads the session's drafts-mode value at call time.
     */
    fun isDraftsMode(): Boolean = sessionProvider.currentSession.isDraftsMode.value

    fun isEffectsLoading() = waitingState.value == WaitingState.EffectsLoading

    /**
     * Reads the typeface list inside viewModelScope and publishes it on Main.
     */
    fun loadTextFonts() {
        viewModelScope.launch {
            val fonts = typefaceProvider.textOnVideoTypefaceResources
            withContext(CoroutineDispatcherProvider.main) {
                textFontsData.value = fonts
            }
        }
    }

    /**
     * Stops the previous collection first, then sends the request and the collect-all command, in
     * that order. The config uses durationHelper's total, so video ranges must already be set, as
     * onOpen does.
     */
    fun loadThumbs(params: ThumbnailsView.ThumbParams, videoRanges: List<VideoRecordRange>) {
        stopVideoThumbsThread()

        val config = ThumbRequestParams.ThumbsConfig(
            params.imageWidth,
            params.imageHeight,
            params.numPerScreen,
            durationHelper.totalDuration.toLong()
        )
        val videoRangesRequestParams = videoRanges.map { range ->
            ThumbRequestParams.ThumbVideoRequestParams(
                range.mediaId,
                range.sourceUri,
                range.playFromMs..range.playToMs,
                range.rotation
            )
        }
        val requestParams = ThumbRequestParams(config, videoRangesRequestParams)
        // The handler is cached under TAG, so a later request goes to the same collector.
        thumbsCollectorHandler = thumbCollectorsCache.getCollectorHandler(
            TAG,
            thumbsMessageHandler,
        )

        thumbsCollectorHandler?.apply {
            sendRequestParams(requestParams)
            sendCollectAll()
        }
    }

    /**
     * invokeOnCompletion runs at once for a finished job, so a completed job is cleared now and a
     * running one when it ends. After that, shouldClearData and shouldCloseDraft can allow the
     * work again.
     */
    fun onBack() {
        clearDataJob?.invokeOnCompletion {
            clearDataJob = null
        }

        closeDraftJob?.invokeOnCompletion {
            closeDraftJob = null
        }

        stopVideoThumbsThread()
    }

    /**
     * Releases the AR handler before the base cleanup, then stops thumbnail collection.
     */
    override fun onCleared() {
        arEffectHandler.release()

        super.onCleared()
        stopVideoThumbsThread()
    }

    /**
     * Drops all music effects from the repository and republishes the applied state.
     */
    fun onDetach() {
        effectsRepository.musicEffects = emptyList()
        if (!isEffectRestorationInProgress.get()) {
            notifyAppliedEffectStatesChanged()
        }
    }

    /**
     * When storage is short, only NotEnoughSpaceEvent is sent. Otherwise an EditorNextAction is
     * emitted whose callbacks run in this order: serialize all effects, optionally save or update
     * the draft, set export params, then call onActionNext.
     */
    fun onNext(
        videoRanges: VideoRangeList,
        serialize: Boolean,
        onActionNext: (proceed: Boolean) -> Unit
    ) {
        if (hasEnoughSpaceForExport(videoRanges)) {
            // Continues without touching drafts.
            val noDraftAction: (Boolean) -> Unit = { proceed ->
                serializeAllEffects {
                    setExportParams(videoRanges)
                    onActionNext(proceed)
                }
            }
            // Updates the draft when the current one is in edit, or saves a new copy otherwise,
            // before export params are set.
            val updateDraft: (Boolean) -> Unit = { proceed ->
                serializeAllEffects {
                    if (shouldUpdateCurrentDraft()) updateCurrentDraft() else saveCurrentDraft()
                    setExportParams(videoRanges)
                    onActionNext(proceed)
                }
            }
            // With ENABLED_ASK_IF_SAVE_NOT_EXPORT, accepting saves with proceed false; with
            // ENABLED_ASK_TO_SAVE, accepting saves and proceeds. Declining always proceeds without
            // a draft. ENABLED_SAVE_BY_DEFAULT and DISABLED act without asking, and any other
            // value emits nothing.
            if (serialize) {
                when (draftConfig) {
                    DraftConfig.ENABLED_ASK_IF_SAVE_NOT_EXPORT,
                    DraftConfig.ENABLED_ASK_TO_SAVE -> {
                        val alertType = when {
                            shouldUpdateCurrentDraft() -> DraftAlertType.UPDATE
                            else -> DraftAlertType.SAVE
                        }

                        _nextActionData.value = Event(
                            EditorNextAction.ShowDialog(
                                alertType = alertType,
                                positiveBlock = {
                                    updateDraft(draftConfig != DraftConfig.ENABLED_ASK_IF_SAVE_NOT_EXPORT)
                                },
                                negativeBlock = { noDraftAction(true) }
                            )
                        )
                    }

                    DraftConfig.ENABLED_SAVE_BY_DEFAULT -> {
                        _nextActionData.value = Event(
                            EditorNextAction.DoActionNext(
                                onActionNext = { updateDraft(true) }
                            )
                        )
                    }

                    DraftConfig.DISABLED -> {
                        _nextActionData.value = Event(
                            EditorNextAction.DoActionNext(
                                onActionNext = { noDraftAction(true) }
                            )
                        )
                    }

                    else -> Unit
                }
            } else {
                // Without serialization, the draft is not touched.
                _nextActionData.value = Event(
                    EditorNextAction.DoActionNext(
                        onActionNext = { noDraftAction(true) }
                    )
                )
            }

        } else {
            actionEventData.value = Event(NotEnoughSpaceEvent)
        }
    }

    /**
     * Binds a player for the preferred size. A player that is not prepared reports
     * PlaybackError.Init and gets no surface or callbacks. Otherwise the full effect and music
     * lists are sent before the repository callbacks are registered, and then the duration helper
     * and total duration are set from the ranges.
     */
    fun onOpen(surfaceHolder: SurfaceHolder, videoRanges: List<VideoRecordRange>) {
        videoPlayer = videoPlayerProvider.getInstance(preferredVideoSize)

        videoPlayer?.apply {
            // Even on failure, the player stays in videoPlayer, so releaseResources still returns
            // it to the provider.
            if (!isPrepared) {
                playerExceptionData.value = Event(PlaybackError.Init)
                return
            }
            enableObjectEffects(false)
            setScaleType(playerScaleType)
            setCallback(videoPlayerCallback)
            setSurfaceHolder(surfaceHolder)
            setVideoRanges(videoRanges, 0)
            setEffects(effectsRepository.effects.toList())
            setMusicEffects(effectsRepository.musicEffects.toList())
            setMaskEffectsListener(maskEffectsListener)
            // Callbacks are registered on every successful open; releaseResources removes them.
            effectsRepository.addEffectsCallback(onEffectsChangedCallback)
            effectsRepository.addMusicEffectsCallback(onMusicEffectsChangedCallback)

            // durationHelper needs the ranges before any timeline position is converted, as in
            // startApplyingEffect or putLutEffect.
            durationHelper.setVideoRanges(videoRanges)
            editorTotalDurationData.value =
                videoRanges.calculateDuration().toInt()
        }
    }

    /**
     * Same binding as onOpen, but it keeps the duration helper and total duration from the earlier
     * open.
     */
    fun onReOpen(surfaceHolder: SurfaceHolder, videoRanges: List<VideoRecordRange>) {
        videoPlayer = videoPlayerProvider.getInstance(preferredVideoSize)

        videoPlayer?.apply {
            if (!isPrepared) {
                playerExceptionData.value = Event(PlaybackError.Init)
                return
            }
            enableObjectEffects(false)
            setScaleType(playerScaleType)
            setCallback(videoPlayerCallback)
            setSurfaceHolder(surfaceHolder)
            setVideoRanges(videoRanges, 0)
            setEffects(effectsRepository.effects.toList())
            setMusicEffects(effectsRepository.musicEffects.toList())
            setMaskEffectsListener(maskEffectsListener)
            effectsRepository.addEffectsCallback(onEffectsChangedCallback)
            effectsRepository.addMusicEffectsCallback(onMusicEffectsChangedCallback)
        }
    }

    /**
     * Prepares AR data first. It takes the session's effects as the snapshot only when none is
     * held and restores them if asked. It then seeks to 0 and plays when restarting, or seeks to
     * the last position otherwise, and starts the lazy effect loads.
     */
    fun onStart(restartPlayback: Boolean, needRestoreEffects: Boolean) {
        effectsSerializationEnabled = true
        viewModelScope.launch {
            arEffectHandler.prepareData()
            notifyAppliedEffectStatesChanged()

            // EMPTY_EFFECTS means the session has nothing to restore.
            if (sessionProvider.currentSession.effects.value != EditorSession.EMPTY_EFFECTS) {
                // An existing snapshot wins over the session's, so effects already serialized in
                // this view model are kept.
                if (serializedEffects == null) {
                    sessionProvider.currentSession.effects.value.let {
                        withContext(CoroutineDispatcherProvider.main) {
                            serializedEffects = it
                        }
                    }
                }

                // restoreEffects returns its job without it being awaited here, so the seek below
                // can run before restoration ends.
                if (needRestoreEffects) {
                    restoreEffects()
                }
            }

            withContext(CoroutineDispatcherProvider.main) {
                // Resume from the last known editor position unless a restart is requested
                val position = if (restartPlayback) 0 else editorPositionUpdateData.value ?: 0
                videoPlayer?.seekTo(position)
                if (restartPlayback) {
                    videoPlayer?.play(true)
                    playState.value = PlayState.PLAYING
                }

                // Only touches the lazy properties to start loading; loadEffects awaits the
                // results.
                getVisualEffectsAsync()
                getTimeEffectsAsync()
            }
        }
    }

    fun onStop() {
        videoPlayer?.pause()
        playState.value = PlayState.PAUSED
    }

    fun pauseVideo() {
        videoPlayer?.pause()
        playState.value = PlayState.PAUSED
    }

    fun playVideo() {
        videoPlayer?.play(true)
        playState.value = PlayState.PLAYING_ALONG_WITH_EFFECT
    }

    /**
     * For visual, time and mask ids, builds the helper and history for that type, publishes
     * whether effects of its draw type are applied, and rewinds to 0, paused. The colour id
     * captures the current LUT, drops the helper and publishes an empty history. Other ids do
     * nothing.
     */
    fun prepareEditorEffects(effectTypeId: Int) {
        when (effectTypeId) {
            // Visual effects
            2001 -> {
                loadPreviousEffects(effectTypeId, 1)
                checkForAppliedEffectsOfType(1)
                rewindPlayer()
            }

            // Time effects
            2002 -> {
                loadPreviousEffects(effectTypeId, 3)
                checkForAppliedEffectsOfType(3)
                rewindPlayer()
            }

            // Mask effects
            1001 -> {
                loadPreviousEffects(effectTypeId, 4)
                checkForAppliedEffectsOfType(4)
                rewindPlayer()
            }

            // Color effects
            1000 -> {
                lastColorEffect = arEffectHandler.lastLutEffect
                actionEffectsHelper = null
                effectHistoryData.value = Stack()
            }
        }
    }

    /**
     * False when the total duration is unknown or the position is at or past the end. With a total
     * of 10000, position 10000 gives false and 9999 gives true.
     */
    fun prepareStartEffect(): Boolean {
        val editorTotalDuration = editorTotalDurationData.value ?: return false
        val editorCurrentPosition = editorPositionUpdateData.value ?: 0
        return if (editorTotalDuration > editorCurrentPosition) {
            playState.value = PlayState.PLAYING_ALONG_WITH_EFFECT
            true
        } else {
            false
        }
    }

    /**
     * Interaction effects live only in objectsEffectsData; no timed effect is added to the
     * repository. This matches removeObjectEffect, which skips the repository for them.
     */
    fun putFullRangedInteractionEffect(
        x: Float,
        y: Float,
        bitmap: Bitmap,
        params: InteractionParams
    ) {
        val coordinatesParams = getCenterEffectCoordinatesParams(
            x = x, y = y,
            effectWidth = bitmap.width, effectHeight = bitmap.height,
            videoSize = preferredVideoSize
        )
        val rectParams = RectParams()
        val effect = ObjectEffect.InteractionEffect(
            uuid = ParcelUuid(UUID.randomUUID()),
            startOnTimelineMs = 0L,
            effectDurationMs = editorTotalDurationData.value?.toLong() ?: 0L,
            timelineIndex = 0,
            coordinatesParams = coordinatesParams,
            params = params,
            bitmap = bitmap
        )
        rectParams.setCoordinates(
            x, y, coordinatesParams.width, coordinatesParams.height,
            coordinatesParams.scale, coordinatesParams.rotation,
            transformationMatrix
        )
        objectsEffectsData.value = objectsEffectsData.value?.plus(effect) ?: setOf(effect)
        if (!isEffectRestorationInProgress.get()) {
            notifyAppliedEffectStatesChanged()
        }
    }

    /**
     * Saves the sticker data first; a null URI from saveGif is reported as NotEnoughSpaceEvent and
     * nothing is added. Otherwise the sticker spans the whole video in objectsEffectsData, a timed
     * effect is added to the repository, and the hi-res download starts.
     */
    fun putFullRangedStickerEffect(params: StickerEffectCreationParams) {
        val editorObjectEffects = objectsEffectsData.value?.toMutableSet() ?: mutableSetOf()
        val coordinatesParams = getCenterEffectCoordinatesParams(
            effectWidth = params.width,
            effectHeight = params.height,
            videoSize = preferredVideoSize
        )
        val rectParams = RectParams()
        val stickerUuid = ParcelUuid(UUID.randomUUID())
        val stickerUri = sessionHelper.saveGif(stickerUuid.toString(), params.stickerBuffer)
        if (stickerUri == null) {
            actionEventData.value = Event(NotEnoughSpaceEvent)
            return
        }
        val stickerVisualEffect = VideoEffectsHelper.createGifEffect(
            stickerUuid.uuid,
            stickerUri,
            rectParams
        )

        val effectToCopy = ObjectEffect.StickerEffect(
            stickerUuid,
            0L,
            editorTotalDurationData.value?.toLong() ?: 0L,
            0,
            coordinatesParams,
            System.currentTimeMillis(),
            stickerUri,
            false,
            params.title,
            params.hiResUrl
        )

        rectParams.setCoordinates(
            coordinatesParams.x, coordinatesParams.y,
            coordinatesParams.width, coordinatesParams.height,
            coordinatesParams.scale, coordinatesParams.rotation,
            transformationMatrix
        )
        editorObjectEffects.add(effectToCopy)
        effectsRepository.addEffect((VisualTimedEffect(stickerVisualEffect)))
        objectsEffectsData.value = editorObjectEffects
        loadHiResGif(stickerUuid, stickerUri, params.hiResUrl)
    }

    /**
     * Cancels a pending insertion so only the latest LUT is added. An empty URI removes the colour
     * effect instead. Otherwise a LUT effect is added on Main, running from time bundle (0, 0) at
     * position 0 up to the bundle for the total duration.
     */
    fun putLutEffect(effect: ArEffect) {
        putLutJob?.apply { if (isActive) cancel() }

        if (effect.uri.length == 0) {
            removeLutEffect()
        } else {
            putLutJob = viewModelScope.launch {
                val totalDuration = durationHelper.totalDuration
                val totalTimeBundle = durationHelper.getTimeBundleFromTotalPosition(totalDuration)
                withContext(CoroutineDispatcherProvider.main) {
                    val lutTimedEffect = VisualTimedEffect(
                        VideoEffectsHelper.createLutEffect(effect.uri, preferredVideoSize),
                        TimeBundle(0, 0), 0, totalTimeBundle, totalDuration
                    )
                    effectsRepository.addEffect(lutTimedEffect)
                    if (!isEffectRestorationInProgress.get()) {
                        notifyAppliedEffectStatesChanged()
                    }
                }
            }
        }
    }

    /**
     * Release all VideoPlayer related resources
     */
    fun releaseResources(surfaceHolder: SurfaceHolder) {
        // Callbacks are unregistered first, so repository changes no longer reach the player being
        // released. The surface is cleared before the instance goes back to the provider.
        effectsRepository.apply {
            removeEffectsCallback(onEffectsChangedCallback)
            removeMusicEffectsCallback(onMusicEffectsChangedCallback)
        }
        stopVideoThumbsThread()
        videoPlayer?.clearSurfaceHolder(surfaceHolder)
        videoPlayer?.let {
            videoPlayerProvider.releaseInstance(it)
        }
        videoPlayer = null
    }

    /**
     * Only the effect currently being applied can be removed this way; any other id is ignored.
     */
    fun removeAppliedEffect(effectId: UUID) {
        if (editorApplyingEffect.value == effectId) {
            effectsRepository.removeEffect(effectId)
            editorApplyingEffect.postValue(null)
        }
    }

    /**
     * Resets the handler's last LUT and publishes the state only when the repository actually
     * removed a LUT.
     */
    fun removeLutEffect() {
        if (effectsRepository.removeLut()) {
            resetLastColorEffect()
            if (!isEffectRestorationInProgress.get()) {
                notifyAppliedEffectStatesChanged()
            }
        }
    }

    /**
     * The stored instance is looked up by uuid, so a copy with other field values still removes
     * it, while an unknown uuid changes nothing. Interaction effects only republish the state.
     * Others also leave the repository, and their file is deleted only on request.
     */
    fun removeObjectEffect(effect: ObjectEffect, deleteEffectFile: Boolean = false) {
        val currentObjectEffects = objectsEffectsData.value?.toMutableSet() ?: mutableSetOf()
        val foundEffect = findObjectEffectByUuid(effect.uuid) ?: return
        currentObjectEffects.remove(foundEffect)
        objectsEffectsData.value = currentObjectEffects
        if (effect is ObjectEffect.InteractionEffect) {
            if (!isEffectRestorationInProgress.get()) {
                notifyAppliedEffectStatesChanged()
            }
        } else {
            effectsRepository.removeEffect(effect.uuid.uuid)
            if (deleteEffectFile) {
                deleteEffectFile(effect)
            }
        }
    }

    fun resetWaitingState() {
        _waitingState.value = WaitingState.Idle
    }

    fun restartVideo() {
        videoPlayer?.seekTo(0)
        videoPlayer?.play(true)
        playState.value = PlayState.PLAYING
    }

    /**
     * Preparing visual, time or mask editing calls this, so each pass starts at 0, paused.
     */
    fun rewindPlayer() {
        videoPlayer?.seekTo(0)
        videoPlayer?.pause()
        playState.value = PlayState.PAUSED
    }

    fun saveEffects() = serializeAllEffects()

    fun selectEffect(effect: ObjectEffect?) {
        val oldPixelateEffects = getCurrentPixelateEffects()
        // selected is changed on the existing objects. Only the given effect ends up selected,
        // if it is a pixelate one, and null deselects all.
        val selectedEffects = oldPixelateEffects.map { pixelateEffect ->
            pixelateEffect.selected = pixelateEffect.uuid == effect?.uuid
            pixelateEffect
        }

        objectsEffectsData.value = getCurrentObjectEffects()
            .subtract(oldPixelateEffects)
            .plus(selectedEffects)
    }

    /**
     * The AR handler owns the last LUT; this only toggles it there.
     */
    fun setLastLutEffect(checkableEffect: CheckableArEffect) {
        arEffectHandler.toggleLastLutEffect(checkableEffect)
    }

    fun setObjectEffectAreaSize(objectEffectAreaSize: Size) {
        this.objectEffectAreaSize = objectEffectAreaSize
    }

    /**
     * True when no clearing has been started since the last onBack and the session is not in
     * drafts mode.
     */
    fun shouldClearData() = clearDataJob == null && !isDraftsMode()

    /**
     * True when no draft close has been started since the last onBack and the session is in drafts
     * mode.
     */
    fun shouldCloseDraft() = closeDraftJob == null && isDraftsMode()

    /**
     * Starts applying the effect from the current position up to the end of the video.
     */
    fun startApplyingEffect(drawable: EffectDrawable) {
        // Speed effects stay off while recording; stopApplyingEffectInternal turns them back on.
        videoPlayer?.enableSpeedEffects(false)
        val startPosition = editorPositionUpdateData.value ?: 0
        val startTimePosition = durationHelper.getTimeBundleFromTotalPosition(startPosition)
        val endPosition = durationHelper.totalDuration
        val endTimePosition =
            durationHelper.getTimeBundleFromTotalPosition(durationHelper.totalDuration)

        // The effect first spans from the current position to the end, for example 3000 to 10000
        // ms, and is later cut at the stop position. Drawables of any other kind add nothing.
        val effect = when (drawable) {
            is VisualEffectDrawable -> VisualTimedEffect(drawable)
            is SpeedEffectDrawable -> SpeedTimedEffect(drawable)
            is VisualMaskEffectDrawable -> VisualTimedEffect(drawable as VisualEffectDrawable)
            else -> null
        }?.apply {
            setStart(startTimePosition, startPosition)
            setEnd(endTimePosition, endPosition)
        }

        if (effect != null) {
            actionEffectsHelper?.put(drawable, drawable.type)
            effectsRepository.addEffect(effect)
            // Setting the applying uuid lets maskEffectsListener pause and resume playback during
            // mask activation.
            editorApplyingEffect.value = effect.provideUuid()
            videoPlayer?.play(false)
            effectsAppliedData.value = actionEffectsHelper?.containsAppliedEffects() ?: false
        }
    }

    fun stopApplyingEffect() {
        // Does nothing when no effect is being applied.
        val applyingEffectUuid = editorApplyingEffect.value ?: return

        // While the player is still running, the effect is finished right after pause(), at the
        // last reported position; in FINISHED or IDLE at once.
        if (playerState.value !in listOf(PlayerState.FINISHED, PlayerState.IDLE)) {
            applyingEffectToStop = applyingEffectUuid
        } else {
            stopApplyingEffectInternal(applyingEffectUuid)
        }
        videoPlayer?.pause()
        applyingEffectToStop?.let {
            stopApplyingEffectInternal(it)
            applyingEffectToStop = null
        }
        playState.value = PlayState.PAUSED
    }

    /**
     * Any state other than PAUSED, including no state yet, leads to a pause.
     */
    fun togglePlay() {
        if (playState.value == PlayState.PAUSED) {
            playVideo()
        } else {
            pauseVideo()
        }
    }

    /**
     * The effect the helper undid must still be in the repository. The player moves to its start
     * and pauses before the effect is removed.
     */
    fun undoLastEffect() {
        val effect = actionEffectsHelper?.undo() ?: return
        val restoredEffect = effectsRepository.findEffect(effect.uuid) ?: return
        videoPlayer?.seekTo(restoredEffect.startTotal)
        videoPlayer?.pause()
        playState.value = PlayState.PAUSED
        effectsRepository.removeEffect(effect.uuid)
        effectsAppliedData.value = actionEffectsHelper?.containsAppliedEffects() ?: false
    }

    /**
     * Works only for object effects whose timed drawable is visual; others return early. The
     * object is replaced by a copy with the new coordinates and a new timestamp.
     */
    fun updateObjectEffectCoordinates(
        effect: ObjectEffect,
        coordinatesParams: ObjectEffectCoordinatesParams,
        serializeChanges: Boolean
    ) {
        val typedTimedEffect =
            effectsRepository.objectEffects().findEffectByUuid(effect.uuid.uuid)
        val effectDrawable =
            typedTimedEffect?.drawable as? VisualEffectDrawable ?: return
        // When the render params are not a RectParams, the new coordinates are still stored but
        // the drawable is not moved.
        val rectParams = effectDrawable.renderParamsProvider as? RectParams
        val editorObjectEffects = objectsEffectsData.value?.toMutableSet() ?: mutableSetOf()

        rectParams?.setCoordinates(
            coordinatesParams.x, coordinatesParams.y,
            coordinatesParams.width, coordinatesParams.height,
            coordinatesParams.scale, coordinatesParams.rotation,
            transformationMatrix
        )

        val versionEffect = when (effect) {
            is ObjectEffect.TextEffect -> effect.copy(
                coordinatesParams = coordinatesParams,
                creationTimestampMs = System.currentTimeMillis()
            )
            is ObjectEffect.StickerEffect -> effect.copy(
                coordinatesParams = coordinatesParams,
                creationTimestampMs = System.currentTimeMillis()
            )
            is ObjectEffect.InteractionEffect -> effect.copy(
                coordinatesParams = coordinatesParams,
                creationTimestampMs = System.currentTimeMillis()
            )
            is ObjectEffect.PixelateEffect -> effect.copy(
                coordinatesParams = coordinatesParams,
                creationTimestampMs = System.currentTimeMillis(),
            ).apply {
                // The mask bitmap is redrawn for the new coordinates before the repository reload.
                updateMaskBitmap()
            }
        }
        editorObjectEffects.replace(versionEffect)
        objectsEffectsData.value = editorObjectEffects

        // Pixelate effects keep their timed effect and only reload the mask. Other types are
        // swapped for a new timed effect with the same drawable and their timing.
        if (versionEffect is ObjectEffect.PixelateEffect) {
            versionEffect.updateInRepository()
        } else {
            effectsRepository.removeEffect(effect.uuid.uuid)
            effectsRepository.addEffect(
                createVisualTypedEffect(
                    effectDrawable,
                    versionEffect.startOnTimelineMs.toInt(),
                    versionEffect.effectDurationMs.toInt()
                )
            )
        }

        // Only text effects write anything: their bitmap is saved on IO under the same uuid.
        if (serializeChanges) {
            serializeEffect(versionEffect)
        }
    }

    /**
     * The state becomes USER_TRACKING_TIMELINE, so a following togglePlay pauses.
     */
    fun userSeeksTo(progress: Int) {
        videoPlayer?.seekTo(progress)
        playState.value = PlayState.USER_TRACKING_TIMELINE
    }

    /**
     * Both the start and the end of timeline tracking pause the player.
     */
    fun userStartedTrackingTimeline() {
        videoPlayer?.pause()
        playState.value = PlayState.PAUSED
    }

    fun userStoppedTrackingTimeline() {
        videoPlayer?.pause()
        playState.value = PlayState.PAUSED
    }

    /**
     * Snapshot of which effect kinds are applied; music also counts a changed video volume.
     */
    internal data class AppliedEffectsState(
        val containsColor: Boolean,
        val containsTime: Boolean,
        val containsVisual: Boolean,
        val containsMask: Boolean,
        val containsMusic: Boolean,
        val containsText: Boolean,
        val containsSticker: Boolean,
        val containsInteraction: Boolean,
        val containsPixelate: Boolean,
    )

    /**
     * Sent when storage is short for saving a sticker or for exporting.
     */
    object NotEnoughSpaceEvent

    /**
     * DraftSaving, EffectsLoading and EffectActivation appear only after their delays. Idle is the
     * initial state and is set again when playback starts or resetWaitingState is called.
     */
    sealed class WaitingState {
        object Idle : WaitingState()
        object DraftSaving : WaitingState()
        object DraftSaved : WaitingState()
        object DraftClosed : WaitingState()
        object EffectsLoading : WaitingState()
        object EffectsLoaded : WaitingState()
        object EffectActivation : WaitingState()
        object EffectActivated : WaitingState()
    }

    /**
     * ShowDialog carries what the positive and negative choices do; DoActionNext carries the
     * action to run directly.
     */
    sealed class EditorNextAction {
        data class ShowDialog(
            val alertType: AlertType,
            val positiveBlock: () -> Unit = {},
            val negativeBlock: () -> Unit = {}
        ) : EditorNextAction()

        data class DoActionNext(val onActionNext: () -> Unit) : EditorNextAction()
    }
}
