/*
 * Runs the music editor screen. It keeps the music effects shown on the timeline in step with the
 * effects repository and the video player, and it handles trimming, per-track and video volume,
 * equalizer presets and voice recording. setMusicEffects records the incoming effects as a
 * snapshot, and later edits go to both the inherited timeline list and the repository.
 * saveMusicEffects, containsChanges and discardChanges compare the current list against that
 * snapshot to persist session JSON or delete leftover files. Voice recording moves through the
 * view states START_VOICE_RECORDING, STOP_VOICE_RECORDING and back to EDIT_MUSIC. Track adding,
 * recording and equalizer work run in viewModelScope on the IO dispatcher.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log
import android.util.Range
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.android.sdk.ve.timeline.TimelineBaseViewModel
import com.fenriro.android.sdk.ve.timeline.domain.EffectError
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorActionButton
import com.fenriro.android.sdk.ve.timeline.music.data.EqualizerEffectsHandler
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorConfig
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEffectTimelineEditorAction
import com.fenriro.android.sdk.ve.timeline.music.domain.ApplyingEffectInfo
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.android.sdk.ve.timeline.music.domain.MusicEffectError
import com.fenriro.android.sdk.ve.timeline.music.domain.trackData
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.data.TrackType
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.domain.ProvideTrackContract
import com.fenriro.sdk.core.domain.VibrationManager
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.EqualizerEffect
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.playback.PlayerScaleType
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.ve.processing.Equalizer
import com.fenriro.sdk.ve.render.IMaskRendererFactory
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.veui.data.VoiceRecorderErrorListener
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ThumbAspectProvider
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.domain.VoiceRecord
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.notEqual
import com.fenriro.sdk.veui.domain.effects.recalculateEffect
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Specialises the timeline base for EditorMusicEffect. Most context-level collaborators are
 * forwarded to the base constructor, while the music-specific ones stay as properties of this
 * class.
 */
