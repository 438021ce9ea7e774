package com.fenriro.sdk.ve.flow

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.SDKCompatibilityDetector
import com.fenriro.sdk.core.SupportedMediaResourceType
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.MediaSessionStorageProvider
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.ImageToVideoMaker
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.ext.getMimeTypeByContentResolver
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.ext.deleteDir
import com.fenriro.sdk.core.ui.ext.deleteIf
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.export.data.DefaultPublishManager
import com.fenriro.sdk.export.data.ExportFlowManager
import com.fenriro.sdk.export.data.ExportResult
import com.fenriro.sdk.export.data.ExportStopReason
import com.fenriro.sdk.export.data.PublishManager
import com.fenriro.sdk.playback.VideoPlayerProvider
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.toVideoRecordRange
import com.fenriro.sdk.ve.ext.VideoEditorUtils
import com.fenriro.sdk.ve.flow.mediacontent.MediaContentObserver
import com.fenriro.sdk.ve.flow.session.SessionManager
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.data.MusicEditorLauncher
import com.fenriro.sdk.veui.data.NoSpaceLeftException
import com.fenriro.sdk.veui.domain.CoverProvider
import com.fenriro.sdk.veui.domain.EditorArgs
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.EntryPoint
import com.fenriro.sdk.veui.domain.ThumbCollectorsCache
import com.fenriro.sdk.veui.ui.EditorBaseViewModel
import com.fenriro.sdk.veui.ui.loading.LoadingDialogProvider
import com.fenriro.sdk.veui.ui.loading.VideoImportException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class VideoCreationViewModel(
    private val context: Context,
    private val mediaContentObserver: MediaContentObserver,
    val editorConfig: EditorConfig,
    val coverProvider: CoverProvider,
    val exportParamsHolder: ExportParamsHolder,
    val musicEditorLauncher: MusicEditorLauncher,
    private val exportFlowManager: ExportFlowManager,
    private val effectsRepository: EffectsRepository,
    private val sessionHelper: EditorSessionHelper,
    private val sdkCompatibilityDetector: SDKCompatibilityDetector,
    private val cameraAudioTrackHolder: AudioTrackHolder,
    private val videoValidator: MediaDataGalleryValidator,
    private val imageValidator: MediaDataGalleryValidator,
    publishManager: PublishManager,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    val loadingDialogProvider: LoadingDialogProvider,
    private val draftManager: DraftManager,
    val draftsContentProvider: ContentFeatureProvider<Draft, FragmentActivity>,
    val sessionManager: SessionManager,
    private val imageToVideoMaker: ImageToVideoMaker,
    private val thumbCollectorsCache: ThumbCollectorsCache,
    private val videoPlayerProvider: VideoPlayerProvider,
) : EditorBaseViewModel() {

    private var videoImportJob: Job? = null

    /**
     * Content observers are registered for the whole ViewModel lifetime and unregistered in
     * onCleared.
     */
    init {
        mediaContentObserver.registerContentObservers()
    }

    val exportResultData: LiveData<ExportResult> =
        MediatorLiveData<ExportResult>().nonNull().apply {
            addSource(exportFlowManager.resultData) { result ->
                value = result
            }
        }

    val provideExportInBackground: Boolean = exportFlowManager.provideExportInBackground

    /**
     * Publishing is enabled only when a PublishManager other than DefaultPublishManager is
     * supplied.
     */
    val shouldPublishVideo: Boolean = publishManager !is DefaultPublishManager

    val openEditorEventData = MutableLiveData<Event<EditorArgs>>()
    private val _videoImportProcess = MutableLiveData<Event<VideoImportProcess>>()

    val videoImportProcess: LiveData<Event<VideoImportProcess>>
        get() = _videoImportProcess

    var videoImportSources: List<Uri> = emptyList()
        private set

    var galleryOpenMode: OpenGalleryMode = OpenGalleryMode.NORMAL

    override fun onCleared() {
        super.onCleared()
        mediaContentObserver.unregisterContentObservers()
    }

    /**
     * Add current movie clips with accompanying music for MusicEffects
     * @param videos List of current camera clips inside the editor
     * @param trackData an audio track associated with recorded clips
     *
     * @see [SessionManager.addCameraTrackToMusicEffects]
     */
    fun addCameraTrackToMusicEffects(videos: List<VideoDetails>, trackData: TrackData?) =
        sessionManager.addCameraTrackToMusicEffects(videos, trackData)

    /**
     * Add trimmed movie clips with accompanying music for MusicEffects
     *
     * @param recordRanges List of current clip ranges inside the editor
     * @param audioTrackData an audio track associated with recorded clips
     *
     * @see [SessionManager.addTrimmedCameraTrackToMusicEffects]
     */
    fun addTrimmedCameraTrackToMusicEffects(recordRanges: List<VideoRecordRange>, audioTrackData: TrackData?) =
        sessionManager.addTrimmedCameraTrackToMusicEffects(recordRanges, audioTrackData)

    fun cancelVideoImportProcess(cancelPressed: Boolean) {
        videoImportJob?.cancel()
        imageToVideoMaker.cancelCreateVideo()
        // Failure is posted even when no import job is running. isCancelled is true only for a
        // user cancel, and onStop passes false.
        _videoImportProcess.value = Event(VideoImportProcess.Failure(isCancelled = cancelPressed))
    }

    /**
     * Clear movie and audio data during new session creation: from gallery/camera
     * Will keep the audio file of provided [audioTrack] if it's not null
     * {@param audioTrack} audio file data to be excluded from the clearing
     */
    fun clearCurrentSession(audioTrack: TrackData?) {
        val storageProvider: MediaSessionStorageProvider = draftManager.getStorageProvider()

        // Clear all movies & audio files data
        storageProvider.moviesDir.deleteDir()
        // This keeps only the file whose path matches audioTrack's local path. With a null
        // audioTrack the comparison is against null, so every audio file is deleted. If listFiles
        // returns null, nothing is deleted.
        storageProvider.audioDir.listFiles()?.deleteIf { it.path != audioTrack?.localUri?.path }
        storageProvider.cameraDir.deleteDir()
        storageProvider.slideshowDir.deleteDir()

        // reset audio on editor start
        cameraAudioTrackHolder.setAudioTrack(null)

        // subsequent mode - detach the current draft from its parent
        val currentDraft = draftManager.current.value
        // A draft with a parent is a subsequent draft. It is saved without its parent so the new
        // session no longer refers to it.
        if (currentDraft.parent != null) {
            draftManager.update(currentDraft.copy(parent = null))
        }

        thumbCollectorsCache.clearCache()
        videoPlayerProvider.clear(false)

        sessionManager.saveEntryPoint(EntryPoint.DEFAULT)
    }

    /**
     * Clears all video recorded clips from video creation session.
     */
    fun clearMovies() {
        sessionHelper.clearMovies()
    }

    fun clearThumbCollectorsCache() {
        thumbCollectorsCache.clearCache()
    }

    /**
     * Resets effects, the previous draft, audio, thumbnails and the player,
     * then restores the default entry point.
     */
    fun discardLastSessionAndCreateNew() {
        viewModelScope.launch {
            effectsRepository.reset()

            draftManager.resetPreviousDraft()
            cameraAudioTrackHolder.setAudioTrack(null)
            thumbCollectorsCache.clearCache()
            videoPlayerProvider.clear(false)

            sessionManager.saveEntryPoint(EntryPoint.DEFAULT)
        }
    }

    /**
     * Perform video export with specified parameters from [ExportParamsHolder.exportTaskParams].
     * Only one parameter - [additionalExportData] can be overwritten via function arguments
     *
     * [additionalExportData] any parcelable object that will be passed to [ExportResult]
     */
    fun exportData(additionalExportData: Parcelable?) {
        (exportParamsHolder.exportTaskParams ?: throw IllegalStateException("Export params is null"))
            .apply {
                this.additionalExportData = additionalExportData
                thumbCollectorsCache.clearCache()
                // The player is force-cleared when the export actually starts, not when exportData
                // is called.
                doOnStart = { videoPlayerProvider.clear(wait = true) }
            }
            .apply(exportFlowManager::startExport)
    }

    /**
     * Checks if there are any drafts other than the current one
     */
    val hasDrafts: Boolean
        get() {
            val drafts = draftManager.allDrafts.value
            val currentDraft = draftManager.current.value
            // This is true when at least one draft in allDrafts is not equal to the current draft.
            return (drafts - currentDraft).isNotEmpty()
        }

    fun isDraftsMode(): Boolean = sessionManager.isDraftsMode

    /**
     * PiP availability depends on the editor license
     * @see EditorLicenseManager.license
     */
    val supportsPip: Boolean
        get() = EditorLicenseManager.license.supportsPip

    fun onStop(viewState: VideoCreationActivity.ViewState) {
        if (viewState is VideoCreationActivity.ViewState.ImportVideo) {
            // Leaving the screen during import stops the import and reports a non-cancelled
            // Failure.
            cancelVideoImportProcess(false)
        }
    }

    fun preparePredefinedRecords(videos: Array<Uri>, entryPoint: EntryPoint): List<VideoRecordRange> =
        videos.mapNotNull { fileUri ->
            VideoEditorUtils.createVideoRecordRange(fileUri, context)
        }.also {
            // prepare storages
            clearCurrentSession(null)
            // Creates a new draft and makes it current
            draftManager.setCurrentDraft(draftManager.addNewDraft())
            // save to start from
            sessionManager.saveEntryPoint(entryPoint)
        }

    val recentMusicTrack: TrackData?
        get() = cameraAudioTrackHolder.getAudioTrack()

    /**
     * Converts the selected videos and pictures into record ranges.
     * Progress is posted only while pictures are imported.
     */
    fun processSelectedResources(uris: List<Uri>) {
        videoImportSources = uris
        // Any earlier import job is cancelled before the new one starts.
        videoImportJob?.cancel()

        val videoDownloadHandler = CoroutineExceptionHandler { _, exception ->
            _videoImportProcess.postValue(Event(VideoImportProcess.Failure(exception, false)))
        }
        videoImportJob = viewModelScope.launch(CoroutineDispatcherProvider.IO + videoDownloadHandler) {
            val uriMediaTypes = videoImportSources.associateWith { uri ->
                SupportedMediaResourceType.findTypeByMimeType(uri.getMimeTypeByContentResolver(context) ?: "")
            }
            // Only selections containing a picture post progress. Video-only imports post just the
            // final Success or Failure.
            var isImagesImporting = uriMediaTypes.values.contains(SupportedMediaResourceType.PICTURE)
            if (isImagesImporting) {
                _videoImportProcess.postValue(Event(VideoImportProcess.InProgress()))
            }

            val records = coroutineScope {
                // The free-space check runs before any conversion starts. Each picture adds
                // editorConfig.slideShowSourceVideoDurationMs to the total and every other type
                // adds zero, so a video-only selection checks against 0. A thrown
                // NoSpaceLeftException reaches videoDownloadHandler and is posted as a
                // non-cancelled Failure.
                videoImportSources.sumOf {
                    // getValue cannot miss here because uriMediaTypes was built from the same
                    // videoImportSources list.
                    when(uriMediaTypes.getValue(it)) {
                        SupportedMediaResourceType.PICTURE -> editorConfig.slideShowSourceVideoDurationMs
                        else -> 0L
                    }
                }.let { expectedSizeBytes ->
                    if (!sessionHelper.hasEnoughSpace(expectedSizeBytes)) {
                        throw NoSpaceLeftException()
                    }
                }

                val processCounter = AtomicInteger(0)
                videoImportSources.map { uri ->
                    async(CoroutineDispatcherProvider.IO) {
                        val record = when(uriMediaTypes.getValue(uri)) {
                            SupportedMediaResourceType.PICTURE -> {
                                // Invalid or unconvertible files become null and are dropped by
                                // filterNotNull, so one bad file does not fail the whole import.
                                if (imageValidator.getValidationResult(uri) == MediaValidationResultType.VALID_FILE) {
                                    imageToVideoMaker.createFromUri(uri)?.toVideoRecordRange()
                                } else {
                                    null
                                }
                            }
                            SupportedMediaResourceType.VIDEO -> {
                                if (videoValidator.getValidationResult(uri) == MediaValidationResultType.VALID_FILE) {
                                    VideoEditorUtils.createVideoRecordRange(uri, context)
                                } else  {
                                    null
                                }
                            }
                            else -> null
                        }

                        val processed = processCounter.incrementAndGet()
                        if (isImagesImporting) {
                            _videoImportProcess.postValue(
                                Event(VideoImportProcess.InProgress((processed / videoImportSources.size.toFloat() * 100).roundToInt()))
                            )
                        }

                        record
                    }
                }.awaitAll()
            }.filterNotNull()

            // Success is posted only if at least one record survived. An empty result, including
            // an empty uris list, becomes a Failure carrying VideoImportException.
            _videoImportProcess.postValue(
                Event(if (records.isEmpty()) VideoImportProcess.Failure(VideoImportException(), false) else VideoImportProcess.Success(VideoRangeList(records)))
            )
        }
    }

    fun refreshExportFlow() {
        exportFlowManager.setInactive()
    }

    fun restoreSession() = loadLastSession(false)

    /**
     * @param forceRestore
     *  True - when a draft selected by the user is loaded
     *  False - when the last session state is restored
     */
    private fun loadLastSession(forceRestore: Boolean) = sessionManager.loadLastSession(forceRestore)

    /**
     * Used for content re-editing.
     * @param videoRanges are historical clip ranges of movie being re-edited
     */
    fun saveEditorSession(videoRanges: List<VideoRecordRange>) = sessionHelper.saveEditorSession(videoRanges)

    fun setActiveAudioTrack(audioTrack: TrackData?) {
        viewModelScope.launch {
            cameraAudioTrackHolder.setAudioTrack(audioTrack)
        }
    }

    /**
     * Restores a selected draft
     * @param selectedDraft was previously selected inside Drafts Screen to be edited
     */
    fun setCurrentDraft(selectedDraft: Draft) {
        // If the selected draft's directory is missing, nothing is reset and the current draft
        // stays as it is.
        if (!selectedDraft.dir.exists()) return

        videoPlayerProvider.clear(false)
        effectsRepository.reset()
        draftManager.resetPreviousDraft()

        // If the previously opened draft was a subsequent one other than the selected draft -
        // it needs to be deleted
        val previousDraftSnapshot = draftManager.current.value
        // The previous draft must be checked and deleted before setCurrentDraft replaces current.
        // A subsequent draft is kept when it is the one being reopened.
        if (previousDraftSnapshot.parent != null && !previousDraftSnapshot.sameAs(selectedDraft)) {
            draftManager.delete(previousDraftSnapshot)
        }

        // copies from template, set to current
        draftManager.setCurrentDraft(draftManager.copy(selectedDraft))

        updateSessionEntryPoint()

        // loads files into the editor from provided Draft
        loadLastSession(forceRestore = true)
    }

    fun stopExport(reason: ExportStopReason) {
        exportFlowManager.stopExport(reason)
    }

    fun supportsEditor(): Boolean = sdkCompatibilityDetector.supportsEditor()

    /**
     * Updates editor entrypoint for the current draft
     */
    fun updateSessionEntryPoint() {
        viewModelScope.launch {
            sessionManager.updateEntryPoint()
        }
    }

    sealed class VideoImportProcess {
        /**
         * InProgress carries a percentage from 0 to 100.
         */
        data class InProgress(val progress: Int = 0): VideoImportProcess()
        data class Success(val videoRangeList: VideoRangeList): VideoImportProcess()
        data class Failure(val cause: Throwable? = null, val isCancelled: Boolean): VideoImportProcess()
    }

    companion object {
        private const val TAG = "VideoCreationViewModel"
    }
}
