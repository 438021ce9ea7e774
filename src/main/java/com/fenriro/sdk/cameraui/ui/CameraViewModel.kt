/*
 * Drives a camera screen by holding the LiveData the UI observes and forwarding user actions to
 * the camera manager from sdkManagerProvider. initCamera wires the surface, preferences and
 * cameraCallback, and openCamera, closeCamera and destroyCamera then follow the screen's
 * lifecycle. Recording is a state machine in videoRecordingState (Idle, Countdown, StartPending,
 * Recording, StopPending). tryRecordVideo, startVideoRecording, stopVideoRecording and the
 * callback move it between states. Each finished chunk is appended to videoRecordingTimeline,
 * whose total feeds the duration limits, the music position and the overlay states. Photos move
 * through photoCapturingState and are turned into video by makeVideoFromBitmap, and background
 * work runs in viewModelScope coroutines, by default on the IO dispatcher.
 */
package com.fenriro.sdk.cameraui.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.Log
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.fenriro.android.sdk.camera.CameraCallback
import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.android.sdk.camera.CaptureMicParams
import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.cameraui.data.CameraAREffectHandler
import com.fenriro.sdk.cameraui.data.CameraConfig
import com.fenriro.sdk.cameraui.data.CameraFacingManager
import com.fenriro.sdk.cameraui.data.CameraRecordingModesProvider
import com.fenriro.sdk.cameraui.data.CameraSessionHelper
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.CheckableThumbsHolder
import com.fenriro.sdk.cameraui.data.PipConfig
import com.fenriro.sdk.cameraui.data.PipLayoutProvider
import com.fenriro.sdk.cameraui.data.SlideshowVideoDurationProvider
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.cameraui.domain.CameraMuteMicConfig
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.cameraui.domain.PipLayoutAction
import com.fenriro.sdk.cameraui.domain.PipLayoutSettings
import com.fenriro.sdk.cameraui.domain.PipSourceParams
import com.fenriro.sdk.cameraui.domain.TakePhotoNoSpaceException
import com.fenriro.sdk.cameraui.domain.TakePhotoNoTimeException
import com.fenriro.sdk.cameraui.domain.VideoRecordingTimeline
import com.fenriro.sdk.cameraui.ui.alert.ResetDialogProvider
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.HardwareClassProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.core.data.AudioTrackHolder
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.data.LastMediaResourceProvider
import com.fenriro.sdk.core.data.MediaDataGalleryValidator
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.data.MusicPlaybackParams
import com.fenriro.sdk.core.data.Serialization
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.data.TrackType
import com.fenriro.sdk.core.domain.ArEffectActionParams
import com.fenriro.sdk.core.domain.AspectRatioProvider
import com.fenriro.sdk.core.domain.BackgroundSeparationActionDataProvider
import com.fenriro.sdk.core.domain.EffectPlayerActionDataProvider
import com.fenriro.sdk.core.domain.ImageToVideoMaker
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.domain.ProvideMediaContentContract
import com.fenriro.sdk.core.domain.ProvideTrackContract
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.sortWithOrder
import com.fenriro.sdk.core.media.DurationExtractor
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.core.media.RecordingParams
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.media.gallery.Empty
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.fenriro.sdk.core.pip.params.PiPParamsComposition
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.Speed
import com.fenriro.sdk.core.ui.postEmptyEvent
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToLong
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * pipApplied is true only when the license supports PiP and a valid predefined PiP video was
 * resolved at construction. It gates the record modes, the mute defaults, the speed and music
 * controls, echo cancelling and the duration limit throughout the class.
 */