class MusicEditorViewModel internal constructor(
    context: Context,
    videoPlayerProvider: VideoPlayerProvider,
    maskRenderFactory: IMaskRendererFactory,
    effectRepository: EffectsRepository,
    mediaSizeResolver: MediaSizeResolver,
    mediaResolutionProvider: MediaResolutionProvider,
    vibrationManager: VibrationManager,
    timelineDurationFormatter: DurationFormatter,
    sessionHelper: EditorSessionHelper,
    playerScaleType: PlayerScaleType,
    aspectRatioProvider: AspectRatioProvider,
    thumbAspectProvider: ThumbAspectProvider,
    val musicEditorConfig: MusicEditorConfig,
    val editMusicPlayer: EditMusicPlayer,
    val trimmerDurationFormatter: DurationFormatter,
    private val actionsProvider: MusicEditorActionProvider,
    val trackDataValidator: TrackDataValidator,
    private val musicTrackProvider: ContentFeatureProvider<TrackData, Fragment>,
    internal val musicDataExtractor: MusicDataExtractor,
    internal val voiceRecorder: VoiceRecorder,
    internal val draftManager: DraftManager,
    internal val equalizer: Equalizer,
    private val equalizerEffectsHandler: EqualizerEffectsHandler,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    private val audioTrackHolder: AudioTrackHolder,
    thumbCollectorsCache: ThumbCollectorsCache,
) : TimelineBaseViewModel<EditorMusicEffect>(
    context,
    videoPlayerProvider,
    maskRenderFactory,
    effectRepository,
    sessionHelper,
    mediaSizeResolver,
    vibrationManager,
    timelineDurationFormatter,
    mediaResolutionProvider,
    playerScaleType,
    aspectRatioProvider,
    thumbAspectProvider,
    thumbCollectorsCache
) {
    companion object {
        const val TAG = "MusicEditorViewModel"
        private const val VOICE_TRACK_TITLE_PREFIX = "vr-"
        private const val VOICE_TRACK_TITLE_MASK = "%02d"
        /**
         * Fallback number in generateVoiceRecordTitle when no current effect matches or the
         * matching title list is empty. With a "%02d" mask it formats as "01".
         */
        private const val VOICE_TRACK_TITLE_INITIAL_NUMBER = 1
    }

    // Screen modes. Each change published through viewState pauses playback first.
    enum class MusicEditorViewState {
        EDIT_MUSIC,
        START_VOICE_RECORDING,
        STOP_VOICE_RECORDING,
        EDIT_VIDEO_VOLUME
    }

    // Re-exposes the handler's equalizer data, which selectEffect and handleCheckedEqualizerEffect
    // feed.
    val equalizerEffectData = equalizerEffectsHandler.equalizerEffectData
    override val timelineCount: Int = musicEditorConfig.musicTimelineCount

    override val thumbCollectorName: String = TAG

    // Its trackData is passed to the track picker in requestTrack.
    internal var lastAddedMusicEffect: EditorMusicEffect? = null
    // Cleared by clearVoiceRecordingFiles and addVoiceRecordToTrackList. A non-null value is what
    // isVoiceRecordExist checks.
    internal var voiceRecord: VoiceRecord? = null
    // Snapshot taken in setMusicEffects. It is the baseline for containsChanges, saveMusicEffects,
    // discardChanges and shouldDeleteEffectFile.
    private var initialMusicEffects = listOf<EditorMusicEffect>()
    // Player position when recording started. resetVoiceRecording seeks back here.
    internal var startVoiceRecordPosition = 0
    internal var stopVoiceRecordPosition = 0
    // Trim window of the selected track in source milliseconds, set by
    // onEditableTrackRangeChanged.
    val selectedMusicTrackPositionMsRange = MutableLiveData<LongRange>()
    // Cursor time in source milliseconds, set by onEditableTrackCursorPosTimeUpdate.
    val selectedSoundPlayerPosData = MutableLiveData<Long>()

    private val _applyingVoiceRecording = MutableLiveData<Event<ApplyingEffectInfo>>()
    private val _viewState = MutableLiveData<MusicEditorViewState>(MusicEditorViewState.EDIT_MUSIC)
    private val _backPressedCallback = MutableLiveData<Event<Boolean>>()
    private val _videoVolume = MutableLiveData<Float>()

    // Stays 1.0 until setupInitialVideoVolume reads the repository value. isVideoVolumeWasChanged
    // and discardChanges compare or restore against it.
    var initialVideoVolume = 1.0f
        private set
    // Only the latest equalizer job is kept, so applyEqualizerEffect can cancel the previous one
    // before starting another.
    private var applyEqualizerEffectJob: Job? = null

    // On a recorder failure it reports the error, passes the exception to
    // handleVoiceRecordingException, then discards the recording and returns to EDIT_MUSIC.
    // postValue lets this run off the main thread.
    private val voiceRecordingErrorListener = object : VoiceRecorderErrorListener {
        override fun onError(e: Throwable) {
            baseEffectError.postValue(Event(MusicEffectError.VoiceRecordingError))
            handleVoiceRecordingException(e)
            cancelVoiceRecording()
        }
    }

    // Held as a field so release can unregister the same instance that setMusicEffects registered.
    // It pushes repository music changes to the player.
    private val onMusicEffectsChangedCallback: (List<MusicEffect>) -> Unit = { effects ->
        videoPlayer?.setMusicEffects(effects)
    }

    // Each state posted to _viewState first stops playback, then reaches observers.
    val viewState: LiveData<MusicEditorViewState> = MediatorLiveData<MusicEditorViewState>().apply {
        addSource(_viewState) { state ->
            setPlayState(false)
            value = state
        }
    }

    // Keeps only EditorMusicEffect instances, stores them as the baseline, shows them on the
    // timeline and in the player, then warms the extractor's raw data for each track on IO.
    override fun setMusicEffects(effects: List<MusicEffect>) {
        val musicEffects = effects.filterIsInstance<EditorMusicEffect>()
        initialMusicEffects = musicEffects
        setEffectListInternal(musicEffects)
        effectsRepository.addMusicEffectsCallback(onMusicEffectsChangedCallback)
        videoPlayer?.setMusicEffects(musicEffects)
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            musicEffects.forEach { musicDataExtractor.extractRawData(it.playUri, true) }
        }
    }

    // Smallest trim fraction allowed for the selected track. For example, a 1000 ms minimum on a
    // 4000 ms source gives 0.25. When the source is not longer than the minimum, or nothing is
    // selected, the result is 0.
    fun getMinContentRatio(): Float {
        val selectedEffect = selectedEffect.value ?: return 0f

        return if (musicEditorConfig.minAudioDurationMs < selectedEffect.sourceDurationMs) {
            musicEditorConfig.minAudioDurationMs / selectedEffect.sourceDurationMs.toFloat()
        } else {
            0f
        }
    }


    fun getBackPressedCallback(): LiveData<Event<Boolean>> = _backPressedCallback

    // Call before isVideoVolumeWasChanged or discardChanges can give meaningful answers, since
    // both compare against the value stored here.
    fun setupInitialVideoVolume() {
        val effectVolume = effectsRepository.videoVolume
        initialVideoVolume = effectVolume
        _videoVolume.value = effectVolume
    }

    // Writes the volume to the repository, the player and the observable in one step. The
    // repository value is what saveMusicEffects serializes.
    fun setVideoVolume(volume: Float) {
        effectsRepository.videoVolume = volume
        videoPlayer?.setVolume(volume)
        _videoVolume.value = volume
    }

    fun isVideoVolumeWasChanged(): Boolean {
        return effectsRepository.videoVolume != initialVideoVolume
    }

    fun getVideoVolume(): LiveData<Float> = _videoVolume

    // Muting zeroes the video volume and sends the player copies of every repository music effect
    // with volume 0, leaving the repository untouched. Unmuting restores both from the repository.
    // The cast assumes every repository music effect is an EditorMusicEffect.
    internal fun muteAudio(mute: Boolean) {
        if (mute) {
            videoPlayer?.setVolume(0f)
            videoPlayer?.setMusicEffects(effectsRepository.musicEffects.map {
                (it as EditorMusicEffect).copy(volume = 0f)
            })
        } else {
            videoPlayer?.setVolume(effectsRepository.videoVolume)
            videoPlayer?.setMusicEffects(effectsRepository.musicEffects)
        }
    }

    // An active recording is stopped through stopApplyingVoiceRecording before the base stop runs.
    override fun stop() {
        if (isVoiceRecordingInProgress()) {
            stopApplyingVoiceRecording()
        }
        super.stop()
    }

    override fun release() {
        effectsRepository.removeMusicEffectsCallback(onMusicEffectsChangedCallback)
        super.release()
    }

    // Removes the effect from the repository by uuid before the base class drops it from the
    // timeline.
    override fun deleteSelectedEffect() {
        val effect = selectedEffect.value ?: return
        effectsRepository.removeMusicEffect(effect.uuid)
        super.deleteSelectedEffect()
    }

    // Also posts the track's equalizer effect so the equalizer UI reflects the new selection.
    override fun selectEffect(effect: EditorMusicEffect) {
        setSelectedEffect(effect)
        equalizerEffectsHandler.postEffects(effect.equalizerEffect)
    }

    // Files are removed only when no other current effect uses the same source URI. Every file in
    // the draft directory tree whose base name equals the source's base name, or that base name
    // prefixed with "transformed_", is deleted. For example, a source named song.m4a removes both
    // song.m4a and transformed_song.wav.
    override fun deleteEffectFile(effect: TimedEffect) {
        val musicEffect = effect as EditorMusicEffect
        if (hasNoEffectsWithSameSourceUri(musicEffect)) {
            val fileName = musicEffect.sourceUri.toFile().nameWithoutExtension

            draftManager.current.value.let { draftDir ->
                draftDir.dir.walkTopDown().forEach { file ->
                    if (file.nameWithoutExtension == fileName || file.nameWithoutExtension == "transformed_$fileName") {
                        file.delete()
                    }
                }
            }
        }
    }

    override fun canDrawObjectEffects() = true

    // Checks run in order: track count against maxTracks, then time left after the playhead, then
    // a free timeline row. For example, with total 10000 ms, playhead 9500 and minimum 1000, the
    // 500 ms left yields InvalidDurationError.
    override val possibleAddEffectError: EffectError? get() {
        val currentPositionMs = playerPositionMsData.value ?: 0

        return when {
            currentEffects.size >= musicEditorConfig.maxTracks -> MusicEffectError.TrackLimitReachedError
            totalDurationMs - currentPositionMs < musicEditorConfig.minAudioDurationMs -> EffectError.InvalidDurationError
            getAvailableTimelineIndices(
                currentEffects,
                currentPositionMs.toLong(),
                musicEditorConfig.minAudioDurationMs
            ).isEmpty() -> EffectError.NoSpaceError
            else -> null
        }
    }



    // AddTrack requests tracks, AddEffect requests effects, and any other action requests all
    // types. The last added track and the minimum duration go into the request bundle.
    fun requestTrack(
        context: Context,
        action: TimelineEffectEditorAction
    ) = musicTrackProvider.requestContent(
        context,
        ProvideTrackContract.createBundle(
            when (action) {
                is MusicEffectTimelineEditorAction.AddTrack -> TrackType.TRACK
                is MusicEffectTimelineEditorAction.AddEffect -> TrackType.EFFECT
                else -> TrackType.ALL
            },
            lastAddedMusicEffect?.trackData,
            musicEditorConfig.minAudioDurationMs
        )
    )

    fun handleTrack(
        hostFragment: WeakReference<Fragment>,
        intent: Intent,
        block: (TrackData) -> Unit
    ) = musicTrackProvider.handleResult(
        hostFragment,
        intent,
        block
    )

    fun onCreate(hostFragment: WeakReference<Fragment>) =
        musicTrackProvider.init(hostFragment)

    // Clears only the timeline list. The repository keeps its music effects.
    fun onCloseMusicEditor() {
        setEffectListInternal(emptyList())
    }

    // A checked preset is being turned off, so null is applied. An unchecked one is resolved
    // through its provider, and the result is null if there is no provider or it does not yield an
    // EqualizerEffect. The handler is told before the job starts.
    fun handleCheckedEqualizerEffect(checkableEffect: CheckableEffect) {
        val track = selectedEffect.value ?: return
        val equalizerEffect = if (checkableEffect.checked) {
            null
        } else {
            checkableEffect.effect.provider?.provide() as? EqualizerEffect
        }

        equalizerEffectsHandler.onStartApplyingEffect(equalizerEffect)
        applyEqualizerEffect(track, equalizerEffect)
    }


    fun cancelApplyingEqualizerEffect() {
        applyEqualizerEffectJob?.cancel()
    }

    fun addToTrackList(track: TrackData) {
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            addToTrackListBody(track)
        }
    }

    // Timing is recalculated against the repository speed stack first. The repository is updated
    // only when the base class accepts the change.
    override fun updateEffect(effect: EditorMusicEffect): Boolean {
        val recalculatedEffect = effect.recalculateEffect(effectsRepository.effects.speedStack)
        return super.updateEffect(recalculatedEffect).also { updated ->
            if (updated) effectsRepository.addMusicEffect(recalculatedEffect)
        }
    }

    // Same recalculation as updateEffect, without storing anything.
    fun recalculateEffect(effect: EditorMusicEffect): EditorMusicEffect {
        return effect.recalculateEffect(effectsRepository.effects.speedStack)
    }



    // Appends to the timeline, stores the effect in the repository, then selects it so the
    // equalizer UI follows it.
    internal fun addMusicEffect(effect: EditorMusicEffect) {
        val effects = currentEffects + effect
        setEffectListInternal(effects)
        effectsRepository.addMusicEffect(effect)
        selectEffect(effect)
    }

    // Shifts each effect up by topOffset rows. For example, index 3 with offset 1 becomes 2.
    override fun updateEffectsIndexes(topOffset: Int, effects: List<EditorMusicEffect>): List<EditorMusicEffect> {
        return effects.map {
            it.copy(timelineIndex = it.timelineIndex - topOffset)
        }
    }

    // Voice tracks additionally offer Effects. A null effect or any other type gets no actions.
    fun getAvailableActionsForEffect(effect: EditorMusicEffect?): List<MusicEffectTimelineEditorAction> {
        return when (effect?.type) {
            MusicEffectType.TRACK, MusicEffectType.CAMERA_TRACK -> {
                listOf(
                    MusicEffectTimelineEditorAction.Edit(),
                    MusicEffectTimelineEditorAction.Delete()
                )
            }
            MusicEffectType.VOICE -> {
                listOf(
                    MusicEffectTimelineEditorAction.Effects(),
                    MusicEffectTimelineEditorAction.Edit(),
                    MusicEffectTimelineEditorAction.Delete()
                )
            }
            else -> emptyList()
        }
    }

    // EDIT_MUSIC pauses and signals that the screen can close. During a live recording, back stops
    // the recording instead of discarding it. Otherwise a recording is discarded, and volume
    // editing returns to music editing.
    fun handleOnBackPressed() {
        when (viewState.value) {
            MusicEditorViewState.EDIT_MUSIC -> {
                setPlayState(false)
                _backPressedCallback.value = Event(true)
            }
            MusicEditorViewState.START_VOICE_RECORDING -> {
                if (isVoiceRecordingInProgress()) {
                    stopApplyingVoiceRecording()
                    setPlayState(false)
                    setViewState(MusicEditorViewState.STOP_VOICE_RECORDING)
                } else {
                    cancelVoiceRecording()
                }
            }
            MusicEditorViewState.STOP_VOICE_RECORDING -> cancelVoiceRecording()
            MusicEditorViewState.EDIT_VIDEO_VOLUME -> resumeToEditMusic()
            null -> Unit
        }
    }

    // Only opens recording when the base class reports room for another effect. The recorder is
    // prepared with the error listener before the state switches.
    fun handleOpenVoiceRecording() {
        if (availableToAddEffect()) {
            voiceRecorder.prepare(voiceRecordingErrorListener)
            setViewState(MusicEditorViewState.START_VOICE_RECORDING)
        }
    }

    // Uses postValue, so callers may be off the main thread.
    fun resumeToEditMusic() {
        _viewState.postValue(MusicEditorViewState.EDIT_MUSIC)
    }

    // Uses value, so it must be called on the main thread.
    fun setViewState(viewState: MusicEditorViewState) {
        _viewState.value = viewState
    }

    // The range is in percent of the source. For example, a 60000 ms source with range 10..50
    // gives a start of 6000 ms and a duration of 24000 ms before calculateEffectDurationMs fits it
    // to the timeline row. The result is speed-recalculated, updated, reselected and written to
    // the repository.
    fun saveTrimmedMusicTrack(range: Range<Float>) {
        selectedEffect.value?.let { effect ->
            val startTimeMs = range.lower.toFloat() * effect.sourceDurationMs / 100f
            val durationMs = range.upper.toFloat() * effect.sourceDurationMs / 100f - startTimeMs
            val finalDuration = calculateEffectDurationMs(
                effect.timelineIndex,
                effect.startOnTimelineMs,
                durationMs.roundToLong()
            )

            val newEffect = effect.copy(
                startOnSourceMs = startTimeMs.roundToLong(),
                normalSpeedEffectDurationMs = finalDuration
            ).recalculateEffect(effectsRepository.effects.speedStack)

            updateEffect(newEffect)
            selectEffect(newEffect)
            effectsRepository.addMusicEffect(newEffect)
        }
    }

    fun setEditableTrackVolume(volume: Float) {
        val effect = selectedEffect.value ?: return
        updateEffect(effect.copy(volume = volume))
    }

    // Returns a fraction rather than a percent. For example, 1500 ms of a 6000 ms source gives
    // 0.25. With no selection or a zero duration it returns 0.
    fun calculateProgress(msPos: Long): Float {
        val sourceDurationMs = selectedEffect.value?.sourceDurationMs ?: 0

        return if (sourceDurationMs > 0) (msPos / sourceDurationMs.toFloat()) else 0f
    }

    // Commits the timeline list to the repository, then writes effects and video volume into the
    // session params file. Baseline effects no longer present lose their files, except one whose
    // source is the audio track holder's local URI.
    fun saveMusicEffects() {
        effectsRepository.musicEffects = currentEffects

        val sessionParamsFile = sessionHelper.sessionParamsFile
        val serializableMusicEffectParams =
            SessionJsonSerializerHelper.prepareMusicEffectsForSerialization(currentEffects)
        SessionJsonSerializer.serializeMusicEffects(
            sessionParamsFile,
            serializableMusicEffectParams
        )
        SessionJsonSerializer.serialize(sessionParamsFile, effectsRepository.videoVolume)

        val currentEffectUuids = currentEffects.map { effect -> effect.uuid }
        val removedInitialEffects = initialMusicEffects.filter { initialEffect ->
            !currentEffectUuids.contains(initialEffect.uuid)
        }

        removedInitialEffects.forEach { effect ->
            if (effect.sourceUri != audioTrackHolder.audioTrackData.value?.localUri) {
                deleteEffectFile(effect)
            }
        }
    }

    // A volume change short-circuits. Otherwise a size difference or any position-wise notEqual
    // pair counts, so reordering the same effects is reported as a change.
    fun containsChanges(): Boolean {
        var changed = isVideoVolumeWasChanged()
        if (!changed) {
            currentEffects.let { oldEffects ->
                changed = (oldEffects.size != initialMusicEffects.size)
                if (!changed) {
                    changed =
                        oldEffects.zip(initialMusicEffects).any { (a, b) -> a.notEqual(b) }
                }
            }
        }

        return changed
    }

    // Restores repository effects and video volume from the baseline, and deletes files only for
    // effects whose uuid is absent from it. The timeline list itself is not reset here.
    fun discardChanges() {
        effectsRepository.musicEffects = initialMusicEffects
        effectsRepository.videoVolume = initialVideoVolume
        videoPlayer?.setVolume(initialVideoVolume)

        val initialEffectUuids = initialMusicEffects.map { effect -> effect.uuid }
        val addedEffects =
            currentEffects.filterNot { currentEffect ->
                initialEffectUuids.contains(currentEffect.uuid)
            }

        addedEffects.forEach(::deleteEffectFile)
    }


    fun onEditableTrackCursorPosChanged(cursorProgress: Float) {
        // Progress is rounded to the nearest whole number before seeking. For example, 42.6 seeks
        // to 43.
        editMusicPlayer.seekTo(cursorProgress.roundToInt())
    }

    // Progress is a percent. For example, a 60000 ms source at 25 shows 15000 ms.
    fun onEditableTrackCursorPosTimeUpdate(cursorProgress: Float) {
        val effectDuration = selectedEffect.value?.sourceDurationMs ?: 0L
        val currentTimeMs = (effectDuration * cursorProgress) / 100

        selectedSoundPlayerPosData.value = currentTimeMs.roundToLong()
    }

    // The player receives the raw percent range, while observers get it converted to source
    // milliseconds.
    fun onEditableTrackRangeChanged(contentRange: Range<Float>) {
        editMusicPlayer.setRange(contentRange)

        val effectDurationMs = selectedEffect.value?.sourceDurationMs ?: 0L

        val startTimeMs = contentRange.lower.toFloat() * effectDurationMs / 100f
        val endTimeMs = contentRange.upper.toFloat() * effectDurationMs / 100f

        selectedMusicTrackPositionMsRange.value =
            LongRange(startTimeMs.roundToLong(), endTimeMs.roundToLong())
    }

    // False when nothing is selected. For example, 0..5 percent of 10000 ms is 500 ms, which fails
    // against a 1000 ms minimum.
    fun isEffectDurationCorrect(range: Range<Float>): Boolean {
        var correct = false
        selectedEffect.value?.let { effect ->
            val startTimeMs = range.lower.toFloat() * effect.sourceDurationMs / 100f
            val endTimeMs = range.upper.toFloat() * effect.sourceDurationMs / 100f

            correct = (endTimeMs - startTimeMs).roundToLong() >= musicEditorConfig.minAudioDurationMs
        }

        return correct
    }

    fun onTimelineActionStarted() {
        makeOneShotVibration(musicEditorConfig.musicEditorVibrateActionDurationMs)
    }

    // The recorder is released before the record is turned into a track. The screen always returns
    // to EDIT_MUSIC.
    fun onVoiceRecordingDone() {
        this.releaseVoiceRecorder()

        if (isVoiceRecordExist()) {
            this.addVoiceRecordToTrackList()
        }

        this.setViewState(MusicEditorViewState.EDIT_MUSIC)
    }


    // Every provided action is wrapped as an enabled button.
    fun getAvailableActions(): List<TimelineEffectEditorActionButton> {
        return actionsProvider.provide().map {
            TimelineEffectEditorActionButton(it, true)
        }
    }

    fun getApplyingVoiceRecording(): LiveData<Event<ApplyingEffectInfo>> =
        _applyingVoiceRecording

    // Refuses to start when less than minVoiceRecordingMs remains after the playhead. Otherwise
    // recording starts, playback resumes, and observers get the start position.
    fun startApplyingVoiceRecording() {
        val currentPositionMs = playerPositionMsData.value ?: 0
        if (totalDurationMs - currentPositionMs < musicEditorConfig.minVoiceRecordingMs) {
            baseEffectError.value = Event(MusicEffectError.InvalidVoiceRecordingDurationError)
        } else {
            this.startVoiceRecordingInternal()
            setPlayState(true)
            _applyingVoiceRecording.value =
                Event(ApplyingEffectInfo(true, currentPositionMs))
        }
    }

    // The state switches first so viewState pauses playback. The stop position is then reported,
    // and the recorder stop runs on IO.
    fun stopApplyingVoiceRecording() {
        setViewState(MusicEditorViewState.STOP_VOICE_RECORDING)
        val currentPositionMs = playerPositionMsData.value ?: 0
        _applyingVoiceRecording.value =
            Event(ApplyingEffectInfo(false, currentPositionMs))
        this.stopVoiceRecordingInternal()
    }

    // Removes the record's effect from the repository by its id, deletes the file, rewinds the
    // player to where recording began, and reopens the recording state.
    fun resetVoiceRecording() {
        voiceRecord?.let { effectsRepository.removeMusicEffect(it.id) }
        clearVoiceRecordingFiles()

        videoPlayer?.seekTo(startVoiceRecordPosition)
        _viewState.postValue(MusicEditorViewState.START_VOICE_RECORDING)
    }


    private fun applyEqualizerEffect(
        track: EditorMusicEffect,
        equalizerEffect: EqualizerEffect?
    ) {
        // Cancelling first keeps at most one equalizer job running for the latest selection.
        cancelApplyingEqualizerEffect()
        applyEqualizerEffectJob = viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            applyEqualizerEffectBody(track, equalizerEffect)
        }
    }

    // Chooses a message by exception class for throwIfDebug. The messages describe AudioRecord and
    // AudioService failures, and any other throwable falls back to a buffering message.
    private fun handleVoiceRecordingException(exception: Throwable) {
        when (exception) {
            is IllegalArgumentException -> {
                throwIfDebug(exception, "Set null or wrong AudioAttributes in AudioRecord or set " +
                    "null or wrong AudioFormat in AudioRecord or set wrong  audio source in " +
                    "AudioRecord or set invalid buffer size in AudioRecord or session ID in " +
                    "AudioRecord or unsupported channel configuration in AudioRecord or unsupported " +
                    "deprecated configuration in AudioRecord or set invalid audio source in " +
                    "AudioRecord or set invalid sample rate in AudioRecord or Unsupported sample encoding " +
                    "(Should be ENCODING_PCM_8BIT, ENCODING_PCM_16BIT, or ENCODING_PCM_FLOAT) or no valid " +
                    "capture preset in AudioAttributes argument in AudioRecord")
            }
            is UnsupportedOperationException -> {
                throwIfDebug(exception, "Parameters set on the AudioRecord.Builder is incompatible, or " +
                    "they are not supported by the device, or the device was not available.")
            }
            is IllegalStateException -> {
                throwIfDebug(exception,
                    "startRecording() called on an uninitialized AudioRecord or stop() called on an " +
                        "uninitialized AudioRecord.")
            }
            is RemoteException -> {
                throwIfDebug(exception, "Error talking to AudioService when handling full submix volume.")
            }
            is IOException -> {
                throwIfDebug(exception, "Error occurs when AudioRecord tried to get active microphones.")
            }
            else -> {
                throwIfDebug(exception, "Error occurs while buffering audio data.")
            }
        }
    }

    private fun startVoiceRecordingInternal() {
        // Captured before muting so resetVoiceRecording can seek back. muteAudio(true) silences
        // the video and every music effect in the player for the duration.
        startVoiceRecordPosition = playerPositionMsData.value ?: 0

        muteAudio(true)
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            startVoiceRecordingInternal(this@MusicEditorViewModel)
        }
    }

    // Launched on IO with the view model passed in, like the start helper.
    private fun stopVoiceRecordingInternal() {
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            stopVoiceRecordingInternal(this@MusicEditorViewModel)
        }
    }

    // The field is cleared before launching, so a second call finds nothing and cannot add the
    // same record twice.
    private fun addVoiceRecordToTrackList() {
        voiceRecord?.let {
            voiceRecord = null

            viewModelScope.launch(CoroutineDispatcherProvider.IO) {
                addVoiceRecordToTrackListBody(it)
            }
        }
    }

    private fun releaseVoiceRecorder() {
        voiceRecorder.release()
    }

    // Deletes any recorded file, frees the recorder and returns to music editing.
    private fun cancelVoiceRecording() {
        clearVoiceRecordingFiles()
        releaseVoiceRecorder()
        _viewState.postValue(MusicEditorViewState.EDIT_MUSIC)
    }

    // The field is nulled even when there was no record.
    private fun clearVoiceRecordingFiles() {
        voiceRecord?.let {
            deleteVoiceRecordFile(it)
        }
        voiceRecord = null
    }

    // Only RuntimeException is caught. File.delete reports failure by returning false, so this
    // covers cases such as a SecurityException.
    private fun deleteVoiceRecordFile(voiceRecord: VoiceRecord) {
        try {
            File(voiceRecord.voiceRecordingFilepath).delete()
        } catch (exception: RuntimeException) {
            baseEffectError.value = Event(MusicEffectError.SourceFileError)
            Log.w(TAG, exception)
            throwIfDebug(exception, "Deleting the output file caused an exception")
        }
    }

    private fun isVoiceRecordingInProgress(): Boolean {
        return voiceRecorder.isRecordingInProgress
    }

    private fun isVoiceRecordExist(): Boolean {
        return voiceRecord != null
    }

    // Looks at current effects whose source path contains containsStr and takes the greatest
    // sourceTitle, compared as text. It strips namePrefix, parses the rest and adds one. For
    // example, "vr-01" and "vr-02" with prefix "vr-" and mask "%02d" give "vr-03". Zero padding
    // keeps text order matching numeric order.
    internal fun generateVoiceRecordTitle(
        maskString: String,
        namePrefix: String,
        containsStr: String
    ): String {
        val titleWithoutNumber =
            currentEffects.filter { effect ->
                effect.sourceUri.path?.contains(
                    containsStr,
                    ignoreCase = false
                ) == true
            }
        val lastTitle = titleWithoutNumber.maxByOrNull { it.sourceTitle }
        val lastNumber = lastTitle?.sourceTitle
            ?.removePrefix(namePrefix)
            ?.toInt()
            ?.plus(1)
            ?: VOICE_TRACK_TITLE_INITIAL_NUMBER

        return buildString {
            append(namePrefix)
            append(String.format(maskString, lastNumber))
        }
    }

    // Prefers the copy currently on the timeline with the same uuid, so edits made while the data
    // was extracted are kept, then attaches the extracted waveform.
    internal suspend fun getMusicEffectWithWaveData(musicEffect: EditorMusicEffect): EditorMusicEffect {
        val rawData = musicDataExtractor.extractRawData(musicEffect.playUri, true)
        val localMusicEffect =
            currentEffects.firstOrNull { it.uuid == musicEffect.uuid } ?: musicEffect

        return localMusicEffect.copy(waveData = rawData)
    }

    // True when no other effect, matched by uuid, shares the source URI, including when this is
    // the only effect.
    private fun hasNoEffectsWithSameSourceUri(effect: EditorMusicEffect) =
        currentEffects.filterNot { it.uuid == effect.uuid }.let {
            it.isEmpty() || it.none { next -> next.sourceUri == effect.sourceUri }
        }

    // Only effects absent from the baseline snapshot qualify.
    override fun shouldDeleteEffectFile(effect: EditorMusicEffect): Boolean =
        initialMusicEffects.none { it.uuid == effect.uuid }

}
