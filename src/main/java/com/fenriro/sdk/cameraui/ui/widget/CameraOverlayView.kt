package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.cameraui.ui.CameraSpeed
import com.fenriro.sdk.cameraui.ui.CameraViewState
import com.fenriro.sdk.cameraui.ui.OverlayViewsStates
import com.fenriro.sdk.cameraui.ui.RecordMode
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.handleOneActionPerInterval
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.ui.AnimatorCallback
import com.fenriro.sdk.core.ui.CheckableArEffectsAdapter
import com.fenriro.sdk.core.ui.widget.TitledImageView

/**
 * The camera screen's controls over the preview: the buttons, the record button of the recording
 * animation provider, the recorded timeline, the effects list and the background-effect gallery.
 * Clicks go to [actionCallback]; the fragment sets the state.
 * Written from the calls of CameraFragment and the overlay's actions in this package (the first
 * commit lacks the class).
 */
class CameraOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnActionCallback {
        fun onTakePhoto()
        fun onZoomChangedCallback(zoom: Int)
        fun onPhotoCapturingClick()
        fun onVideoRecordingClick()
        fun getMinChunkDurationMs(): Long
        fun getMaxDurationMs(): Long
        fun getAvailableDurationMs(): Long
        fun isNextAvailable(): Boolean
        fun onFinishVideoCountdown()
        fun onSpeedChanged(cameraSpeed: CameraSpeed)
        fun onStartRecording()
        fun onGalleryThumbSelected(galleryResource: SimpleGalleryResource)
        fun onRequestResourcesForBackground()
        fun onApplySelectedBackground(galleryResource: SimpleGalleryResource)
    }

    private var callback: OnActionCallback? = null

    val actionCallback: OnActionCallback?
        get() = callback

    private var cameraViewState: CameraViewState = CameraViewState.Normal()
    private var recordMode: RecordMode = RecordMode.Video

    private var supportsAllRecordingMode = false
    private var supportsFlashlight = false
    private var supportsMuteMic = false
    private var supportsPip = false
    private var supportsMultiRecords = false
    private var supportsSpeedRecording = false
    private var supportsSwitchFacing = false
    private var supportsExternalMusic = false
    private var supportsGallery = false

    private var actionHandler: ActionHandler? = null
    private var recordingAnimationProvider: CameraRecordingAnimationProvider? = null
    private var timerAnimationProvider: CameraTimerAnimationProvider? = null
    private var timerUpdateProvider: CameraTimerUpdateProvider? = null
    private var timerStateProvider: CameraTimerStateProvider? = null
    private var timerActionProvider: CameraTimerActionProvider? = null
    private var imageLoader: ImageLoader? = null
    private var durationFormatter: DurationFormatter? = null
    private var timeLineDurationFormatter: DurationFormatter? = null

    private var videoDurations: List<Long> = emptyList()
    private var renderFps = 0
    private var cameraFps = 0
    private var cameraInfoText = ""
    private var exposureInfo = ""

    private val effectsAdapter = CheckableArEffectsAdapter(R.layout.item_editor_lut)
    private var galleryAdapter: CheckableGalleryAdapter? = null

    private val timeLineRecorderView: TimeLineRecorderView
        get() = findViewById(R.id.cameraOverlayTimeLineRecorderView)

    private val gesturesView: CameraGesturesView
        get() = findViewById(R.id.cameraOverlayGesturesView)

    val musicIconView: TitledImageView
        get() = findViewById(R.id.cameraOverlayMusicBtn)

    /**
     * Shows the time left to record, formatted by the timeline formatter.
     */
    val remainingTimeListener: (Long) -> Unit = { remainingMs ->
        findViewById<TextView>(R.id.cameraOverlayRemainingTimeView).text =
            timeLineDurationFormatter?.format(remainingMs.coerceAtLeast(0)) ?: remainingMs.toString()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_camera_overlay, this, true)
        findViewById<RecyclerView>(R.id.cameraOverlayEffectsListView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = effectsAdapter
        }
        findViewById<ItemPickerView>(R.id.cameraOverlaySpeedPickerView).apply {
            setItems(CameraSpeed.values().map { speed ->
                TextView(context).apply {
                    tag = speed
                    setText(speed.textRes)
                }
            })
            changeCallback = object : ItemPickerView.ActionCallback {
                override fun onSelectionChanged(view: View) {
                    callback?.onSpeedChanged(view.tag as CameraSpeed)
                }
            }
        }
    }

    fun setActionCallback(actionCallback: OnActionCallback?) {
        callback = actionCallback
        updateNextButton()
    }

    fun setCameraGestureCallback(gestureCallback: CameraGesturesView.CameraGestureCallback) {
        gesturesView.cameraGestureCallback = gestureCallback
    }

    fun setCheckedEffectActionCallback(effectCallback: CheckableArEffectsAdapter.ActionCallback) {
        effectsAdapter.setActionCallback(effectCallback)
    }

    fun setActionPerIntervalHandler(handler: ActionHandler) {
        actionHandler = handler
    }

    fun setSupportsAllRecordingMode(value: Boolean) {
        supportsAllRecordingMode = value
    }

    fun setSupportsFlashlight(value: Boolean) {
        supportsFlashlight = value
    }

    fun setSupportsMuteMic(value: Boolean) {
        supportsMuteMic = value
    }

    fun setSupportsPip(value: Boolean) {
        supportsPip = value
    }

    fun setSupportsMultiRecords(value: Boolean) {
        supportsMultiRecords = value
    }

    fun setSupportsSpeedRecording(value: Boolean) {
        supportsSpeedRecording = value
    }

    fun setSupportsSwitchFacing(value: Boolean) {
        supportsSwitchFacing = value
    }

    fun setSupportsExternalMusic(value: Boolean) {
        supportsExternalMusic = value
    }

    fun setSupportsGallery(value: Boolean) {
        supportsGallery = value
    }

    /**
     * The provider's view is the record button: a click records a video or takes a photo by the
     * record mode. Its animations start the recording, stop the timeline and take the photo.
     */
    fun setRecordingAnimationProvider(provider: CameraRecordingAnimationProvider) {
        recordingAnimationProvider = provider
        val recordButton = provider.provideView(context)
        findViewById<ViewGroup>(R.id.cameraOverlayRecordContainer).apply {
            removeAllViews()
            addView(recordButton)
        }
        val onClick = {
            if (recordMode == RecordMode.Photo) {
                callback?.onPhotoCapturingClick()
            } else {
                callback?.onVideoRecordingClick()
            }
        }
        recordButton.handleOneActionPerInterval(actionHandler) { onClick() }
        provider.setOnStartRecordingAnimationCallback { callback?.onStartRecording() }
        provider.setOnEndRecordingAnimationCallback(RecordingAnimationProviderAction(provider, this))
        provider.setOnEndTakenPictureAnimationCallback { callback?.onTakePhoto() }
    }

    /**
     * The timer's countdown view; when it ends the countdown is finished.
     */
    fun setTimerAnimationProvider(provider: CameraTimerAnimationProvider) {
        timerAnimationProvider = provider
        findViewById<ViewGroup>(R.id.cameraOverlayTimerContainer).apply {
            removeAllViews()
            addView(provider.provideView(context))
        }
        provider.setCallback(object : AnimatorCallback {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                timerUpdateProvider?.finish()
                callback?.onFinishVideoCountdown()
            }
        })
    }

    fun setTimerUpdateProvider(provider: CameraTimerUpdateProvider) {
        timerUpdateProvider = provider
    }

    fun setTimerStateProvider(provider: CameraTimerStateProvider) {
        timerStateProvider = provider
    }

    fun setTimerActionProvider(provider: CameraTimerActionProvider) {
        timerActionProvider = provider
    }

    fun setImageLoader(loader: ImageLoader) {
        imageLoader = loader
        effectsAdapter.setImageLoader(loader)
        createGalleryAdapter()
    }

    fun setDurationFormatter(formatter: DurationFormatter) {
        durationFormatter = formatter
        createGalleryAdapter()
    }

    fun setTimeLineDurationFormatter(formatter: DurationFormatter) {
        timeLineDurationFormatter = formatter
    }

    private fun createGalleryAdapter() {
        galleryAdapter = CheckableGalleryAdapter(imageLoader, durationFormatter, BgEffectsAdapterGalleryClick(this))
        findViewById<RecyclerView>(R.id.bgEffectGalleryListView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = galleryAdapter
        }
    }

    fun setTimeLineMode(mode: TimeLineRecorderView.TimeLineMode) {
        timeLineRecorderView.setTimeLineMode(mode)
    }

    fun getCameraViewState(): CameraViewState = cameraViewState

    /**
     * Shows the controls that the state's overlay states and the supported features allow.
     */
    fun setCameraViewState(state: CameraViewState) {
        cameraViewState = state
        findViewById<ItemPickerView>(R.id.cameraOverlaySpeedPickerView).isVisible =
            state is CameraViewState.SpeedOptionsOpen
        val states = when (state) {
            is CameraViewState.Normal -> state.states
            is CameraViewState.ToggleMasks -> state.states
            is CameraViewState.ToggleColorEffects -> state.states
            is CameraViewState.TimerOpen -> state.states
            is CameraViewState.PipSettingsOpen -> state.states
            is CameraViewState.RecordingVideo -> state.states
            is CameraViewState.RecordingWithTimerVideo -> state.states
            is CameraViewState.CapturingPhoto -> state.states
            is CameraViewState.CapturingWithTimerPhoto -> state.states
            CameraViewState.SpeedOptionsOpen -> OverlayViewsStates()
        }
        applyStates(states)
        findViewById<LinearLayout>(R.id.cameraOverlayEffectsLayout).isVisible =
            state is CameraViewState.ToggleMasks || state is CameraViewState.ToggleColorEffects
        when (state) {
            is CameraViewState.RecordingWithTimerVideo -> startTimer(state.timerEntry)
            is CameraViewState.CapturingWithTimerPhoto -> startTimer(state.timerEntry)
            is CameraViewState.CapturingPhoto -> recordingAnimationProvider?.setRecordingPhotoState(
                CameraRecordingAnimationProvider.PhotoState.Capture
            )
            is CameraViewState.Normal -> {
                timerAnimationProvider?.cancel()
                recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.Idle)
            }
            else -> {}
        }
    }

    private fun startTimer(timerEntry: com.fenriro.sdk.cameraui.data.TimerEntry) {
        timerUpdateProvider?.start()
        timerAnimationProvider?.animate(timerEntry)
    }

    private fun applyStates(states: OverlayViewsStates) {
        findViewById<ViewGroup>(R.id.cameraOverlayRecordContainer).isVisible = states.recordBtnState
        findViewById<TitledImageView>(R.id.cameraOverlaySpeedBtn).isVisible = states.speedState && supportsSpeedRecording
        musicIconView.isVisible = states.musicState && supportsExternalMusic
        findViewById<TitledImageView>(R.id.cameraOverlayMuteMicBtn).isVisible = states.microphoneState && supportsMuteMic
        findViewById<TitledImageView>(R.id.cameraOverlayPipBtn).isVisible = states.pipState && supportsPip
        findViewById<View>(R.id.recordModeTabLayout).visibility =
            if (supportsAllRecordingMode) states.recordingModeState else View.GONE
        findViewById<TextView>(R.id.cameraOverlayDebugBtn).isVisible = states.debugInfoState
        findViewById<TextView>(R.id.cameraOverlayDebugInfoView).isVisible = states.debugInfoState
        findViewById<TitledImageView>(R.id.cameraOverlayTimerBtn).isVisible =
            states.timerState && timerStateProvider?.supportsTimer == true
        findViewById<TitledImageView>(R.id.cameraOverlaySwitchBtn).isVisible = states.cameraSwitchState && supportsSwitchFacing
        findViewById<TitledImageView>(R.id.cameraOverlayFlashlightBtn).isVisible = states.flashlightState && supportsFlashlight
        timeLineRecorderView.visibility = states.timelineRecorderState
        findViewById<TitledImageView>(R.id.cameraOverlayBeautyBtn).isVisible = states.beautyState
        findViewById<TitledImageView>(R.id.cameraOverlayMasksBtn).isVisible = states.masksState
        findViewById<TitledImageView>(R.id.cameraOverlayColorEffectsBtn).isVisible = states.colorsState
        findViewById<AppCompatImageView>(R.id.cameraOverlayDeleteLastBtn).isVisible =
            states.deleteLastState && supportsMultiRecords && videoDurations.isNotEmpty()
        findViewById<TitledImageView>(R.id.cameraOverlayGalleryBtn).isVisible = states.galleryState && supportsGallery
        findViewById<TextView>(R.id.cameraOverlayNextBtn).isVisible = states.nextState && videoDurations.isNotEmpty()
        findViewById<TitledImageView>(R.id.cameraOverlayCloseView).visibility = states.closeState
        findViewById<TextView>(R.id.cameraOverlayRemainingTimeView).isVisible = states.remainingTimeState
        updateNextButton()
    }

    private fun updateNextButton() {
        findViewById<TextView>(R.id.cameraOverlayNextBtn).isEnabled = callback?.isNextAvailable() ?: false
    }

    fun setRecordMode(mode: RecordMode) {
        recordMode = mode
        recordingAnimationProvider?.setRecordingPhotoState(CameraRecordingAnimationProvider.PhotoState.Idle)
        recordingAnimationProvider?.setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.Idle)
    }

    fun setMaskApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.cameraOverlayMasksBtn).isSelected = applied
    }

    fun setColorEffectApplied(applied: Boolean) {
        findViewById<TitledImageView>(R.id.cameraOverlayColorEffectsBtn).isSelected = applied
    }

    fun enableBeautification(applied: Boolean) {
        findViewById<TitledImageView>(R.id.cameraOverlayBeautyBtn).isSelected = applied
    }

    fun setCameraFacing(facing: Facing) {
        findViewById<TitledImageView>(R.id.cameraOverlaySwitchBtn).isSelected = facing == Facing.FRONT
    }

    fun enableFlashlight(enabled: Boolean) {
        findViewById<TitledImageView>(R.id.cameraOverlayFlashlightBtn).isSelected = enabled
    }

    fun setMuteMicEnabled(enabled: Boolean) {
        findViewById<TitledImageView>(R.id.cameraOverlayMuteMicBtn).isSelected = enabled
    }

    fun setRecordingSpeedIcon(speed: CameraSpeed) {
        findViewById<TitledImageView>(R.id.cameraOverlaySpeedBtn).setDescription(context.getString(speed.textRes))
    }

    fun setSpeed(speed: CameraSpeed) {
        findViewById<ItemPickerView>(R.id.cameraOverlaySpeedPickerView).setSelectedByTag(speed)
        setRecordingSpeedIcon(speed)
    }

    /**
     * The music button names the chosen track as "artist - title", or the title alone.
     */
    fun setTrackName(title: String?, artist: String?) {
        musicIconView.setDescription(
            listOfNotNull(artist, title).joinToString(" - ").ifEmpty { context.getString(R.string.action_add_music_track) }
        )
    }

    fun enableExposure(enabled: Boolean) {
        gesturesView.isExposureGestureEnabled = enabled
    }

    fun toggleBackgroundSeparationUI(show: Boolean) {
        findViewById<LinearLayout>(R.id.bgEffectContainer).isVisible = show
    }

    /**
     * With storage permission the gallery list shows and its resources are requested; without
     * it the permission button shows.
     */
    fun setupBackgroundMaskContainer(granted: Boolean) {
        findViewById<TextView>(R.id.bgEffectGalleryPermissionBtn).isVisible = !granted
        findViewById<RecyclerView>(R.id.bgEffectGalleryListView).isVisible = granted
        if (granted) {
            callback?.onRequestResourcesForBackground()
        }
    }

    fun setBackgroundMaskThumbs(thumbs: List<CheckableSimpleGalleryResource>) {
        val action = SetBackgroundMaskThumbsAction(thumbs, this)
        galleryAdapter?.submitList(thumbs) { action() }
    }

    fun prepareEmptyGalleryIcon() {
        findViewById<TitledImageView>(R.id.cameraOverlayGalleryBtn).setImageResource(R.drawable.bg_empty_gallery_thumb)
    }

    fun prepareGalleryIconWithLastResource(uri: Uri) {
        imageLoader?.loadImage(
            findViewById<TitledImageView>(R.id.cameraOverlayGalleryBtn).imageView,
            uri,
            placeholderRes = R.drawable.bg_empty_gallery_thumb
        )
    }

    fun clearEffects() {
        effectsAdapter.clear()
    }

    fun getEffectTypeId(): Int? = effectsAdapter.getTypeId()

    fun showEffects(newEffects: List<CheckableArEffect>, isCameraViewStateChanged: Boolean) {
        val scroll = ShowEffectsScrollAction(this, newEffects, isCameraViewStateChanged)
        effectsAdapter.submitList(newEffects) { scroll() }
        ShowEffectsVisibleAction(findViewById(R.id.cameraOverlayEffectsLayout))()
    }

    /**
     * After a state change the list starts at the checked effect, or at the first one.
     */
    fun scrollToEffect(list: List<CheckableArEffect>, isCameraViewStateChanged: Boolean) {
        if (isCameraViewStateChanged) {
            findViewById<RecyclerView>(R.id.cameraOverlayEffectsListView)
                .scrollToPosition(list.indexOfFirst { it.checked }.coerceAtLeast(0))
        }
    }

    fun addRecordedDuration(durationMs: Long) {
        timeLineRecorderView.addDuration(durationMs, callback?.getMinChunkDurationMs() ?: 0L)
    }

    fun setVideoDurations(durations: List<Long>) {
        videoDurations = durations
        findViewById<AppCompatImageView>(R.id.cameraOverlayDeleteLastBtn).isVisible =
            supportsMultiRecords && durations.isNotEmpty()
        findViewById<TextView>(R.id.cameraOverlayNextBtn).isVisible = durations.isNotEmpty()
        updateNextButton()
    }

    fun markDeletableEntry() {
        timeLineRecorderView.markDeletableEntry()
    }

    fun resetDeletableEntry() {
        timeLineRecorderView.resetDeletableEntry()
    }

    fun deleteLast() {
        timeLineRecorderView.deleteLast()
    }

    fun deleteVideoRecordedEntries() {
        timeLineRecorderView.clear()
    }

    /**
     * The record button shows the recording and the timeline gets an entry for the new chunk.
     */
    fun startRecordingAnimation() {
        val available = callback?.getAvailableDurationMs() ?: 0L
        recordingAnimationProvider?.setRecordingVideoState(
            CameraRecordingAnimationProvider.VideoState.StartRecord(callback?.getMaxDurationMs() ?: 0L, available)
        )
        timeLineRecorderView.start(available)
    }

    fun setVideoRecordingProgress(progressMs: Int) {
        timeLineRecorderView.setRecordingProgress(progressMs.toLong())
    }

    fun onVideoRecordingFinished(durations: List<Long>) {
        recordingAnimationProvider?.setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.StopRecord)
        durations.lastOrNull()?.let(timeLineRecorderView::adjustRecordedTime)
        timeLineRecorderView.stop(callback?.getMinChunkDurationMs() ?: 0L)
    }

    fun setRenderFps(fps: Int) {
        renderFps = fps
        updateDebugInfo()
    }

    fun setCameraFps(fps: Int) {
        cameraFps = fps
        updateDebugInfo()
    }

    fun setCameraInfoText(text: String) {
        cameraInfoText = text
        updateDebugInfo()
    }

    fun setExposureInfo(iso: Int, time: Int) {
        exposureInfo = "ISO $iso, $time"
        updateDebugInfo()
    }

    private fun updateDebugInfo() {
        findViewById<TextView>(R.id.cameraOverlayDebugInfoView).text =
            "render $renderFps fps, camera $cameraFps fps\n$exposureInfo\n$cameraInfoText"
    }
}