@Suppress("LargeClass", "LongParameterList")
class CameraViewModel(
    private val cameraConfig: CameraConfig,
    val supportsTrimRecordedVideo: Boolean,
    private val confirmationDialogProvider: ConfirmationDialogProvider,
    private val trackDataValidator: TrackDataValidator,
    internal val timerActionProvider: CameraTimerActionProvider,
    internal val timerStateProvider: CameraTimerStateProvider,
    private val resetDialogProvider: ResetDialogProvider,
    predefinedPictureInPictureVideo: PictureInPictureSourceParams,
    application: Application,
    val arEffectHandler: CameraAREffectHandler,
    val cameraSessionHelper: CameraSessionHelper,
    val audioTrackHolder: AudioTrackHolder,
    private val audioPlayer: AudioPlayer,
    val lastMediaResourceProvider: LastMediaResourceProvider,
    val imageToVideoMaker: ImageToVideoMaker,
    private val mediaSizeResolver: MediaSizeResolver,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val slideshowVideoDurationProvider: SlideshowVideoDurationProvider,
    private val hardwareClassProvider: HardwareClassProvider,
    private val musicTrackProvider: ContentFeatureProvider<TrackData, Fragment>,
    private val mediaContentProvider: ContentFeatureProvider<List<Uri>, Fragment>,
    private val musicPlaybackParams: MusicPlaybackParams,
    val checkableThumbsHolder: CheckableThumbsHolder,
    private val cameraFacingManager: CameraFacingManager,
    val videoValidator: MediaDataGalleryValidator,
    private val pipLayoutProvider: PipLayoutProvider,
    private val maxGalleryVideoSources: Int,
    private val simpleMediaDataProvider: SimpleMediaDataProvider,
    private val muteMicConfig: CameraMuteMicConfig,
    private val videoDurationExtractor: DurationExtractor,
    val audioDurationExtractor: DurationExtractor,
    private val aspectRatioProvider: AspectRatioProvider,
    private val recordingModesProvider: CameraRecordingModesProvider,
    private val sdkManagerProvider: CameraSdkManagerProvider,
) : AndroidViewModel(application) {

    companion object {
        /**
         * Fraction of the storage-based recording estimate that calculateAvailableDuration keeps.
         * 0.8 turns an 800 s estimate into 640 s.
         */
        private const val AVAILABLE_DURATION_MULTIPLIER = 0.8f
        const val HANDS_FREE_REQUESTED_POSITION_ACCURACY = 100
        /**
         * Used to seed _videoRecordSpeed and as the fallback when serializing effects with no
         * speed set.
         */
        private val DEFAULT_CAMERA_SPEED = CameraSpeed.X1.speed
        private const val TAG = "CameraViewModel"
    }

    // Resolved once while the object is built, and null turns PiP off. pipApplied, the init block
    // and getMaxRecordedTotalVideoDurationsMs all read it, so it must be initialised before them.
    private val pipSourceParams: PipSourceParams? =
        getPipSourceVideoParams(predefinedPictureInPictureVideo)

    // Result of looking up the newest gallery item. loadLastGalleryResource emits it wrapped in an
    // Event so each result is handled once.
    sealed class LastGalleryResourceResult {
        data class Content(val sourceUri: Uri) : LastGalleryResourceResult()
        object NotAvailable : LastGalleryResourceResult()
    }

    internal val lastGalleryResourceData: MutableLiveData<Event<LastGalleryResourceResult>> =
        MutableLiveData()

    // Holds every finished chunk. Its emptiness and recorded duration drive the overlays, the
    // remaining-time checks and the music start position.
    internal val videoRecordingTimeline = VideoRecordingTimeline(
        minDurationMs = cameraConfig.minRecordedTotalVideoDurationMs
    )

    private val _timerStateData: MutableLiveData<TimerEntry> = MutableLiveData()
    // A property initializer writes the backing field without calling the setter, so no layout
    // rebuild happens during construction. After that, only a different value rebuilds the PiP
    // layouts, keeping the checked index. This property must stay declared before
    // _pipLayoutSettingsData, whose initial list reads it.
    internal var screenSizeParams = ScreenSizeParams(topOffset = 0, renderSize = getDrawSize())
        set(value) {
            if (field != value) {
                field = value
                updatePiPLayoutSettings()
            }
        }
    private val _pipLayoutSettingsData =
        MutableLiveData(getInitialPipLayoutSettings())
    private val _showPipHeadphonesAlertData = MutableLiveData<Boolean>()
    // distinctUntilChanged drops repeated equal values, so observers get a new Event only when the
    // flag flips. setShouldShowHeadphonesAlert never sets it back to false once it is true, so at
    // most one true event is delivered.
    val showPipHeadphonesAlertData: LiveData<Event<Boolean>> =
        _showPipHeadphonesAlertData.distinctUntilChanged().map { Event(it) }

    // Without PiP the composition is always forced to DEFAULT. With PiP the checked layout's
    // composition is applied, and nothing changes if no entry is checked.
    private val pipLayoutSettingsInternalObserver = Observer<List<CheckableData<PipLayoutSettings>>> { data ->
        if(pipApplied.not()) {
            sdkManagerProvider.provide().setPiPComposition(PiPParamsComposition.DEFAULT)
        } else {
            // firstOrNull picks the checked entry. If no entry is checked, or the checked entry's
            // composition is null, the manager keeps its current composition.
            data.firstOrNull { it.checked }?.data?.composition?.let {
                sdkManagerProvider.provide().setPiPComposition(it)
            }
        }

    }

    val pipLayoutSettingsData: LiveData<List<CheckableData<PipLayoutSettings>>>
        get() = _pipLayoutSettingsData

    private val _cameraViewState = MutableLiveData<CameraViewState>()
    val cameraViewState: LiveData<CameraViewState> = _cameraViewState

    internal val takenPhotoData = MutableLiveData<Event<Bitmap>>()
    internal val clearSessionData = MutableLiveData<Event<Unit>>()
    internal val generatedVideoData = MutableLiveData<Event<VideoDetails?>>()
    private val finishedVideoRecord = MutableLiveData<Event<Unit>>()
    internal val takePhotoAlertReason = MutableLiveData<Event<Exception>>()
    // Shared with the effect handler, so camera open errors from cameraCallback and effect errors
    // reach the same observers.
    internal val errorToastData = arEffectHandler.effectErrorData
    val maskEffectAppliedData = arEffectHandler.maskEffectAppliedData
    val beautificationEffectsAppliedData = arEffectHandler.beautificationEffectAppliedData
    val lutEffectAppliedData = arEffectHandler.lutEffectAppliedData
    val checkableLutsData = arEffectHandler.checkableLutsData
    val arEffectActionProvider = arEffectHandler.effectActionProvider

    internal val recordingLengthLimitReached = MutableLiveData<Event<Unit>>()
    private val _cameraError = MutableLiveData<Event<Throwable>>()
    // Always holds a non-null speed from construction on, which videoRecordingSpeedValue relies
    // on.
    private var _videoRecordSpeed = MutableLiveData(DEFAULT_CAMERA_SPEED)
    // Starts from the facing stored in cameraFacingManager, which setCameraFacing updates, so the
    // last choice is restored.
    private val _cameraFacing = MutableLiveData(cameraFacingManager.lastFacing)

    private val _flashlightEnabled = MutableLiveData(false)
    private val _muteMicEnabled = MutableLiveData(false)

    // After each finished recording it carries the durations of all chunks in the timeline, not
    // just the newest one.
    private val _cameraRecordingFinishedData = MutableLiveData<Event<List<Long>>>()
    private val _renderFpsData = MutableLiveData<Int>()
    private val _cameraFpsData = MutableLiveData<Int>()
    private val _debugMessageInfoData = MutableLiveData<String>()
    private val _captureInfoData = MutableLiveData<Pair<Int, Int>>()
    private val _videoRecordingChangedData = MutableLiveData<Boolean>()

    private val _videoRecordingLengthData = MutableLiveData(0)
    private val _cameraRecordMode = MutableLiveData<Event<RecordMode>>()
    // Starts false. startVideoRecording sets it to true and stopVideoRecording sets it back to
    // false when an actual recording stops.
    private val _keepScreenOnData = MutableLiveData<Event<Boolean>>(Event(false))
    // Posted by tryRecordVideo when a stop is requested before the minimum chunk length.
    // resetState runs before stopVideoRecording so the overlays return to Normal, and the flag is
    // cleared last. stopVideoRecording also clears the flag and removes pending copies of this
    // runnable.
    private val delayedStopRecordingCallback = Runnable {
        resetState()
        stopVideoRecording()
        isStopRecordingDelayed = false
    }

    // Main-looper handler, used only to delay stopping a recording that is too short.
    private val handler = Handler(Looper.getMainLooper())
    private var isStopRecordingDelayed = false
    // Re-armed after every finished recording. onVideoRecordingInProgress ignores positive lengths
    // while it is set.
    private var isFirstFrame = true

    val galleryThumbs: LiveData<List<CheckableSimpleGalleryResource>> =
        checkableThumbsHolder.checkableThumbs

    // Both Video and Photo must be offered and PiP must be off. The result decides whether the
    // mode switch is VISIBLE, INVISIBLE while capturing, or GONE.
    fun getSupportsAllRecordingMode(): Boolean {
        return if (pipApplied) {
            false
        } else {
            RecordMode.Video in recordingModesProvider.availableModes &&
                    RecordMode.Photo in recordingModesProvider.availableModes
        }
    }

    val currentSessionData = MutableLiveData<Event<Session>>()
    private val mediaFileNameHelper = MediaFileNameHelper()

    // Fed from arEffectHandler.checkableArMasksData by prepareMaskEffects, which re-sorts every
    // update.
    private val _checkableMasksData: MediatorLiveData<List<CheckableArEffect>> =
        MediatorLiveData()
    val checkableMasksData: LiveData<List<CheckableArEffect>>
        get() = _checkableMasksData

    val activeAudioTrack = audioTrackHolder.audioTrackData

    // Delegates.observable runs on every assignment, even of an equal value, and recomputes
    // trackDurationMs synchronously. A null track, an IOException or an IllegalArgumentException
    // yields 0, which getMaxRecordedTotalVideoDurationsMs treats as no track limit.
    private var selectedTrackData: TrackData? by Delegates.observable(null) { _, _, newTrackData ->
        trackDurationMs = newTrackData?.let {
            try {
                audioDurationExtractor.extractDurationMilliSec(application, it.localUri)
            } catch (e: IOException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
                null
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
                null
            }
        } ?: 0L
    }

    // True from openCamera until onFirstFrameAcquired or closeCamera.
    private val _cameraOpening = MutableLiveData(false)

    // A null track resets the player; otherwise the player is prepared with the track's local Uri.
    private fun updateAudioPlayer(trackData: TrackData?) {
        if (trackData == null) {
            resetAudio()
        } else {
            prepareAudio(trackData.localUri)
        }
    }

    // Set on the manager by initCamera. Most handlers assign LiveData with value, which LiveData
    // accepts only on the main thread. onVideoRecordingChanged uses postValue instead.
    private val cameraCallback = object : CameraCallback {
        override fun onCameraOpenError(errorMessage: String) {
            errorToastData.value = Event(Exception(errorMessage))
        }

        // stopVideoRecording moves a running recording to StopPending, and the assignment that
        // follows overrides that with Idle.
        override fun onCameraError(error: Throwable) {
            _cameraError.value = Event(error)
            stopVideoRecording()
            videoRecordingState = VideoRecordingState.Idle
        }

        override fun onCameraFPSChanged(fps: Int) {
            _cameraFpsData.value = fps
        }

        override fun onCameraStatus(opened: Boolean) {}

        override fun onDrawFPSChanged(fps: Int) {
            _renderFpsData.value = fps
        }

        override fun onTextureFrameRendered(
            textureName: Int,
            size: Size,
            timestamp: Long,
            matrix: FloatArray,
        ) {
        }

        override fun onCaptureInfo(sensitivity: Int, exposureTime: Int) {
            _captureInfoData.value = Pair(sensitivity, exposureTime)
        }

        // Chunks with zero or negative length are neither added to the timeline nor saved. A kept
        // chunk stores the speed selected at finish time. The state returns to Idle before
        // resetState, so the overlays reflect the updated timeline, and recordingLength and
        // isFirstFrame are reset for the next chunk.
        override fun onVideoRecordingFinished(videoFile: File, recordedLength: Long) {
            if (recordedLength > 0) {
                videoRecordingTimeline.add(
                    CameraVideoDetails(
                        durationMs = recordedLength,
                        speed = videoRecordingSpeedValue.value,
                        sourceUri = videoFile.toUri()
                    )
                )
                saveVideoRecording(videoFile)
            }

            // Sends the new timeline total to the manager, whether or not the chunk was kept.
            notifyVideoLengthChanged()
            videoRecordingState = VideoRecordingState.Idle
            resetState()
            _cameraRecordingFinishedData.value = Event(videoRecordingTimeline.list().map { it.durationMs })
            recordingLength = 0
            isFirstFrame = true

            finishedVideoRecord.postEmptyEvent()
        }

        // While isFirstFrame is set, positive lengths are skipped until a report of 0 ms or less
        // arrives. For example, reports of 500, 0 and 33 ms skip 500 and process 0 and 33.
        override fun onVideoRecordingInProgress(lengthMs: Int) {
            if (isFirstFrame && lengthMs > 0) {
                return
            }
            isFirstFrame = false

            // Progress is published only in Recording. Reports that arrive during StopPending or
            // after Idle leave the length LiveData unchanged.
            if (videoRecordingState is VideoRecordingState.Recording) {
                _videoRecordingLengthData.value = lengthMs
                recordingLength = lengthMs

                // The storage limit is checked first and also emits recordingLengthLimitReached.
                // The time or requested-length limit stops without an event, and both paths reset
                // the overlays before stopping.
                if (checkRecordingLengthLimitReached(lengthMs)) {
                    recordingLengthLimitReached.value = Event(Unit)
                    resetState()
                    stopVideoRecording()
                } else if (checkRecordingTimeLimitReached(lengthMs)) {
                    resetState()
                    stopVideoRecording()
                }
            }
        }

        // Music playback follows the recorder starting and stopping, so audio plays only while a
        // chunk is being recorded.
        override fun onVideoRecordingChanged(started: Boolean) {
            _videoRecordingChangedData.postValue(started)
            if (started) {
                playAudio()
            } else {
                pauseAudio()
            }
        }

        override fun onFirstFrameAcquired() {
            _cameraOpening.value = false
        }

        override fun onDebugMessageInfoAvailable(debugMessage: String) {
            _debugMessageInfoData.value = debugMessage
        }

        // Raw-buffer photo path. processPhotoBuffer builds the Bitmap off the main thread.
        override fun onProcessCameraPhoto(photo: ByteBuffer, width: Int, height: Int) {
            processPhotoBuffer(photo, width, height)
        }

        // Ready-Bitmap photo path, published directly with value.
        override fun onPictureTaken(picture: Bitmap) {
            setTakenPicture(picture)
        }
    }

    private var currentOverlayViewsStates: OverlayViewsStates = OverlayViewsStates()

    // 0 means no requested length. sendStartRecordingWithCountdown sets it,
    // checkRecordingTimeLimitReached reads it, and stopVideoRecording clears it.
    internal var requestedRecordingDurationMs: Long = 0

    // Updated by the selectedTrackData delegate. A value of 0 means unknown or no track.
    internal var trackDurationMs: Long = 0
    internal var lastBackgroundResource: SimpleGalleryResource? = null

    // Multiplies free bytes by 8, divides by the bit rate for the current draw size and speed,
    // keeps 80%, floors the result to whole seconds and stores it in milliseconds. For example,
    // 1,000,000,000 bytes gives 8,000,000,000; at a rate of 10,000,000 that is 800 s, times 0.8 is
    // 640 s, so recordingLengthLimit becomes 640,000.
    private fun calculateAvailableDuration() {
        val stat = StatFs(cameraSessionHelper.cameraRecordingsStorage.path)
        val mbAvailable = stat.availableBytes * 8f

        val drawSize = getDrawSize()
        val desiredBitRate = RecordingParams.getCommonBitRate(
            drawSize.width,
            drawSize.height,
            videoRecordingSpeedValue.value
        )
        val totalSeconds = floor(mbAvailable / desiredBitRate * AVAILABLE_DURATION_MULTIPLIER).toLong()

        recordingLengthLimit = TimeUnit.MILLISECONDS.convert(totalSeconds, TimeUnit.SECONDS)
    }

    // Optimal preview size fitted to the current aspect ratio. It is used for the render size, the
    // preferred camera size and the bit-rate estimate.
    private fun getDrawSize(): Size {
        val previewSize = mediaResolutionProvider.provideOptimalCameraPreviewSize()
        return mediaSizeResolver.resolveSize(previewSize, aspectRatioProvider.provide())
    }

    // Latest in-progress chunk length in ms, reset to 0 when a recording finishes. tryRecordVideo
    // compares it with the minimum chunk length.
    private var recordingLength = 0
    // Set only by calculateAvailableDuration. It stays 0 until the first call, so
    // hasEnoughSpaceForRecording is false before that.
    private var recordingLengthLimit: Long = 0

    // Serialized as the camera timer flag. Countdown starts set it to true and direct starts set
    // it to false.
    private var timerIsUsed = false

    // Cleared the first time isOpenPipSettings returns true.
    private var pipSettingsWasNotOpened = true

    var photoCapturingState: PhotoState = PhotoState.Idle

    var videoRecordingState: VideoRecordingState = VideoRecordingState.Idle

    // Reads the record mode, timeline, facing, overlay and mute LiveData declared above, so it
    // must stay after them. With PiP the mode is forced to Video; otherwise the first available
    // mode is used, or Video when none is available. resetState runs after the mode is set because
    // it reads the mode.
    init {
        _cameraRecordMode.value = Event(
            if (pipApplied) {
                RecordMode.Video
            } else {
                recordingModesProvider.availableModes.firstOrNull() ?: RecordMode.Video
            }
        )
        resetState()
        setMuteMic(
            mute = if (pipApplied) {
                muteMicConfig.muteInPipMode
            } else {
                muteMicConfig.muteInNormalMode
            }
        )
    }

    // Defaults to the IO dispatcher. Callers that assign LiveData with value pass
    // Dispatchers.Main.
    private inline fun launchCoroutine(
        context: CoroutineContext = CoroutineDispatcherProvider.IO,
        crossinline body: suspend CoroutineScope.() -> Unit,
    ): Job = viewModelScope.launch(context) { body() }

    // True once at least one chunk has been recorded.
    fun containsChanges() = !videoRecordingTimeline.isEmpty

    // Runs on Main because the result is assigned with value. A null Uri emits NotAvailable.
    private fun loadLastGalleryResource() {
        launchCoroutine(Dispatchers.Main) {
            val lastResourceUri = lastMediaResourceProvider.getLastResourceUri()
            if (lastResourceUri != null) {
                lastGalleryResourceData.value =
                    Event(LastGalleryResourceResult.Content(lastResourceUri))
            } else {
                lastGalleryResourceData.value =
                    Event(LastGalleryResourceResult.NotAvailable)
            }
        }
    }

    // NORMAL allows up to maxGalleryVideoSources items and FEATURE_BACKGROUND allows one. Any
    // other mode sends an empty bundle.
    fun requestMediaData(context: Context, galleryMode: OpenGalleryMode) =
        mediaContentProvider.requestContent(
            context,
            when (galleryMode) {
                OpenGalleryMode.NORMAL -> ProvideMediaContentContract.createBundle(
                    mode = galleryMode,
                    maxCount = maxGalleryVideoSources
                )
                OpenGalleryMode.FEATURE_BACKGROUND -> ProvideMediaContentContract.createBundle(
                    mode = galleryMode,
                    maxCount = 1 // for BG Separation only one file at a time available
                )
                else -> bundleOf()
            }
        )

    // Passes the minimum total recording duration, so the picker is told the shortest acceptable
    // track length.
    fun requestTrack(context: Context, trackData: TrackData?) =
        musicTrackProvider.requestContent(
            context,
            ProvideTrackContract.createBundle(
                type = TrackType.ALL,
                lastProvidedTrackData = trackData,
                minDuration = getMinRecordedTotalVideoDurationsMs()
            )
        )


    fun handleMediaData(
        hostFragment: WeakReference<Fragment>,
        intent: Intent,
        callback: (List<Uri>) -> Unit,
    ) = mediaContentProvider.handleResult(hostFragment, intent, callback)

    fun handleTrack(
        hostFragment: WeakReference<Fragment>,
        intent: Intent,
        callback: (TrackData) -> Unit,
    ) = musicTrackProvider.handleResult(hostFragment, intent, callback)

    fun clearMusicTrack() = setActiveAudioTrack(null)

    // Runs on IO and only updates audioTrackHolder. The player and mute state change through
    // updateSelectedMusicTrack.
    fun setActiveAudioTrack(trackData: TrackData?) {
        launchCoroutine {
            audioTrackHolder.setAudioTrack(trackData)
        }
    }

    // The player is reset or prepared on every call, even for the same track. Only a different
    // track reassigns selectedTrackData, which recomputes its duration, and re-evaluates muting:
    // the mic is muted only when the config requests it and a track is present. Returns whether
    // the selection changed.
    fun updateSelectedMusicTrack(trackData: TrackData?): Boolean {
        updateAudioPlayer(trackData)

        var hasChanged = false
        if (selectedTrackData != trackData) {
            selectedTrackData = trackData
            setMuteMic(muteMicConfig.muteWithAudioTrack && trackData != null)
            hasChanged = true
        }

        return hasChanged
    }

    fun getMusicTrackData(): TrackData? = selectedTrackData

    // Only the checked entry is replaced with the result of applying the action. A null list stays
    // null. The internal observer then pushes the new composition to the manager.
    fun handlePipAction(action: PipLayoutAction) {
        _pipLayoutSettingsData.value = pipLayoutSettingsData.value?.map { data ->
            if (data.checked) {
                CheckableData(data.data.handleAction(action), true)
            } else {
                data
            }
        }
    }

    // Returns true at most once per ViewModel, and only when PiP is applied and the config asks
    // for the settings to open.
    fun isOpenPipSettings(config: PipConfig?): Boolean {
        if (pipApplied && config?.openPipSettings == true && pipSettingsWasNotOpened) {
            pipSettingsWasNotOpened = false
            return true
        } else {
            return false
        }
    }

    // For the masks, colour-effects, recording and capturing states, the overlay states are
    // rebuilt from config and any states passed in are ignored. The timer variants keep their
    // timerEntry. Normal is published unchanged but sets the photo state back to Idle. The
    // flashlight is offered only with the back camera.
    fun handleState(newState: CameraViewState) {
        var result = newState
        if (newState is CameraViewState.ToggleMasks) {
            val updatedStates = OverlayViewsStates(
                debugInfoState = cameraConfig.showCameraInfoAndPerformance,
                cameraSwitchState = cameraConfig.supportsSwitchFacing,
                flashlightState = cameraConfig.supportsFlashlight && _cameraFacing.value == Facing.BACK,
                timelineRecorderState = View.INVISIBLE,
                recordBtnState = false
            )
            result = CameraViewState.ToggleMasks(updatedStates)
        } else if (newState is CameraViewState.ToggleColorEffects) {
            val updatedStates = OverlayViewsStates(
                debugInfoState = cameraConfig.showCameraInfoAndPerformance,
                cameraSwitchState = cameraConfig.supportsSwitchFacing,
                flashlightState = cameraConfig.supportsFlashlight && _cameraFacing.value == Facing.BACK,
                timelineRecorderState = View.INVISIBLE,
                recordBtnState = false
            )
            result = CameraViewState.ToggleColorEffects(updatedStates)
        } else if (newState is CameraViewState.RecordingVideo) {
            val updatedStates = OverlayViewsStates(
                closeState = View.VISIBLE,
                recordingModeState = if (getSupportsAllRecordingMode()) View.INVISIBLE else View.GONE,
                debugInfoState = cameraConfig.showCameraInfoAndPerformance,
                timelineRecorderState = View.VISIBLE
            )
            result = CameraViewState.RecordingVideo(updatedStates)
        } else if (newState is CameraViewState.RecordingWithTimerVideo) {
            val updatedStates = OverlayViewsStates(
                closeState = View.VISIBLE,
                recordingModeState = if (getSupportsAllRecordingMode()) View.INVISIBLE else View.GONE,
                debugInfoState = cameraConfig.showCameraInfoAndPerformance
            )
            result =
                CameraViewState.RecordingWithTimerVideo(newState.timerEntry, updatedStates)
        } else if (newState is CameraViewState.CapturingPhoto) {
            val updatedStates = OverlayViewsStates(
                closeState = View.VISIBLE,
                recordingModeState = if (getSupportsAllRecordingMode()) View.INVISIBLE else View.GONE,
                debugInfoState = cameraConfig.showCameraInfoAndPerformance,
                timelineRecorderState = View.VISIBLE
            )
            result = CameraViewState.CapturingPhoto(updatedStates)
        } else if (newState is CameraViewState.CapturingWithTimerPhoto) {
            val updatedStates = OverlayViewsStates(
                closeState = View.VISIBLE,
                recordingModeState = if (getSupportsAllRecordingMode()) View.INVISIBLE else View.GONE,
                debugInfoState = cameraConfig.showCameraInfoAndPerformance
            )
            result = CameraViewState.CapturingWithTimerPhoto(
                newState.timerEntry,
                updatedStates
            )
        } else if (newState is CameraViewState.Normal) {
            photoCapturingState = PhotoState.Idle
        }
        _cameraViewState.value = result
    }

    // Recomputes the idle overlay from config, PiP, record mode and timeline, stores it in
    // currentOverlayViewsStates and publishes Normal. Speed and mute controls appear only in Video
    // mode, and speed never with PiP. The gallery appears only while the timeline is empty, and
    // the multi-record controls once it holds a chunk. Call it after any of these inputs change.
    fun resetState() {
        val speedRecordingIsVisible = cameraConfig.supportsSpeedRecording && !pipApplied &&
                _cameraRecordMode.value?.peekContent() == RecordMode.Video
        val muteMicIsVisible = cameraConfig.supportsMuteMic &&
                _cameraRecordMode.value?.peekContent() == RecordMode.Video
        val multiRecordsAvailable =
            videoRecordingTimeline.isNotEmpty && cameraConfig.supportsMultiRecords

        val states = OverlayViewsStates(
            true,
            speedRecordingIsVisible,
            getSupportsExternalMusic(),
            muteMicIsVisible,
            pipApplied,
            if (getSupportsAllRecordingMode()) View.VISIBLE else View.GONE,
            cameraConfig.showCameraInfoAndPerformance,
            timerStateProvider.supportsTimer,
            cameraConfig.supportsSwitchFacing,
            cameraConfig.supportsFlashlight && _cameraFacing.value == Facing.BACK,
            View.VISIBLE,
            cameraConfig.supportsBeautificationEffect && getCanApplyAREffects(),
            cameraConfig.supportsMasks && getCanApplyAREffects(),
            cameraConfig.supportsColorEffects,
            multiRecordsAvailable,
            cameraConfig.supportsGallery && videoRecordingTimeline.isEmpty,
            videoRecordingTimeline.isNotEmpty && cameraConfig.supportsMultiRecords,
            View.VISIBLE
        )
        currentOverlayViewsStates = states
        _cameraViewState.value = CameraViewState.Normal(states)
    }

    fun getMinRecordedChunkVideoDurationMs() = cameraConfig.minRecordedChunkVideoDurationMs

    private fun getMinRecordedTotalVideoDurationsMs() =
        cameraConfig.minRecordedTotalVideoDurationMs


    fun getTakenPhotoData(): MutableLiveData<Event<Bitmap>> = takenPhotoData

    fun getClearSessionData(): MutableLiveData<Event<Unit>> = clearSessionData

    fun getErrorToastData(): MutableLiveData<Event<Exception>> = errorToastData

    fun getRenderFpsData(): LiveData<Int> = _renderFpsData

    fun getCaptureInfoData(): LiveData<Pair<Int, Int>> = _captureInfoData

    fun getCameraFpsData(): LiveData<Int> = _cameraFpsData

    fun getDebugMessageInfoData(): LiveData<String> = _debugMessageInfoData

    fun getGeneratedVideoData(): MutableLiveData<Event<VideoDetails?>> = generatedVideoData

    fun getFinishedVideoRecord(): MutableLiveData<Event<Unit>> = finishedVideoRecord

    fun getTakePhotoAlertReason(): MutableLiveData<Event<Exception>> = takePhotoAlertReason

    fun getRecordingLengthLimitReached(): MutableLiveData<Event<Unit>> = recordingLengthLimitReached

    fun getCameraError(): LiveData<Event<Throwable>> = _cameraError

    fun getCameraOpening(): LiveData<Boolean> = _cameraOpening

    fun getVideoRecordingChangedData(): LiveData<Boolean> = _videoRecordingChangedData

    fun getVideoRecordingLengthData(): LiveData<Int> = _videoRecordingLengthData

    fun getCameraRecordMode(): LiveData<Event<RecordMode>> = _cameraRecordMode

    fun getKeepScreenOnData(): LiveData<Event<Boolean>> = _keepScreenOnData

    // Does not call resetState, so overlays that depend on the mode update only at the next reset.
    fun setRecordMode(recordMode: RecordMode) {
        _cameraRecordMode.value = Event(recordMode)
    }

    fun getMuteMicEnabled(): LiveData<Boolean> = _muteMicEnabled

    fun getVideoRecordingTimeline() = videoRecordingTimeline

    fun getCameraRecordingFinishedData(): LiveData<Event<List<Long>>> =
        _cameraRecordingFinishedData

    fun getCameraFacing(): LiveData<Facing> = _cameraFacing

    fun getFlashlightEnabled(): LiveData<Boolean> = _flashlightEnabled

    // Updates the LiveData before the manager, and openCamera re-applies an enabled flash from
    // this value.
    fun setEnableFlashlight(enable: Boolean) {
        _flashlightEnabled.value = enable
        sdkManagerProvider.provide().onFlashChange(enable)
    }

    fun toggleEnableFlashlight() {
        // A null value counts as off, so the first toggle turns the flash on.
        setEnableFlashlight(!(_flashlightEnabled.value ?: false))
    }

    // A null value counts as muted, so toggling then unmutes. The value is non-null after init, so
    // a normal toggle simply inverts it.
    fun toggleEnableMicrophone() {
        setMuteMic(!(_muteMicEnabled.value ?: true))
    }

    private fun setMuteMic(mute: Boolean) {
        _muteMicEnabled.value = mute
        setShouldShowHeadphonesAlert()
    }

    // Sticky: the flag becomes true when PiP is applied and the mic is not muted, and it is never
    // reset. For example, PiP with mute false gives true; muting afterwards keeps it true.
    private fun setShouldShowHeadphonesAlert() {
        val isPreviouseValueVisible = _showPipHeadphonesAlertData.value ?: false
        val isMicOn = !(_muteMicEnabled.value ?: false)
        _showPipHeadphonesAlertData.value = isPreviouseValueVisible || pipApplied && isMicOn
    }

    // Cancels the LUT on IO, then rebuilds the serialized effect list.
    fun cancelLut() {
        launchCoroutine {
            arEffectHandler.cancelLutEffect()
            prepareEffectsForSerialization()
        }
    }

    fun getLastGalleryResourceData(): MutableLiveData<Event<LastGalleryResourceResult>> =
        lastGalleryResourceData

    val videoRecordSpeed: LiveData<Speed>
        get() = _videoRecordSpeed

    fun setSpeed(speed: Speed) {
        _videoRecordSpeed.value = speed
    }

    // ceil(66.67 / speed value). Speed 1 gives 67, speed 2 gives 34 and speed 0.5 gives 134, with
    // 1 used when no speed is set. checkRecordingTimeLimitReached adds it to the current length.
    private fun getRecordingTimeAdditionalValue(): Float =
        ceil(200f / 3 / (_videoRecordSpeed.value?.value ?: 1f))

    fun toggleEnableBeauty() {
        arEffectHandler.toggleBeautyEffect()
    }

    fun toggleLastLutEffect(lut: CheckableArEffect) {
        arEffectHandler.toggleLastLutEffect(lut)
    }

    fun setLastLutEffect(lut: CheckableArEffect) {
        arEffectHandler.setLastLutEffect(lut)
    }

    fun setLastMaskEffect(mask: CheckableArEffect) {
        arEffectHandler.setLastMaskEffect(mask)
    }

    fun toggleLastMaskEffect(mask: CheckableArEffect) {
        arEffectHandler.toggleLastMaskEffect(mask)
    }

    // The effect list is rebuilt before the session update, which runs in a separate coroutine.
    fun onEffectActivated() {
        launchCoroutine {
            prepareEffectsForSerialization()
            updateCurrentSession()
        }
    }

    fun isNormalState() = _cameraViewState.value is CameraViewState.Normal

    // The requested length counts only new recording. A total of 15,000 ms with 5,000 ms recorded
    // gives 10,000 ms. Photo or video is chosen by the current mode, and nothing happens when the
    // availability check fails.
    fun sendStartRecordingWithCountdown(totalRequestedDurationMs: Long) {
        requestedRecordingDurationMs =
            totalRequestedDurationMs - videoRecordingTimeline.recordedDurationMs()

        if (_cameraRecordMode.value?.peekContent() == RecordMode.Photo) {
            if (isAvailableTakePhoto()) {
                photoCapturingState = PhotoState.Countdown
                timerIsUsed = true
                handleState(
                    CameraViewState.CapturingWithTimerPhoto(_timerStateData.value ?: TimerEntry(0))
                )
            }
        } else {
            if (isAvailableRecordVideo()) {
                videoRecordingState = VideoRecordingState.Countdown
                timerIsUsed = true
                handleState(
                    CameraViewState.RecordingWithTimerVideo(_timerStateData.value ?: TimerEntry(0))
                )
            }
        }
    }

    private fun resetAudio() {
        audioPlayer.reset(true)
    }

    private fun prepareAudio(path: Uri) {
        audioPlayer.prepareTrack(path)
    }

    // The start position follows the recorded timeline so music continues where the previous chunk
    // ended. With supportsAudioRateEqualsVideoSpeed, the player rate is set from the opposite of
    // the recording speed.
    private fun playAudio() {
        val loopPlayback = musicPlaybackParams.shouldLoopPlayback

        val recentPosition = calculateMusicTrackRecentPos(loopPlayback)

        if (cameraConfig.supportsAudioRateEqualsVideoSpeed) {
            audioPlayer.setSpeed(videoRecordingSpeedValue.opposite.value)
        }

        audioPlayer.play(loopPlayback, recentPosition)
    }

    private fun pauseAudio() {
        audioPlayer.pause()
    }

    private fun containsAudio() = audioPlayer.hasTrack()

    // Uses the limit from the last calculateAvailableDuration call. The limit must exceed the
    // minimum chunk length.
    fun hasEnoughSpaceForRecording(): Boolean {
        return recordingLengthLimit > getMinRecordedChunkVideoDurationMs()
    }

    // Time left until the minimum chunk length, scaled by the speed value. A minimum of 3,000 ms,
    // progress of 1,000 ms and speed value 1 give 2,000 ms; speed value 2 gives 4,000 ms.
    private fun getStopRecordingDelayMs(currentProgressMs: Int): Long {
        val remainingMs = (getMinRecordedChunkVideoDurationMs() - currentProgressMs).toFloat()
        return (videoRecordingSpeedValue.value * remainingMs).roundToLong()
    }

    // Short-circuits in order: a photo must be Idle, then the time check, then the storage check.
    // Each failing check posts its own alert, and a non-Idle state posts none.
    private fun isAvailableTakePhoto(): Boolean {
        return photoCapturingState == PhotoState.Idle && hasTimeLengthForSlideshow() && hasEnoughSpaceForSlideshow()
    }

    // Recalculates the storage limit before the state check, so the limit refreshes even when
    // recording cannot start.
    private fun isAvailableRecordVideo(): Boolean {
        calculateAvailableDuration()
        return videoRecordingState is VideoRecordingState.Idle && isVideoRecordingAvailable()
    }

    // A photo becomes a slideshow video of fixed length, so that length must fit into the
    // remaining time. A maximum of 60,000 ms with 57,000 ms recorded and a 3,000 ms slideshow
    // still passes, because the comparison is inclusive.
    private fun hasTimeLengthForSlideshow(): Boolean {
        val currentDuration = videoRecordingTimeline.recordedDurationMs()
        val availableDuration = getMaxRecordedTotalVideoDurationsMs() - currentDuration
        val enoughTimeForRecording =
            slideshowVideoDurationProvider.getSlideshowVideoDuration() <= availableDuration

        if (!enoughTimeForRecording) {
            takePhotoAlertReason.value = Event(TakePhotoNoTimeException())
        }
        return enoughTimeForRecording
    }

    // Asks the session helper whether storage can hold a slideshow of the configured length, and
    // posts TakePhotoNoSpaceException if not.
    private fun hasEnoughSpaceForSlideshow(): Boolean {
        val videoDuration = slideshowVideoDurationProvider.getSlideshowVideoDuration()
        val enoughStorageForRecording = cameraSessionHelper.hasEnoughSpace(videoDuration)

        if (!enoughStorageForRecording) {
            takePhotoAlertReason.value = Event(TakePhotoNoSpaceException())
        }
        return enoughStorageForRecording
    }

    // A PiP video caps the total at its duration. Without PiP, a known, non-looping track caps it
    // instead. For example, a config maximum of 60,000 ms with a 45,000 ms non-looping track gives
    // 45,000 ms.
    fun getMaxRecordedTotalVideoDurationsMs(): Long {
        var durationLimitMs = cameraConfig.maxRecordedTotalVideoDurationMs

        if (pipSourceParams != null) {
            durationLimitMs = min(durationLimitMs, pipSourceParams.durationMs)
        } else if (!musicPlaybackParams.shouldLoopPlayback && trackDurationMs != 0L) {
            durationLimitMs = min(durationLimitMs, trackDurationMs)
        }

        return durationLimitMs
    }

    // Throws only if _videoRecordSpeed holds null, which setSpeed and the initial value never
    // store.
    val videoRecordingSpeedValue: Speed
        get() = _videoRecordSpeed.value ?: throw IllegalStateException("'speed' must be set!")

    /**
     * @param repeat whether the music track playback loops
     * @return playback position in the track in milliseconds
     */
    private fun calculateMusicTrackRecentPos(repeat: Boolean): Long {
        // With a looping track that the video has outrun at least once, the position wraps: 25,000
        // ms of video over a 10,000 ms track gives 5,000 ms. Otherwise the video duration itself
        // is used. The config picks recordedDurationMs or recordedDurationNormalSpeed.
        val resultFromTrack = selectedTrackData?.let { data ->
            var playPosition: Long? = null

            try {
                val trackDuration = audioDurationExtractor.extractDurationMilliSec(
                    data.localUri.toFile().path
                )
                val videoDuration = if (cameraConfig.supportsAudioRateEqualsVideoSpeed) {
                    videoRecordingTimeline.recordedDurationMs()
                } else {
                    videoRecordingTimeline.recordedDurationNormalSpeed()
                }
                val recordingLoopCount = videoDuration / trackDuration

                playPosition = if (repeat && recordingLoopCount >= 1) {
                    abs(videoDuration % trackDuration)
                } else {
                    videoDuration
                }

            } catch (e: IOException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
            }

            playPosition
        }

        // With no track, or when extraction throws, the recorded duration is used as the position.
        return resultFromTrack ?: videoRecordingTimeline.recordedDurationMs()
    }

    // Exactly one entry is checked when checkedPosition is in range. A value of -1 or past the end
    // leaves none checked.
    private fun getInitialPipLayoutSettings(checkedPosition: Int = 0) =
        pipLayoutProvider.provide(
            screenSizeParams.topOffset,
            screenSizeParams.renderSize
        ).mapIndexed { index, pipLayoutSettings ->
            CheckableData(pipLayoutSettings, index == checkedPosition)
        }

    // Keeps the checked index across a rebuild. indexOfFirst returns -1 when none is checked, and
    // coerceAtLeast turns that into 0, so the first layout becomes checked.
    private fun updatePiPLayoutSettings() {
        _pipLayoutSettingsData.value =
            getInitialPipLayoutSettings(
                checkedPosition = pipLayoutSettingsData.value
                    ?.indexOfFirst { checkable -> checkable.checked }
                    ?.coerceAtLeast(0) ?: 0
            )
    }

    // Every surfaceChanged writes the new render size through the screenSizeParams setter, which
    // rebuilds the PiP layouts only when the size differs.
    private fun getSurfaceSize(surfaceView: SurfaceView) {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {}

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                screenSizeParams = screenSizeParams.copy(renderSize = Size(width, height))
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
    }

    private fun getCanApplyAREffects(): Boolean {
        return arEffectHandler.canApplyAReffects
    }

    // Order: the mask entry (added when a mask or beauty is applied), then the LUT, then the speed
    // label, then the timer flag. Effect and LUT entries use only the text after the last slash.
    internal fun prepareEffectsForSerialization(): List<String> {
        val effects = arrayListOf<String>()
        if (arEffectHandler.isMaskApplied() || arEffectHandler.beautificationEffectAppliedData.value?.peekContent() == true) {
            arEffectActionProvider.value?.let {
                effects.add(Serialization.prepareMaskEffect(it.effectInfo.path.substringAfterLast("/")))
            }
        }
        if (arEffectHandler.isLutEffectApplied()) {
            effects.add(
                Serialization.prepareLutEffect(
                    arEffectHandler.lastLutEffect.uri.substringAfterLast("/")
                )
            )
        }

        effects.add(
            Serialization.prepareCameraSpeed(
                getApplication<Application>().getString(
                    CameraSpeed.fromSpeed(
                        videoRecordSpeed.value ?: DEFAULT_CAMERA_SPEED
                    ).textRes
                )
            )
        )
        effects.add(Serialization.prepareCameraTimer(timerIsUsed.toString()))
        return effects
    }

    // Only background separation gets a parameter: the last checked thumbnail, or Empty when none
    // is checked.
    internal fun buildArEffectActionParams(arEffectActionDataProvider: EffectPlayerActionDataProvider): ArEffectActionParams =
        arEffectActionDataProvider.run {
            when (this) {
                is BackgroundSeparationActionDataProvider -> {
                    checkableThumbsHolder.getLastChecked()?.let {
                        ArEffectActionParams.BackgroundFile(it)
                    } ?: ArEffectActionParams.Empty
                }

                else -> ArEffectActionParams.Empty
            }
        }

    // Both content providers are bound to the same host fragment, and effect data loading starts
    // in viewModelScope.
    fun onCreate(pickVideoFragment: WeakReference<Fragment>) {
        mediaContentProvider.init(pickVideoFragment)
        musicTrackProvider.init(pickVideoFragment)
        arEffectHandler.prepareData(viewModelScope)
    }

    fun updateCurrentSession() {
        launchCoroutine {
            UpdateCurrentSessionCoroutine(this@CameraViewModel)(this)
        }
    }


    // Another chunk must fit before the maximum: 55,000 ms recorded, a 60,000 ms maximum and a
    // 3,000 ms minimum chunk pass because 55,000 < 57,000. Storage is also required. On failure
    // the no-time alert is posted, even when storage is the cause.
    fun isVideoRecordingAvailable(): Boolean {
        val videoDuration = videoRecordingTimeline.recordedDurationMs()

        val enoughTimeForRecording =
            videoDuration < getMaxRecordedTotalVideoDurationsMs() - getMinRecordedChunkVideoDurationMs() &&
                    hasEnoughSpaceForRecording()

        if (!enoughTimeForRecording) {
            takePhotoAlertReason.value = Event(TakePhotoNoTimeException())
        }
        return enoughTimeForRecording
    }

    fun getAvailableDurationMs() =
        getMaxRecordedTotalVideoDurationsMs() - videoRecordingTimeline.recordedDurationMs()

    // Runs on IO, so the result is sent with postValue. The video conversion is launched as a
    // separate coroutine and is not awaited before the photo is published.
    fun processPhotoBuffer(photo: ByteBuffer, width: Int, height: Int) {
        launchCoroutine {
            val picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            picture.copyPixelsFromBuffer(photo)
            makeVideoFromBitmap(picture)
            takenPhotoData.postValue(Event(picture))
        }
    }

    internal fun makeVideoFromBitmap(picture: Bitmap) {
        launchCoroutine {
            makeVideoFromBitmapLaunch(picture)
        }
    }

    fun setTakenPicture(picture: Bitmap) {
        makeVideoFromBitmap(picture)
        takenPhotoData.value = Event(picture)
    }

    // Stores the facing for later screens, applies it to the manager, then publishes it.
    fun setCameraFacing(newData: Facing) {
        cameraFacingManager.lastFacing = newData
        sdkManagerProvider.provide().setCameraFacing(newData)
        _cameraFacing.value = newData
    }

    // A null facing counts as FRONT, so the first toggle selects BACK.
    fun toggleCameraFacing() {
        setCameraFacing((getCameraFacing().value ?: Facing.FRONT).opposite())
    }

    // The size listener is attached before the manager is created on the surface, and the callback
    // is set before facing and PiP source. The PiP observer is registered with observeForever,
    // which has no lifecycle owner, so destroyCamera must remove it.
    fun initCamera(surfaceView: SurfaceView) {
        getSurfaceSize(surfaceView)
        val manager = sdkManagerProvider.provide()
        manager.onCreate(surfaceView)
        manager.setHardwareClass(hardwareClassProvider.provideHardwareClass())
        manager.setFpsMode(cameraConfig.cameraFpsMode)
        manager.setPreferredSize(getDrawSize())
        manager.setCallback(cameraCallback)
        manager.setCameraFacing(getCameraFacing().value ?: Facing.BACK)
        manager.setPipVideoSource(pipSourceParams?.params ?: PictureInPictureSourceParams.EMPTY)
        updateCurrentSession()
        pipLayoutSettingsData.observeForever(pipLayoutSettingsInternalObserver)
    }

    // Opening is allowed before openCamera is called, and an enabled flash is re-applied after
    // opening. The last gallery item is loaded only with storage permission and gallery support.
    fun openCamera(hasStoragePermission: Boolean) {
        val manager = sdkManagerProvider.provide()
        manager.onStart()
        manager.setAllowCameraOpen(true)
        manager.openCamera()
        if (_flashlightEnabled.value ?: false) {
            manager.onFlashChange(true)
        }
        if (hasStoragePermission && cameraConfig.supportsGallery) {
            loadLastGalleryResource()
        }

        _cameraOpening.value = true

    }

    // Stops the manager and blocks reopening until openCamera allows it again.
    fun closeCamera() {
        val effectManager = sdkManagerProvider.provide()
        effectManager.onStop()
        effectManager.setAllowCameraOpen(false)
        _cameraOpening.value = false
    }

    fun prepareResourcesForBackground() {
        launchCoroutine {
            prepareResourcesForBackgroundLaunch()
        }
    }

    // The session update runs only after the deletion completes in the same coroutine.
    fun deleteRecording(uriToDelete: Uri) {
        launchCoroutine {
            cameraSessionHelper.deleteRecording(uriToDelete)
            updateCurrentSession()
        }
    }

    fun notifyVideoLengthChanged() {
        sdkManagerProvider.provide().notifyVideoLengthChanged(
            videoRecordingTimeline.recordedDurationMs()
        )
    }

    // Only StartPending (a direct start) or Countdown (the timer finishing) may start recording.
    // The state becomes Recording right after the request, while the coroutine started above runs
    // separately.
    fun startVideoRecording() {
        if (videoRecordingState !is VideoRecordingState.StartPending && videoRecordingState !is VideoRecordingState.Countdown) return

        _keepScreenOnData.value = Event(true)
        launchCoroutine {
            StartVideoRecordingCoroutine(this@CameraViewModel)(this)
        }

        // No mic when audio capture is off. A plain mic when no music is loaded and PiP is off.
        // Otherwise echo cancelling is used, since music or PiP audio plays during recording.
        val captureMicParams = if (!shouldCaptureAudio()) {
            CaptureMicParams.NO_CAPTURE
        } else if (!containsAudio() && !pipApplied) {
            CaptureMicParams.CAPTURE
        } else {
            CaptureMicParams.CAPTURE_WITH_ECHO_CANCELER
        }

        sdkManagerProvider.provide().startVideoRecording(
            cameraSessionHelper.cameraRecordingsStorage,
            generateRecordFileName(),
            captureMicParams,
            videoRecordingSpeedValue.value
        )

        videoRecordingState = VideoRecordingState.Recording
    }

    // Any pending delayed stop is cancelled first. Only Recording moves to StopPending and calls
    // the manager; every other state drops straight to Idle, which also cancels a countdown.
    fun stopVideoRecording() {
        handler.removeCallbacks(delayedStopRecordingCallback)
        isStopRecordingDelayed = false
        if (videoRecordingState == VideoRecordingState.Recording) {
            videoRecordingState = VideoRecordingState.StopPending
            _keepScreenOnData.value = Event(false)
            sdkManagerProvider.provide().stopVideoRecording()
            launchCoroutine {
                StopVideoRecordingCoroutine(this@CameraViewModel)(this)
            }
            // Clears the countdown-requested length so it does not limit the next chunk.
            requestedRecordingDurationMs = 0
        } else {
            videoRecordingState = VideoRecordingState.Idle
        }
    }

    // Sets the Capture state and asks the manager for a screenshot. The picture returns through
    // cameraCallback.
    fun takePhoto() {
        photoCapturingState = PhotoState.Capture
        sdkManagerProvider.provide().takeScreenshot()
    }

    private fun generateRecordFileName(): String {
        return mediaFileNameHelper.generateTimestampName()
    }

    // With the mute control, the mute flag decides. Without it, the mic is captured only when no
    // music track is loaded.
    private fun shouldCaptureAudio(): Boolean {
        val micEnabled = if (cameraConfig.supportsMuteMic) {
            !(_muteMicEnabled.value ?: false)
        } else {
            containsAudio() == false
        }
        return micEnabled
    }

    fun applyZoom(zoom: Int) {
        sdkManagerProvider.provide().applyCameraZoom(zoom)
    }

    fun applyExposureAtPoint(xPosition: Float, yPosition: Float, width: Int, height: Int) {
        sdkManagerProvider.provide()
            .applyAEPoint(xPosition, yPosition, width, height, false)
    }

    fun getMaskTouchListener(): View.OnTouchListener? =
        sdkManagerProvider.provide().effectPlayer.onTouchListener

    // MediatorLiveData rejects adding the same source with a different observer, so the old link
    // is removed before a new lambda is added. The list is cleared first so stale masks are not
    // shown while the new order applies.
    fun prepareMaskEffects() {
        _checkableMasksData.value = listOf()

        _checkableMasksData.removeSource(arEffectHandler.checkableArMasksData)

        val sortedMasksNames =
            arEffectHandler.getSortedMasksNames(
                arrayListOf("Background", "XYScanner"),
                CameraViewModelPrepareMaskEffectsInitialMasksOrder
            )
        _checkableMasksData.addSource(arEffectHandler.checkableArMasksData) {
            _checkableMasksData.value = it.sortWithOrder(
                sortedMasksNames,
                CameraViewModelPrepareMaskEffectsName
            )
        }
    }

    // Null when the Uri is empty, when validation does not return VALID_FILE, or when duration
    // extraction throws.
    private fun getPipSourceVideoParams(predefinedPictureInPictureVideo: PictureInPictureSourceParams) =
        if (predefinedPictureInPictureVideo.uri != Uri.EMPTY &&
            videoValidator.getValidationResult(predefinedPictureInPictureVideo.uri) == MediaValidationResultType.VALID_FILE
        ) {
            try {
                val videoDurationMs = videoDurationExtractor.extractDurationMilliSec(
                    getApplication<Application>(),
                    predefinedPictureInPictureVideo.uri
                )
                PipSourceParams(predefinedPictureInPictureVideo, videoDurationMs)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
                null
            } catch (e: IOException) {
                Log.w(TAG, "DurationExtractor exception: ${e.message}")
                null
            }
        } else {
            null
        }

    // Removes the pending delayed stop so it cannot run after the handler and manager are
    // released.
    public override fun onCleared() {
        handler.removeCallbacks(delayedStopRecordingCallback)
        arEffectHandler.release()
        sdkManagerProvider.clear()
        super.onCleared()
    }

    fun setTimerState(timerEntry: TimerEntry) {
        _timerStateData.value = timerEntry
    }

    // Evaluated on every read from the current license and the PiP source.
    val pipApplied: Boolean
        get() = EditorLicenseManager.license.supportsPip && pipSourceParams != null

    fun getTimerStateData(): LiveData<TimerEntry> = _timerStateData

    // selectForBgSeparationLaunch completes first, then the new last-checked thumbnail is stored
    // and background resources are prepared.
    fun selectForBgSeparation(backgroundResource: SimpleGalleryResource) {
        launchCoroutine {
            selectForBgSeparationLaunch(backgroundResource)
            lastBackgroundResource = checkableThumbsHolder.getLastChecked()
            prepareResourcesForBackground()
        }
    }

    // Same sequence as selectForBgSeparation, but the selection is toggled through
    // ToggleBgSeparationCoroutine.
    fun toggleBgSeparationSelection(backgroundResource: SimpleGalleryResource) {
        launchCoroutine {
            ToggleBgSeparationCoroutine(backgroundResource, this@CameraViewModel)(this)
            lastBackgroundResource = checkableThumbsHolder.getLastChecked()
            prepareResourcesForBackground()
        }
    }

    // A null Uri yields an Empty resource instead of a conversion.
    fun convertToSimpleGalleryResource(uri: Uri?): SimpleGalleryResource {
        return uri?.let { simpleMediaDataProvider.convertToSimpleGalleryResource(it) } ?: Empty()
    }

    // Pending states ignore taps. A tap during a countdown cancels it; an Idle state that passes
    // the checks goes to StartPending; a tap while recording requests a stop, unless a delayed
    // stop is already queued.
    fun tryRecordVideo() {
        if (videoRecordingState is VideoRecordingState.StartPending ||
            videoRecordingState is VideoRecordingState.StopPending
        ) {
            return
        }

        if (videoRecordingState is VideoRecordingState.Countdown) {
            videoRecordingState = VideoRecordingState.Idle
            resetState()
        } else if (isAvailableRecordVideo()) {
            videoRecordingState = VideoRecordingState.StartPending
            timerIsUsed = false
            handleState(CameraViewState.RecordingVideo())
        } else if (videoRecordingState is VideoRecordingState.Recording && !isStopRecordingDelayed) {
            // A chunk shorter than the minimum keeps recording until the minimum is reached. For
            // example, a 3,000 ms minimum at 1,000 ms with speed value 1 stops after 2,000 ms.
            if (recordingLength < cameraConfig.minRecordedChunkVideoDurationMs) {
                isStopRecordingDelayed = true
                handler.removeCallbacks(delayedStopRecordingCallback)
                handler.postDelayed(
                    delayedStopRecordingCallback,
                    getStopRecordingDelayMs(recordingLength)
                )
            } else {
                handler.removeCallbacks(delayedStopRecordingCallback)
                resetState()
                stopVideoRecording()
            }
        }
    }

    // A tap during a countdown cancels it. isAvailableTakePhoto fails for a non-Idle state without
    // posting an alert.
    fun tryTakePhoto() {
        if (isAvailableTakePhoto()) {
            photoCapturingState = PhotoState.Capture
            timerIsUsed = false
            handleState(CameraViewState.CapturingPhoto())
        } else if (photoCapturingState == PhotoState.Countdown) {
            photoCapturingState = PhotoState.Idle
            resetState()
        }
    }

    // Rebuilds the list only when the selection moves. Settings not found in the list give -1,
    // which leaves no entry checked, so the observer keeps the current composition.
    fun selectPipSettings(settings: PipLayoutSettings) {
        val currentlySelectedPosition = pipLayoutSettingsData.value?.indexOfFirst { it.checked }
            ?: -1
        val newlySelectedPosition = pipLayoutSettingsData.value?.indexOfFirst { it.data == settings }
            ?: -1
        if (currentlySelectedPosition != newlySelectedPosition) {
            _pipLayoutSettingsData.value =
                getInitialPipLayoutSettings(checkedPosition = newlySelectedPosition)
        }
    }

    fun handleBeautyMask(isBeautyEffect: Boolean) {
        if (isBeautyEffect) {
            applyBeautyMask()
        } else {
            cancelBeautyEffect()
        }
    }

    // recordingLengthLimit comes from calculateAvailableDuration. For example, a 640,000 ms limit
    // stops the chunk at 640,000 ms.
    fun checkRecordingLengthLimitReached(recordingLength: Int) =
        recordingLength >= recordingLengthLimit

    // Stops when the current chunk plus the margin reaches the remaining time: 40,000 ms recorded
    // of 60,000 ms leaves 20,000 ms, and 19,940 + 67 = 20,007 stops the chunk. A nonzero requested
    // length also stops the chunk once it is reached.
    fun checkRecordingTimeLimitReached(recordingLength: Int) =
        recordingLength + getRecordingTimeAdditionalValue() >=
                getAvailableDurationMs() ||
                requestedRecordingDurationMs != 0L && recordingLength >= requestedRecordingDurationMs

    // Releases the player and surface, and removes the observeForever observer registered in
    // initCamera.
    fun destroyCamera() {
        audioPlayer.release()
        sdkManagerProvider.provide().releaseSurface()
        pipLayoutSettingsData.removeObserver(pipLayoutSettingsInternalObserver)
    }

    // Like cancelLut: cancels on IO, then rebuilds the serialized effect list.
    private fun cancelBeautyEffect() {
        launchCoroutine {
            arEffectHandler.cancelBeautyEffect()
            prepareEffectsForSerialization()
        }
    }

    private fun applyBeautyMask() {
        arEffectHandler.applyBeautyEffect()
    }

    fun downloadEffect(checkableArEffect: CheckableArEffect) {
        arEffectHandler.downloadEffect(checkableArEffect, viewModelScope)
    }

    // External music is offered only without PiP.
    fun getSupportsExternalMusic() = cameraConfig.supportsExternalMusic && !pipApplied

    fun getTimerActionProvider() = timerActionProvider

    fun getTimerStateProvider() = timerStateProvider

    fun getConfirmationDialogProvider() = confirmationDialogProvider

    fun getResetDialogProvider() = resetDialogProvider

    fun getCameraConfig() = cameraConfig

    fun getTrackDataValidator() = trackDataValidator
}
