/*
 * Runs the camera screen. It sends user input from the overlay, the gesture view and the effect
 * lists to a shared CameraViewModel, and it mirrors that view model's LiveData back into the
 * overlay, the wait dialog and the host callbacks. In onViewCreated the timeline mode is computed,
 * the camera is bound to the surface, the overlay is wired and the observers are registered, and
 * then the host is told the overlay is ready. The camera opens in onResume once camera permission
 * is held and closes in onPause, which also stops a recording in Video mode. Recorded chunks
 * collect in the view model's recording timeline. goNext hands a prepared timeline to the host's
 * trimmer or editor, while the back and close paths clear the stored session before leaving.
 * Fragment fields such as the chosen gallery mode, mask visibility and the touch flag of the
 * active effect steer how later callbacks behave.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import com.fenriro.android.sdk.camera.Facing
import com.fenriro.sdk.arcloud.data.source.EffectNotFoundException
import com.fenriro.sdk.arcloud.data.source.EffectsServerException
import com.fenriro.sdk.arcloud.data.source.MaskNotFoundException
import com.fenriro.sdk.arcloud.data.source.NotEnoughDiskSpaceException
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.ext.UnpackFileException
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import com.fenriro.sdk.cameraui.data.OnTimerButtonActionHandler
import com.fenriro.sdk.cameraui.data.PipConfig
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.cameraui.domain.BgEffectVideoException
import com.fenriro.sdk.cameraui.domain.CameraAlertType
import com.fenriro.sdk.cameraui.domain.ResetChangesAlert
import com.fenriro.sdk.cameraui.domain.TakePhotoNoSpaceException
import com.fenriro.sdk.cameraui.domain.TakePhotoNoTimeException
import com.fenriro.sdk.cameraui.session.CameraSessionType
import com.fenriro.sdk.cameraui.ui.alert.ResetAlertType
import com.fenriro.sdk.cameraui.ui.pip.PipHeadphonesDialog
import com.fenriro.sdk.cameraui.ui.pip.PipSettingsDialog
import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.data.Session
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.domain.ActionHandler
import com.fenriro.sdk.core.domain.BackgroundSeparationActionDataProvider
import com.fenriro.sdk.core.domain.EffectPlayerActionDataProvider
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.domain.ScannerActionDataProvider
import com.fenriro.sdk.core.domain.handleOneActionPerInterval
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.doOnTabSelected
import com.fenriro.sdk.core.ext.getDescription
import com.fenriro.sdk.core.ext.isFileUrl
import com.fenriro.sdk.core.ext.isNetworkUnavailableError
import com.fenriro.sdk.core.media.VideoDetails
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams
import com.fenriro.sdk.core.ui.ActiveAudioTrackObserver
import com.fenriro.sdk.core.ui.CameraPermissionRequestConsumer
import com.fenriro.sdk.core.ui.CameraPermissionRequestHandler
import com.fenriro.sdk.core.ui.CheckableArEffectsAdapter
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.GalleryPermissionRequestHandler
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.permissionsForCamera
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.google.android.material.tabs.TabLayout
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.MessageFormat
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import android.view.SurfaceView
import android.view.ViewGroup
import com.fenriro.sdk.core.ui.widget.WaitDialogView

/**
 * Implements the music, timer, audio-track and permission-consumer interfaces so the view model,
 * child dialogs and host activity can call back into it. Almost every view access goes through
 * requireView, so these calls need a live fragment view and throw otherwise.
 */
class CameraFragment : SdkBaseFragment(), OnMusicTrackHandler, OnTimerButtonActionHandler,
    ActiveAudioTrackObserver, GalleryPermissionRequestConsumer, CameraPermissionRequestConsumer {

    /**
     * Contract the host must fulfil. onAttach looks for it first on the parent fragment and then
     * on the hosting context. It also carries the gallery and camera permission request handlers
     * that the fragment invokes.
     */
    interface OnActionCallback : GalleryPermissionRequestHandler,
        CameraPermissionRequestHandler {
        /**
         * Receives the keep-screen-on flag each time the view model's keep-screen-on event yields
         * a value.
         */
        fun cameraKeepScreenOn(keep: Boolean)
        /**
         * Receives the timeline's chunk list together with the current music track, which may be
         * null when no track is selected.
         */
        fun onCameraOpenEditor(videos: List<VideoDetails>, currentTrack: TrackData?)
        fun onCameraOpenTextOnMask()
        fun onCameraOpenTrimmer(videos: List<VideoDetails>, currentTrack: TrackData?)
        /**
         * Called with every value emitted by the view model's camera-opening data, true and false
         * alike.
         */
        fun onCameraOpening(opening: Boolean)
        /**
         * Called at the end of each onViewCreated, after the overlay wiring, the observers and the
         * gesture callback are in place.
         */
        fun onCameraOverlayReady()
    }

    /**
     * Shared through Koin's sharedViewModel. Its parameter block is evaluated only if the view
     * model has to be created, and it reads the PiP config argument, so a config supplied to a
     * later fragment instance has no effect on an existing shared view model. With no config,
     * PictureInPictureSourceParams.EMPTY is passed.
     */
    val cameraViewModel: CameraViewModel by sharedViewModel {
        parametersOf(
            pipConfig?.let { config ->
                PictureInPictureSourceParams(config.video, config.videoPlaybackVolume)
            } ?: PictureInPictureSourceParams.EMPTY
        )
    }

    /**
     * Resolved lazily with the activity's base context, so it must not be first touched before the
     * fragment is attached to an activity.
     */
    private val imageLoader by inject<ImageLoader> { parametersOf(requireActivity().baseContext) }

    /**
     * Both formatters come from separate Koin qualifiers. initOverlay hands this one to the
     * recorder timeline and the gallery formatter below to the overlay's general duration display.
     */
    private val timelineDurationFormatter by inject<DurationFormatter>(named("cameraTimelineDurationFormatter"))

    private val durationFormatter by inject<DurationFormatter>(named("galleryDurationFormatter"))

    override val layoutId = R.layout.fragment_camera

    /*
        Stores the top system window inset in the screen size params
    */
    override val onApplyInsets: (WindowInsets) -> Unit = {
        cameraViewModel.screenSizeParams = cameraViewModel.screenSizeParams.copy(
            it.systemWindowInsetTop,
        )
    }

    /**
     * These are the views handed to the base fragment's inset handling. The surface, the overlay
     * and the wait dialog are filtered out of the parent's direct children, and the timeline
     * recorder nested inside the overlay is then appended on its own. The sequence is rebuilt on
     * every read, so it always reflects the current children.
     */
    override val viewsToApplyInsets: Sequence<View>
        get() = requireView().cameraParentView.children
            .filter {
                it != requireView().surfaceView && it != requireView().cameraOverlayView && it != requireView().cameraWaitDialog
            }
            .plus(
                requireView()
                    .cameraOverlayView
                    .findViewById<TimeLineRecorderView>(R.id.cameraOverlayTimeLineRecorderView)
            )

    /**
     * Resolved in onAttach and cleared in onDetach. Every call site uses a safe call, so with no
     * matching host the notification is silently dropped.
     */
    private var actionCallback: OnActionCallback? = null

    /**
     * Resolved with the same parent-then-context rule as actionCallback. It receives gallery
     * results from both the direct and the picker path of openGallery.
     */
    private var galleryResultHandler: OnGalleryResultHandler? = null

    /**
     * Built by defineTimelineMode from the view model's maximum total duration. Because it is
     * lateinit, defineTimelineMode must run before initOverlay or setTimeLineMode read it, which
     * is why onViewCreated calls it first.
     */
    private lateinit var timeLineMode: TimeLineRecorderView.TimeLineMode

    /**
     * Remembers which gallery flow asked for storage permission, so onGalleryPermissionsGranted
     * can continue the right one. openGallery also stores the mode it opens with, and the picker
     * callback reads this field when the result arrives.
     */
    private var openGalleryMode: OpenGalleryMode = OpenGalleryMode.NORMAL

    /**
     * Supplies the exposure indicator view. onResume adds it to the parent view, onPause removes
     * it, and each tap that is not consumed by masks or a touch-driven effect animates it.
     */
    private val animationExposureProvider: CameraExposureAnimationProvider by inject()

    /**
     * Bridges overlay widget events to the view model. The duration getters let the overlay query
     * the recording limits whenever it needs them instead of caching values that can change with
     * the music track.
     */
    private val overlayViewCallback = object : CameraOverlayView.OnActionCallback {
        override fun onTakePhoto() {
            // Drops shutter events that arrive while the fragment is not at least resumed, for
            // example after onPause has already closed the camera.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                cameraViewModel.takePhoto()
            }
        }

        override fun onZoomChangedCallback(zoom: Int) {
            cameraViewModel.applyZoom(zoom)
        }

        override fun onPhotoCapturingClick() {
            cameraViewModel.tryTakePhoto()
        }

        override fun onVideoRecordingClick() {
            cameraViewModel.tryRecordVideo()
        }

        override fun getMinChunkDurationMs(): Long {
            return cameraViewModel.getMinRecordedChunkVideoDurationMs()
        }

        override fun getMaxDurationMs(): Long {
            return cameraViewModel.getMaxRecordedTotalVideoDurationsMs()
        }

        override fun getAvailableDurationMs(): Long {
            return cameraViewModel.getAvailableDurationMs()
        }

        // Next is offered only when the timeline reports itself prepared, the same check
        // moveNextScreen applies before opening the trimmer or the editor.
        override fun isNextAvailable(): Boolean {
            return cameraViewModel.getVideoRecordingTimeline().isPrepared
        }

        // The end of the recording countdown moves the view model into the RecordingVideo state,
        // which the state observer then forwards to the overlay.
        override fun onFinishVideoCountdown() {
            cameraViewModel.handleState(CameraViewState.RecordingVideo())
        }

        // Stores the numeric speed of the chosen option, then asks the view model to reset its
        // view state.
        override fun onSpeedChanged(cameraSpeed: CameraSpeed) {
            cameraViewModel.setSpeed(cameraSpeed.speed)
            resetState()
        }

        // An IOException from starting the recorder is only logged; no view state is rolled back
        // here.
        override fun onStartRecording() {
            try {
                cameraViewModel.startVideoRecording()
            } catch (e: IOException) {
                Log.w(TAG, "cannot record!", e)
            }
        }

        // Background-separation gallery thumbs: toggling a thumb, requesting the thumb list and
        // applying the chosen background are all delegated to the view model.
        override fun onGalleryThumbSelected(galleryResource: SimpleGalleryResource) {
            cameraViewModel.toggleBgSeparationSelection(galleryResource)
        }

        override fun onRequestResourcesForBackground() {
            cameraViewModel.prepareResourcesForBackground()
        }

        override fun onApplySelectedBackground(galleryResource: SimpleGalleryResource) {
            cameraViewModel.applySelectedBackground(galleryResource)
        }
    }

    /**
     * Recomputes the timeline mode from the current maximum total duration. It runs on view
     * creation and again whenever updateSelectedMusicTrack reports a changed selection.
     */
    private fun defineTimelineMode() {
        timeLineMode = TimeLineRecorderView.TimeLineMode(
            cameraViewModel.getMaxRecordedTotalVideoDurationsMs()
        )
    }

    /*
        Handles current state updating the CameraView by provided data
     */
    private fun handleStateChanges() {
        // Every observer below is bound to viewLifecycleOwner, so it is dropped with the view and
        // registered again on the next onViewCreated.
        cameraViewModel.maskEffectAppliedData.nonNull().observe(viewLifecycleOwner) { applied ->
            requireView().cameraOverlayView.setMaskApplied(applied)
        }

        cameraViewModel.lutEffectAppliedData.nonNull().observe(viewLifecycleOwner) { applied ->
            requireView().cameraOverlayView.setColorEffectApplied(applied)
        }

        // The two effect toggles open the matching effect list and set mask visibility, true only
        // for masks. Every other state goes to the overlay unchanged, and Normal also hides the
        // wait dialog left over from a photo or a finished recording.
        cameraViewModel.cameraViewState.nonNull().observe(viewLifecycleOwner) { cameraNewState ->
            when (cameraNewState) {
                is CameraViewState.ToggleColorEffects -> {
                    showEffects(1000, cameraNewState)
                    setMasksVisible(false)
                }

                is CameraViewState.ToggleMasks -> {
                    showEffects(1001, cameraNewState)
                    setMasksVisible(true)
                }

                is CameraViewState.Normal -> {
                    requireView().cameraWaitDialog.isVisible = false
                    setMasksVisible(false)
                    requireView().cameraOverlayView.setCameraViewState(cameraNewState)
                }

                else -> {
                    setMasksVisible(false)
                    requireView().cameraOverlayView.setCameraViewState(cameraNewState)
                }
            }
        }

        // Unwraps the event through contentIfNotHandled. A null payload skips the update;
        // otherwise the overlay indicator and the view model's beauty mask are both updated.
        cameraViewModel.beautificationEffectsAppliedData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { applied ->
                handleBeautification(applied)
            }
        }

        // In single-record mode, a finished recording moves straight to the next screen. In
        // multi-record mode nothing happens here, and the user continues with the Next button.
        cameraViewModel.getFinishedVideoRecord().observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let {
                if (!cameraViewModel.getCameraConfig().supportsMultiRecords) {
                    goNext()
                }
            }
        }

        // Each generated chunk is appended to the timeline, the durations are refreshed and the
        // state is reset before the mode check. Single-record mode proceeds through goNext, which
        // shows the blurred wait dialog. Multi-record mode only hides the wait dialog.
        cameraViewModel.generatedVideoData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { record ->
                addVideoRecordToTimeline(record)
                onVideoListChange()
                resetState()
                if (!cameraViewModel.getCameraConfig().supportsMultiRecords) {
                    goNext()
                } else {
                    requireView().cameraWaitDialog.isVisible = false
                }
            }
        }

        // A taken photo turns the flashlight off and is shown blurred inside the wait dialog until
        // a Normal state hides it.
        cameraViewModel.takenPhotoData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { photo ->
                updateScreenToMakePhoto(photo)
            }
        }

        cameraViewModel.getCameraFacing().nonNull().observe(viewLifecycleOwner) { newFacing ->
            requireView().cameraOverlayView.setCameraFacing(newFacing)
        }

        // Converts the stored numeric speed back to its CameraSpeed so the overlay shows the
        // matching icon.
        cameraViewModel.videoRecordSpeed.nonNull().observe(viewLifecycleOwner) {
            requireView().cameraOverlayView.setRecordingSpeedIcon(CameraSpeed.fromSpeed(it))
        }

        cameraViewModel.getFlashlightEnabled().nonNull().observe(viewLifecycleOwner) {
            requireView().cameraOverlayView.enableFlashlight(it)
        }

        cameraViewModel.getMuteMicEnabled().nonNull().observe(viewLifecycleOwner) {
            requireView().cameraOverlayView.setMuteMicEnabled(it)
        }
    }

    // Effect type ids: 1000 - color effects (LUT), 1001 - masks
    private val checkedEffectActionCallback =
        object : CheckableArEffectsAdapter.ActionCallback {

            // Marks the item as downloading and stores it by type id as the last LUT or mask. It
            // then cancels any applied mask and starts the download. The mask is cancelled for a
            // LUT download as well as for a mask download.
            override fun onStartDownloading(
                checkableEffect: CheckableArEffect,
                position: Int
            ) {
                checkableEffect.isDownloading = true

                when (checkableEffect.arEffect.typeId) {
                    1000 -> cameraViewModel.setLastLutEffect(checkableEffect)
                    1001 -> cameraViewModel.setLastMaskEffect(checkableEffect)
                }

                cameraViewModel.cancelMask()
                cameraViewModel.downloadEffect(checkableEffect)
            }

            override fun onCancelDownloading(checkableEffect: CheckableArEffect) {
                // do nothing
            }

            // Tapping an unchecked item applies its effect, and tapping a checked one cancels the
            // effect of the overlay's current type. In both cases the view model then toggles its
            // remembered last effect of the item's type.
            override fun onEffectSelected(checkableEffect: CheckableArEffect) {
                if (!checkableEffect.checked) {
                    onEffectSelected(checkableEffect.arEffect)
                } else {
                    onCancelEffect()
                }

                when (checkableEffect.arEffect.typeId) {
                    1000 -> cameraViewModel.toggleLastLutEffect(checkableEffect)
                    1001 -> cameraViewModel.toggleLastMaskEffect(checkableEffect)
                }
            }
        }

    /**
     * Receives gestures from the overlay's gesture view: pinch zoom, double-tap facing switch and
     * single taps.
     */
    private val cameraGestureCallback = object : CameraGesturesView.CameraGestureCallback {
        override fun onZoomChangedCallback(zoom: Int) {
            cameraViewModel.applyZoom(zoom)
        }

        // A double tap reuses the switch button's click, so it goes through the same per-interval
        // action guard as a direct tap on that button. It works only when the camera config
        // enables it.
        override fun onSwitchFacing() {
            if (cameraViewModel.getCameraConfig().switchFacingOnDoubleTap) {
                requireView().cameraOverlayView
                    .findViewById<TitledImageView>(R.id.cameraOverlaySwitchBtn)
                    .performClick()
            }
        }

        // While the mask list is open or a touch-driven effect is active, the raw event goes to
        // the effect's touch listener together with the surface view. Otherwise the indicator is
        // centred on the tap, and exposure is applied at that point along with the surface size,
        // which falls back to 0 when unavailable.
        override fun onSingleTapConfirmed(event: MotionEvent, xPosition: Float, yPosition: Float) {
            if (isMasksVisible || touchableEffectApplied) {
                val maskTouchListener: View.OnTouchListener? =
                    cameraViewModel.getMaskTouchListener()
                maskTouchListener?.onTouch(requireView().surfaceView, event)
            } else {
                playExposureAnimation(xPosition, yPosition)
                cameraViewModel.applyExposureAtPoint(
                    xPosition,
                    yPosition,
                    requireView().surfaceView?.width ?: 0,
                    requireView().surfaceView?.height ?: 0,
                )
            }
        }
    }

    /**
     * Set from the active effect's usesTouches flag in prepareUiForArEffect. It routes single taps
     * to the effect instead of exposure.
     */
    private var touchableEffectApplied = false

    /**
     * Reflects whether the mask list is showing. Only setMasksVisible writes it, and it is read by
     * the tap routing and the background-separation toggle.
     */
    private var isMasksVisible: Boolean = false

    /**
     * Read from the arguments once, on first access. The cast throws if the entry is missing or of
     * another type. newInstance always writes it, with NEW_SESSION as the default.
     */
    private val sessionType by lazy(NONE) {
        requireArguments().getSerializable(EXTRA_SESSION_TYPE) as CameraSessionType
    }

    /**
     * Null when no PiP config was passed. It is used when building the view model's parameters and
     * in the isOpenPipSettings check at the end of initOverlay.
     */
    private val pipConfig: PipConfig? by lazy(NONE) {
        requireArguments().getParcelable<PipConfig?>(EXTRA_PICTURE_IN_PICTURE_CONFIG)
    }

    /*
        Initialization of camera view components
     */
    private fun initOverlay() {
        // Capability flags from the camera config and the view model are applied first. The
        // controls below are then bound through handleOneActionPerInterval, and every control
        // shares one ActionHandler instance.
        requireView().cameraOverlayView.apply {
            setSupportsAllRecordingMode(cameraViewModel.getSupportsAllRecordingMode())
            setSupportsFlashlight(cameraViewModel.getCameraConfig().supportsFlashlight)
            setSupportsMuteMic(cameraViewModel.getCameraConfig().supportsMuteMic)
            setSupportsPip(cameraViewModel.pipApplied)
            setSupportsMultiRecords(cameraViewModel.getCameraConfig().supportsMultiRecords)
            setSupportsSpeedRecording(cameraViewModel.getCameraConfig().supportsSpeedRecording)
            setSupportsSwitchFacing(cameraViewModel.getCameraConfig().supportsSwitchFacing)
            setSupportsExternalMusic(cameraViewModel.getSupportsExternalMusic())
            setSupportsGallery(cameraViewModel.getCameraConfig().supportsGallery)
            // A lazily injected local delegate. The same instance is given to the overlay and to
            // each button guard in this block.
            val actionHandler by inject<ActionHandler>()
            setActionPerIntervalHandler(actionHandler)
            findViewById<TitledImageView>(R.id.cameraOverlaySwitchBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.toggleCameraFacing()
            }
            findViewById<TitledImageView>(R.id.cameraOverlayFlashlightBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.toggleEnableFlashlight()
            }
            findViewById<TitledImageView>(R.id.cameraOverlayMuteMicBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.toggleEnableMicrophone()
            }
            musicIconView.handleOneActionPerInterval(actionHandler) {
                handlePickMusicFromSource(cameraViewModel.getMusicTrackData())
            }
            findViewById<TitledImageView>(R.id.cameraOverlayBeautyBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.toggleEnableBeauty()
                resetState()
            }
            findViewById<TitledImageView>(R.id.cameraOverlayColorEffectsBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.handleState(CameraViewState.ToggleColorEffects())
            }
            findViewById<TitledImageView>(R.id.cameraOverlayMasksBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.handleState(CameraViewState.ToggleMasks())
            }
            // Acts only when the timeline has at least one chunk. The entry is marked in the
            // overlay, and the confirmation provider gets three callbacks in this order:
            // deleteLastRecord, resetState and clearLastSession. Which dialog outcome triggers
            // each one is decided by the provider.
            findViewById<AppCompatImageView>(R.id.cameraOverlayDeleteLastBtn).handleOneActionPerInterval(actionHandler) {
                if (!cameraViewModel.getVideoRecordingTimeline().isEmpty) {
                    markDeletableEntry()
                    cameraViewModel.getConfirmationDialogProvider().show(
                        WeakReference(context),
                        childFragmentManager,
                        CameraAlertType.DELETE_LAST_VIDEO,
                        false,
                        {
                            deleteLastRecord()
                        },
                        {
                            resetState()
                        },
                        {
                            cameraViewModel.clearLastSession()
                        }
                    )
                }
            }
            // Clears the tooltips on the record-mode tabs. The tab index then maps to the mode: 0
            // is Video and 1 is Photo, and any other index throws.
            val recordModeTabLayout = findViewById<TabLayout>(R.id.recordModeTabLayout)
            for (i in 0 until recordModeTabLayout.tabCount) {
                recordModeTabLayout.getTabAt(i)?.apply {
                    TooltipCompat.setTooltipText(view, null)
                }
            }
            recordModeTabLayout.doOnTabSelected {
                cameraViewModel.setRecordMode(
                    when (it) {
                        0 -> RecordMode.Video
                        1 -> RecordMode.Photo
                        else -> error("Unknown camera record mode!")
                    }
                )
            }

            // Preselects the tab from the current mode, where anything other than Photo, including
            // no value, selects the Video tab. This read uses peekContent, while the mode observer
            // in onViewCreated reads the same event through contentIfNotHandled.
            recordModeTabLayout.getTabAt(
                if (cameraViewModel.getCameraRecordMode().value?.peekContent() == RecordMode.Photo) 1 else 0
            )?.select()
            findViewById<TextView>(R.id.cameraOverlayNextBtn).handleOneActionPerInterval(actionHandler) {
                goNext()
            }
            // The close button takes the same path as a system back press.
            findViewById<TitledImageView>(R.id.cameraOverlayCloseView).handleOneActionPerInterval(actionHandler) {
                if (!handleBackPressed()) {
                    finishInternal()
                }
            }
            // With storage permission the gallery opens at once. Otherwise NORMAL is stored first,
            // so a granted result reopens the gallery in that mode.
            findViewById<TitledImageView>(R.id.cameraOverlayGalleryBtn).handleOneActionPerInterval(actionHandler) {
                if (requireActivity().permissionsGranted(permissionsForStorage)) {
                    openGallery(OpenGalleryMode.NORMAL)
                } else {
                    openGalleryMode = OpenGalleryMode.NORMAL
                    (requireActivity() as GalleryPermissionRequestHandler).onGalleryPermissionsRequest()
                }
            }

            // The background picker button opens the gallery in FEATURE_BACKGROUND mode. Without
            // permission it asks for it but leaves openGalleryMode as it was, so the result is
            // routed by whichever mode was stored last.
            requireView().findViewById<ImageView>(R.id.bgEffectOpenGalleryBtn).setOneFirePerIntervalClickListener {
                if (requireActivity().permissionsGranted(permissionsForStorage)) {
                    openGallery(OpenGalleryMode.FEATURE_BACKGROUND)
                } else {
                    (requireActivity() as GalleryPermissionRequestHandler).onGalleryPermissionsRequest()
                }
            }

            // The permission button inside the background panel stores FEATURE_BACKGROUND before
            // asking. Either answer then goes to the overlay's background mask container.
            requireView().findViewById<TextView>(R.id.bgEffectGalleryPermissionBtn).setOneFirePerIntervalClickListener {
                openGalleryMode = OpenGalleryMode.FEATURE_BACKGROUND
                (requireActivity() as GalleryPermissionRequestHandler).onGalleryPermissionsRequest()
            }

            findViewById<TitledImageView>(R.id.cameraOverlaySpeedBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.handleState(CameraViewState.SpeedOptionsOpen)
            }
            // The timer action provider receives this fragment as its handler, the current timer
            // state, which may be null, and the timer button. The view model then enters
            // TimerOpen.
            findViewById<TitledImageView>(R.id.cameraOverlayTimerBtn).handleOneActionPerInterval(actionHandler) {
                cameraViewModel.timerActionProvider.handleAction(
                    this@CameraFragment,
                    cameraViewModel.getTimerStateData().value,
                    findViewById<TitledImageView>(R.id.cameraOverlayTimerBtn)
                )
                cameraViewModel.handleState(CameraViewState.TimerOpen())
            }

            findViewById<TitledImageView>(R.id.cameraOverlayPipBtn).handleOneActionPerInterval(actionHandler) {
                openPipDialog()
            }

            // The debug button only shows the config viewer panel, and the viewer's close icon
            // hides it again.
            findViewById<TextView>(R.id.cameraOverlayDebugBtn).handleOneActionPerInterval(actionHandler) {
                requireView().findViewById<LinearLayout>(R.id.cameraConfigViewerParentView).isVisible = true
            }

            requireView().findViewById<AppCompatImageView>(R.id.cameraConfigViewerCloseView)
                .handleOneActionPerInterval(actionHandler) {
                    requireView().findViewById<LinearLayout>(R.id.cameraConfigViewerParentView).isVisible = false
                }

            // The animation and timer providers are injected and resolved at once through value,
            // unlike the lazily used fields.
            setRecordingAnimationProvider(inject<CameraRecordingAnimationProvider>().value)
            setTimerAnimationProvider(inject<CameraTimerAnimationProvider>().value)
            setTimerUpdateProvider(inject<CameraTimerUpdateProvider>().value)
            setTimerStateProvider(cameraViewModel.timerStateProvider)
            setTimerActionProvider(cameraViewModel.timerActionProvider)
            // Seeds the view model's timer state from the provider's initial state for the timer
            // button, but only when the provider returns one.
            cameraViewModel.timerStateProvider.getInitialState(findViewById<TitledImageView>(R.id.cameraOverlayTimerBtn))
                ?.let(cameraViewModel::setTimerState)
            setImageLoader(imageLoader)
            setDurationFormatter(durationFormatter)
            setTimeLineDurationFormatter(timelineDurationFormatter)
            // The qualified receiver reads the fragment's timeLineMode field inside the overlay's
            // apply scope.
            setTimeLineMode(this@CameraFragment.timeLineMode)
            findViewById<TitledImageView>(R.id.cameraOverlayCloseView)
                .setDescription(context.getString(R.string.control_description_camera_normal_close))
            setActionCallback(overlayViewCallback)
            // Opens the PiP settings dialog immediately when the view model decides the given
            // config calls for it.
            if (cameraViewModel.isOpenPipSettings(pipConfig)) {
                openPipDialog()
            }
        }
    }

    /**
     * Registered in onAttach with this fragment as the lifecycle owner. finishInternal disables it
     * when closing, so the re-dispatched back press reaches the next handler instead of this one.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!handleBackPressed()) {
                finishInternal()
            }
        }
    }

    /**
     * Back handling by priority: stop an active recording, ignore the press while a photo is being
     * captured, reset any non-normal state, and only then offer to discard changes or close. Every
     * branch returns true.
     */
    fun handleBackPressed(): Boolean {
        when {
            cameraViewModel.videoRecordingState is VideoRecordingState.Recording -> {
                stopRecording()
            }
            cameraViewModel.photoCapturingState == PhotoState.Capture -> {
                // a photo is being captured
            }
            !cameraViewModel.isNormalState() -> {
                resetState()
            }
            else -> {
                if (cameraViewModel.containsChanges()) {
                    showDiscardAllChangesDialog()
                } else {
                    handleClose()
                }
            }
        }
        return true
    }

    /**
     * Resolves both host callbacks, preferring the parent fragment over the context. A missing
     * host is reported with Log.wtf and leaves the field null instead of throwing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        actionCallback = if (parentFragment is OnActionCallback) {
            parentFragment as OnActionCallback
        } else if (getContext() is OnActionCallback) {
            getContext() as OnActionCallback
        } else {
            if (getContext() == null) {
                Log.wtf(javaClass.simpleName, "Fragment not attached to host")
            } else {
                Log.wtf(
                    javaClass.simpleName,
                    "Can not get ${OnActionCallback::class.java.simpleName} callback"
                )
            }
            null
        }

        galleryResultHandler = if (parentFragment is OnGalleryResultHandler) {
            parentFragment as OnGalleryResultHandler
        } else if (getContext() is OnGalleryResultHandler) {
            getContext() as OnGalleryResultHandler
        } else {
            if (getContext() == null) {
                Log.wtf(javaClass.simpleName, "Fragment not attached to host")
            } else {
                Log.wtf(
                    javaClass.simpleName,
                    "Can not get ${OnGalleryResultHandler::class.java.simpleName} callback"
                )
            }
            null
        }
        // add custom behaviour of back button for this fragment
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            backPressedCallback
        )
    }

    /*
        Updates thumbnail on camera overlay gallery button
     */
    private fun handleGalleryResourceResult(resource: CameraViewModel.LastGalleryResourceResult) {
        // Any other result type leaves the gallery icon unchanged.
        if (resource is CameraViewModel.LastGalleryResourceResult.NotAvailable) {
            /*
                Empty case
             */
            requireView().cameraOverlayView.prepareEmptyGalleryIcon()
        } else if (resource is CameraViewModel.LastGalleryResourceResult.Content) {
            /*
                Set thumbnail to camera overlay gallery button
             */
            requireView().cameraOverlayView.prepareGalleryIconWithLastResource(resource.sourceUri)
        }
    }

    /*
        Move from camera to next screen
     */
    private fun goNext() {
        // Only single-record mode shows the blurred wait dialog. In both modes the flashlight is
        // switched off before moving on.
        if (!cameraViewModel.getCameraConfig().supportsMultiRecords) {
            requireView().cameraWaitDialog.apply {
                isVisible = true
                showBlurredBackground()
            }
        }
        cameraViewModel.setEnableFlashlight(false)
        moveNextScreen()
    }

    /**
     * Updates the overlay's beauty indicator and lets the view model apply or remove the beauty
     * mask to match.
     */
    private fun handleBeautification(applied: Boolean) {
        requireView().cameraOverlayView.enableBeautification(applied)
        cameraViewModel.handleBeautyMask(applied)
    }

    /*
        Replaces the timeline content with the videos of the given session
     */
    private fun updateSession(currentSession: Session) {
        // The timeline and the overlay entries are both cleared first, so restored chunks never
        // mix with earlier ones. In single-record mode the restored session's videos are dropped
        // entirely.
        cameraViewModel.getVideoRecordingTimeline().clear()
        requireView().cameraOverlayView.deleteVideoRecordedEntries()
        val filteredSession = if (!cameraViewModel.getCameraConfig().supportsMultiRecords) {
            currentSession.copy(videoRecords = emptyList())
        } else {
            currentSession
        }
        addRestoredVideoSessionToTimeline(filteredSession)
        // Reapplies beauty from the last stored value, read with peekContent, and treats a missing
        // value as false.
        handleBeautification(
            cameraViewModel.beautificationEffectsAppliedData.value?.peekContent() ?: false
        )
    }

    /*
        Shows the reset dialog of the given type with the given actions
    */
    private fun showConfirmationDialogInternal(
        type: ResetAlertType,
        showCancel: Boolean = false,
        onPositiveClicked: () -> Unit = {},
        onNegativeClicked: () -> Unit = {},
        dialogDismissed: () -> Unit = {},
        onResetClicked: () -> Unit = {}
    ) {
        // Arguments are passed in the provider's parameter order, which puts the negative callback
        // before the positive one.
        cameraViewModel.getResetDialogProvider().show(
            childFragmentManager,
            type,
            showCancel,
            onNegativeClicked,
            onPositiveClicked,
            dialogDismissed,
            onResetClicked
        )
    }

    /**
     * Both answers leave through finishInternal. The positive one closes the screen. The negative
     * one clears the session with close false, which keeps the back callback enabled and does not
     * re-dispatch back.
     */
    private fun showDiscardAllChangesDialog() {
        showConfirmationDialogInternal(
            ResetChangesAlert,
            onPositiveClicked = { finishInternal() },
            onNegativeClicked = { finishInternal(false) }
        )
    }

    /*
        Adds the video chunk to the timeline if it is not there yet
        and adds its duration to the overlay
     */
    private fun addVideoRecordToTimeline(videoRecord: VideoDetails) {
        // The contains check keeps a chunk from entering the timeline twice, but its duration is
        // added to the overlay on every call.
        if (!cameraViewModel.getVideoRecordingTimeline().contains(videoRecord)) {
            cameraViewModel.getVideoRecordingTimeline().add(videoRecord)
        }
        requireView().cameraOverlayView.addRecordedDuration(videoRecord.durationMs)
    }

    /*
        Add restored video session as history
     */
    private fun addRestoredVideoSessionToTimeline(session: Session) {
        // Durations are pushed once, after all restored chunks have been added, rather than once
        // per chunk.
        session.videoRecords.forEach {
            addVideoRecordToTimeline(it)
        }
        onVideoListChange()
    }

    /**
     * Clears the overlay's list, subscribes to the LUT or mask list for the given id, preparing
     * masks first, and sets the overlay state last. The second showEffects argument compares the
     * overlay's state with the requested one at each emission. A value delivered during observe,
     * before the final setCameraViewState, therefore sees the previous state.
     */
    private fun showEffects(
        effectType: Int,
        state: CameraViewState
    ) {
        requireView().cameraOverlayView.clearEffects()
        when (effectType) {
            1000 -> {
                cameraViewModel.checkableLutsData.nonNull()
                    .observe(viewLifecycleOwner) { luts ->
                        requireView().cameraOverlayView.showEffects(
                            luts,
                            requireView().cameraOverlayView.getCameraViewState() != state
                        )
                    }
            }
            1001 -> {
                cameraViewModel.prepareMaskEffects()
                cameraViewModel.checkableMasksData.nonNull()
                    .observe(viewLifecycleOwner) { masks ->
                        requireView().cameraOverlayView.showEffects(
                            masks,
                            requireView().cameraOverlayView.getCameraViewState() != state
                        )
                    }
            }
            else -> {}
        }
        requireView().cameraOverlayView.setCameraViewState(state)
    }

    private fun stopRecording() {
        cameraViewModel.stopVideoRecording()
    }

    /*
        Clears the last session and leaves the screen once it is cleared when closing
     */
    private fun finishInternal(close: Boolean = true) {
        // Disabling the callback only when closing lets the back press dispatched below fall
        // through to the next handler instead of returning here.
        backPressedCallback.isEnabled = !close
        cameraViewModel.clearLastSession()
        // Earlier observers are removed first, so repeated calls do not stack several handlers on
        // the clear event. Only the first delivery triggers the back dispatch.
        cameraViewModel.getClearSessionData().removeObservers(viewLifecycleOwner)
        cameraViewModel.getClearSessionData().observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                if (close) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    /*
     Closing flow:
         Camera is opened without records: close camera and exit to caller
         Camera opened with records : open dialog with handling decision
    */
    private fun handleClose() {
        if (cameraViewModel.getVideoRecordingTimeline().isEmpty) {
            //  camera opened but not used (no records at timeline) -> we can simply close it and exit
            finishInternal()
        } else {
            showDiscardAllChangesDialog()
        }
    }

    /*
    Finishing flow:
        Opens the trimmer or the editor with the recorded video chunks
     */
    private fun moveNextScreen() {
        // An empty timeline hides the wait dialog and shows the minimum-duration toast. A prepared
        // timeline goes to the trimmer when the view model supports trimming and to the editor
        // otherwise. Any other timeline shows the same toast, and in single-record mode its last
        // chunk is deleted.
        if (cameraViewModel.getVideoRecordingTimeline().isEmpty) {
            requireView().cameraWaitDialog.isVisible = false
            context?.showTopToast(
                makeRecordedVideoTooShortMessage()
            )
        } else if (cameraViewModel.getVideoRecordingTimeline().isPrepared) {
            if (cameraViewModel.supportsTrimRecordedVideo) {
                notifyOpenTrimmer(cameraViewModel.getVideoRecordingTimeline().list())
            } else {
                openEditor(cameraViewModel.getVideoRecordingTimeline().list())
            }
        } else {
            requireView().cameraWaitDialog.isVisible = false
            context?.showTopToast(
                makeRecordedVideoTooShortMessage()
            )
            if (!cameraViewModel.getCameraConfig().supportsMultiRecords) {
                deleteLastRecord()
            }
        }
    }

    /*
        Notifies the host to open the editor with the recorded videos
     */
    private fun openEditor(videos: List<VideoDetails>) {
        actionCallback?.onCameraOpenEditor(videos, cameraViewModel.getMusicTrackData())
    }

    /**
     * Any running animation is cancelled, then the indicator is centred on the tap using half its
     * measured width on both axes. With a width of 120, a tap at (300, 500) places it at (240,
     * 440), which is centred when the view is square.
     */
    private fun playExposureAnimation(xPosition: Float, yPosition: Float) {
        context?.let { context ->
            animationExposureProvider.provideView(context).apply {
                with(animationExposureProvider) {
                    animateCancelExposure()

                    val halfWidth = (measuredWidth / 2).toFloat()
                    x = (xPosition - halfWidth)
                    y = (yPosition - halfWidth)

                    animateStartExposure()
                }
            }
        }
    }

    /*
        Notifies the host to open the trimmer with the recorded videos
     */
    private fun notifyOpenTrimmer(videos: List<VideoDetails>) {
        actionCallback?.onCameraOpenTrimmer(videos, cameraViewModel.getMusicTrackData())
    }

    /*
        Shows the taken photo blurred in the wait dialog
     */
    private fun updateScreenToMakePhoto(photo: Bitmap) {
        cameraViewModel.setEnableFlashlight(false)
        requireView().cameraWaitDialog.apply {
            isVisible = true
            showBlurredImage(photo)
        }
    }

    /**
     * Cancels by the overlay's current effect type, not by the type of the item that was tapped.
     */
    private fun onCancelEffect() {
        when (requireView().cameraOverlayView.getEffectTypeId()) {
            1000 -> cameraViewModel.cancelLut()
            1001 -> cameraViewModel.cancelMask()
        }
    }

    /**
     * A LUT is applied by its uri and a mask by the whole effect object. Other type ids are
     * ignored.
     */
    private fun onEffectSelected(effect: ArEffect) {
        when (effect.typeId) {
            1000 -> {
                cameraViewModel.applyLutEffect(effect.uri)
            }
            1001 -> {
                cameraViewModel.applyMaskEffect(effect)
            }
        }
    }

    /*
        Removes the last recorded chunk from the overlay and the timeline
        and deletes its recording
     */
    fun deleteLastRecord() {
        requireView().cameraOverlayView.deleteLast()
        // Throws when the timeline is empty. The delete button calls this only on a non-empty
        // timeline, and moveNextScreen only after an empty timeline was ruled out.
        val lastRecord = cameraViewModel.getVideoRecordingTimeline().removeLast()
            ?: error("Last record must exist!")
        cameraViewModel.deleteRecording(lastRecord.sourceUri)
        onVideoListChange()
    }

    /**
     * Builds the message in two steps. The minimum total duration becomes whole seconds,
     * truncated, so 3500 ms gives 3. That number is put into the duration string with
     * MessageFormat, and the result is put into the first-video message with String.format.
     */
    private fun makeRecordedVideoTooShortMessage(): String {
        val minSeconds = cameraViewModel.getCameraConfig().run {
            val minDuration = minRecordedTotalVideoDurationMs
            TimeUnit.MILLISECONDS.toSeconds(minDuration)
        }
        val template = MessageFormat.format(
            getString(R.string.message_record_video_duration), minSeconds
        )
        return getString(R.string.message_record_first_video).format(template)
    }

    /**
     * Gathers each chunk's duration in the order list() returns, notifies the view model that the
     * total length changed, and hands the list to the overlay.
     */
    private fun onVideoListChange() {
        val durations = ArrayList<Long>().apply {
            cameraViewModel.getVideoRecordingTimeline().list().forEach {
                add(it.durationMs)
            }
        }
        cameraViewModel.notifyVideoLengthChanged()
        requireView().cameraOverlayView.setVideoDurations(durations)
    }

    /*
        Shows the timer editor fragment
     */
    override fun handleOpenTimerEditor(fragment: Fragment, tag: String) {
        // Adding with container id 0 attaches no view container. The back stack entry lets back
        // pop the editor, and allowStateLoss lets the commit go through even after the state is
        // saved.
        childFragmentManager.commit(allowStateLoss = true) {
            add(0, fragment, tag)
            addToBackStack(tag)
        }
    }

    /*
        Stores the new timer state
     */
    override fun handleNewState(state: TimerEntry) {
        cameraViewModel.setTimerState(state)
    }

    /**
     * Routes the permission result by the stored mode. NORMAL opens the gallery only when
     * permission is granted, while FEATURE_BACKGROUND passes the grant flag to the background
     * container in either case.
     */
    override fun onGalleryPermissionsGranted(granted: Boolean) {
        when (openGalleryMode) {
            OpenGalleryMode.NORMAL -> {
                if (granted) {
                    openGallery(OpenGalleryMode.NORMAL)
                }
            }
            OpenGalleryMode.FEATURE_BACKGROUND -> {
                requireView().cameraOverlayView.setupBackgroundMaskContainer(granted)
            }
            else -> {
                // do nothing
            }
        }
    }

    /*
        Requests media from the gallery and passes it to the gallery result handler
     */
    private fun openGallery(mode: OpenGalleryMode) {
        openGalleryMode = mode
        cameraViewModel.setEnableFlashlight(false)

        // The view model returns either content directly or an intent for a picker UI. In the
        // picker case the result arrives later through the callback, where null becomes an empty
        // list and openGalleryMode is read at delivery time.
        val result = cameraViewModel.requestMediaData(
            requireContext(),
            mode
        )
        if (result is ContentFeatureProvider.Result.Content) {
            galleryResultHandler?.handleGalleryResult(openGalleryMode, result.content ?: emptyList())
        } else if (result is ContentFeatureProvider.Result.RequestUi) {
            cameraViewModel.handleMediaData(
                WeakReference(this),
                result.intent
            ) { galleryResult ->
                galleryResultHandler?.handleGalleryResult(openGalleryMode, galleryResult ?: emptyList())
            }
        }
    }

    /**
     * Uses the same container-less back-stack commit as the timer editor, then switches the view
     * model to PipSettingsOpen.
     */
    private fun openPipDialog() {
        childFragmentManager.commit(allowStateLoss = true) {
            add(0, PipSettingsDialog.newInstance(), "PipSettingsDialog")
            addToBackStack("PipSettingsDialog")
        }
        cameraViewModel.handleState(CameraViewState.PipSettingsOpen())
    }

    /*
        Channels the logic to CameraViewModel to request music track for background music
     */
    private fun handlePickMusicFromSource(trackData: TrackData?) {
        when (val result = cameraViewModel.requestTrack(requireContext(), trackData)) {
            is ContentFeatureProvider.Result.Content -> {
                handleMusicTrack(result.content)
            }
            is ContentFeatureProvider.Result.RequestUi -> {
                cameraViewModel.handleTrack(
                    WeakReference(this),
                    result.intent
                ) { trackDataResult ->
                    handleMusicTrack(trackDataResult)
                }
            }
            // A null result does nothing.
            null -> {}
        }
    }

    /**
     * A track passes the first check when its local uri is a readable file or storage permission
     * is held. It is then validated against the minimum chunk duration. An unacceptable result
     * shows its description, if there is one, and returns with the current track unchanged. A null
     * track, or one failing the first check, clears the music.
     */
    override fun handleMusicTrack(trackData: TrackData?) {
        val isFileUri = trackData?.localUri?.isFileUrl ?: false
        // The double-bang operators cannot fail, because isFileUri is true only when trackData and
        // localUri are both non-null.
        val isFileExists = isFileUri && trackData!!.localUri!!.toFile().canRead()

        if (trackData != null &&
            (isFileExists || requireActivity().permissionsGranted(permissionsForStorage))
        ) {
            // validate the track against the minimal recorded chunk duration
            val validationResult =
                cameraViewModel.getTrackDataValidator().validateByUri(
                    trackData.localUri,
                    cameraViewModel.getMinRecordedChunkVideoDurationMs(),
                )
            if (validationResult != TrackDataValidationResult.ACCEPTABLE) {
                validationResult.getDescription(requireContext())?.also {
                    requireView().cameraParentView.showSnackbar(it)
                }
                return
            }
            cameraViewModel.setActiveAudioTrack(trackData)
        } else {
            cameraViewModel.clearMusicTrack()
        }
    }

    /**
     * Shows the title and artist, both null when there is no track. The timeline mode is rebuilt
     * and pushed to the overlay only when the view model reports the selection changed, so the
     * maximum duration is read again.
     */
    private fun setCameraMusicTrack(track: TrackData?) {
        requireView().cameraOverlayView.setTrackName(
            track?.title,
            track?.artist
        )
        if (cameraViewModel.updateSelectedMusicTrack(track)) {
            defineTimelineMode()
            setTimeLineMode()
        }
    }

    private fun setTimeLineMode() {
        requireView().cameraOverlayView.setTimeLineMode(timeLineMode)
    }

    /**
     * Records whether the effect takes touches. Background separation forces the front camera and
     * shows its UI only while the mask list is visible, and any other provider hides that UI.
     */
    private fun prepareUiForArEffect(actionProvider: EffectPlayerActionDataProvider) {
        touchableEffectApplied = actionProvider.effectInfo.usesTouches
        if (actionProvider is BackgroundSeparationActionDataProvider) {
            cameraViewModel.setCameraFacing(Facing.FRONT)
            requireView().cameraOverlayView.toggleBackgroundSeparationUI(isMasksVisible)
        } else {
            requireView().cameraOverlayView.toggleBackgroundSeparationUI(false)
        }
    }

    /**
     * Converts the picked uri to a gallery resource and selects it for background separation. A
     * null uri is handed to the view model as is.
     */
    fun setResourceForBackground(uri: Uri?) {
        val resource = cameraViewModel.convertToSimpleGalleryResource(uri)
        cameraViewModel.selectForBgSeparation(resource)
    }

    /**
     * Exposure taps are disabled while masks are shown. The background-separation UI appears only
     * when masks are visible and the active provider is a background separation one.
     */
    private fun setMasksVisible(value: Boolean) {
        isMasksVisible = value
        requireView().cameraOverlayView.apply {
            enableExposure(!value)
            toggleBackgroundSeparationUI(
                value && cameraViewModel.arEffectActionProvider.value is BackgroundSeparationActionDataProvider
            )
        }
    }

    private fun showPipHeadphonesAlert() {
        PipHeadphonesDialog.newInstance().show(childFragmentManager, "PipHeadphonesDialog")
    }

    /**
     * Maps errors to user text. Network unavailability is checked first, so it takes precedence
     * over the type matches below. For TakePhotoNoTimeException the maximum duration is shown in
     * seconds as a float, so 60000 ms gives 60.0. Any other exception shows its own message or a
     * generic fallback.
     */
    private fun getMessage(exception: Exception): String {
        return when {
            exception.isNetworkUnavailableError() -> getString(R.string.exception_msg_network_unavailable)
            exception is UnpackFileException || exception is EffectNotFoundException -> {
                getString(R.string.exception_msg_mask_is_not_found)
            }
            exception is NotEnoughDiskSpaceException -> getString(R.string.exception_msg_no_space_left)
            exception is MaskNotFoundException -> getString(R.string.exception_msg_mask_is_not_available)
            exception is EffectsServerException -> getString(R.string.exception_msg_server_is_not_available)
            exception is TakePhotoNoSpaceException -> getString(R.string.err_no_space_left)
            exception is TakePhotoNoTimeException -> getString(
                R.string.err_no_time_left,
                TimeUnit.MILLISECONDS.toSeconds(cameraViewModel.getMaxRecordedTotalVideoDurationsMs())
                    .toFloat()
            )
            exception is BgEffectVideoException -> getString(R.string.background_effect_unsupported_video)
            else -> exception.message ?: getString(R.string.exception_msg_unknown_error)
        }
    }

    /**
     * timeLineMode must exist before initOverlay reads it, so defineTimelineMode runs before the
     * overlay is wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "CameraFragment - onViewCreated")
        defineTimelineMode()
        cameraViewModel.initCamera(requireView().surfaceView)
        initOverlay()
        requireView().cameraOverlayView.setCheckedEffectActionCallback(
            checkedEffectActionCallback
        )
        cameraViewModel.lastGalleryResourceData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let(::handleGalleryResourceResult)
        }
        /*
        Listen to CameraViewModel for current session updates
        */
        cameraViewModel.currentSessionData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { data ->
                updateSession(data)
            }
        }

        /*
            Listen for exceptions to photo and display them
         */
        cameraViewModel.takePhotoAlertReason.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { e ->
                requireView().cameraParentView.showSnackbar(getMessage(e))
            }
        }

        cameraViewModel.activeAudioTrack.observe(
            viewLifecycleOwner
        ) { data ->
            setCameraMusicTrack(data)
        }

        cameraViewModel.errorToastData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { e ->
                requireView().cameraParentView.showSnackbar(getMessage(e))
            }
        }

        cameraViewModel.showPipHeadphonesAlertData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { show ->
                if (show) {
                    showPipHeadphonesAlert()
                }
            }
        }

        // The finished-recording event carries every chunk duration, which both replaces the
        // overlay's list and completes the overlay's recording UI.
        cameraViewModel.getCameraRecordingFinishedData().observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { videoDurations ->
                Log.d(TAG, "cameraRecordingFinished VIDEO_DURATIONS:$videoDurations")
                requireView().cameraOverlayView.apply {
                    setVideoDurations(videoDurations)
                    onVideoRecordingFinished(videoDurations)
                }
            }
        }
        cameraViewModel.getRenderFpsData().nonNull().observe(viewLifecycleOwner) { fps ->
            Log.d(TAG, "Camera render fps = $fps")
            requireView().cameraOverlayView.setRenderFps(fps)
        }
        cameraViewModel.getCameraFpsData().nonNull().observe(viewLifecycleOwner) { fps ->
            Log.d(TAG, "Camera frames fps = $fps")
            requireView().cameraOverlayView.setCameraFps(fps)
        }
        cameraViewModel.getDebugMessageInfoData().nonNull().observe(viewLifecycleOwner) {
            requireView().cameraOverlayView.setCameraInfoText(it)
        }
        cameraViewModel.getCaptureInfoData().nonNull().observe(viewLifecycleOwner) { (iso, time) ->
            Log.d(TAG, "Camera iso = $iso time = $time")
            requireView().cameraOverlayView.setExposureInfo(iso, time)
        }
        cameraViewModel.getVideoRecordingChangedData().nonNull().observe(viewLifecycleOwner) {
            Log.d(TAG, "recordingChanged STARTED: $it")
            if (it) {
                requireView().cameraOverlayView.startRecordingAnimation()
            }
        }

        // Remaining time is the available duration minus the emitted recorded length. For example,
        // 15000 ms available and 4000 ms recorded gives 11000 ms, passed to the overlay's listener
        // before the progress is updated.
        cameraViewModel.getVideoRecordingLengthData().nonNull().observe(viewLifecycleOwner) {
            Log.d(TAG, "recordedLength: $it")
            with(requireView().cameraOverlayView) {
                remainingTimeListener.invoke(cameraViewModel.getAvailableDurationMs() - it)
                setVideoRecordingProgress(it)
            }
        }
        cameraViewModel.getCameraRecordMode().observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { cameraRecordMode ->
                requireView().cameraOverlayView.setRecordMode(cameraRecordMode)
            }
        }

        // Each new effect provider first updates the touch flag and the background UI, and only
        // then is the view model told the effect is active.
        cameraViewModel.arEffectActionProvider.nonNull().observe(viewLifecycleOwner) { provider ->
            prepareUiForArEffect(provider)
            cameraViewModel.onEffectActivated()
        }

        cameraViewModel.galleryThumbs.nonNull().observe(viewLifecycleOwner) { thumbs ->
            requireView().cameraOverlayView.setBackgroundMaskThumbs(thumbs)
        }

        cameraViewModel.recordingLengthLimitReached.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let {
                requireView().cameraParentView.showSnackbar(R.string.err_no_space_left_recording)
            }
        }

        cameraViewModel.getKeepScreenOnData().observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { keepScreenOn ->
                actionCallback?.cameraKeepScreenOn(keepScreenOn)
            }
        }

        cameraViewModel.getCameraError().observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { error ->
                requireView().cameraParentView.showSnackbar(R.string.err_camera_recording)
                Log.w(TAG, "Camera error: $error")
            }
        }

        handleStateChanges()

        // Only a restored session applies the audio track stored in the arguments. For a new
        // session that argument is not read here.
        if (sessionType == CameraSessionType.RESTORED_SESSION) {
            handleMusicTrack(requireArguments().getParcelable(EXTRA_AUDIO_TRACK_DATA))
        }
        requireView().cameraOverlayView.setSpeed(CameraSpeed.fromSpeed(cameraViewModel.videoRecordingSpeedValue))
        requireView().cameraOverlayView.setCameraGestureCallback(cameraGestureCallback)

        cameraViewModel.getCameraOpening().observe(viewLifecycleOwner) {
            actionCallback?.onCameraOpening(it)
        }

        actionCallback?.onCameraOverlayReady()
    }

    /**
     * The view model receives a WeakReference, so it can refer to the fragment without holding it
     * strongly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "CameraFragment - onCreate")
        cameraViewModel.onCreate(WeakReference(this))
    }

    /*
     * Application UI callback methods, that are linked to lifecycle states
     */
    override fun onResume() {
        // The exposure indicator view is added before super.onResume and removed in onPause, so it
        // is attached only while the fragment is resumed.
        requireView().cameraParentView.apply {
            addView(animationExposureProvider.provideView(requireContext()))
        }
        super.onResume()
        Log.d(TAG, "CameraFragment - onResume")
        // Restores what the active effect needs. Background separation reloads its resources when
        // storage is granted, and a scanner effect is activated again.
        if (cameraViewModel.arEffectActionProvider.value is BackgroundSeparationActionDataProvider &&
            requireActivity().permissionsGranted(
                permissionsForStorage
            )
        ) {
            cameraViewModel.prepareResourcesForBackground()
        } else if (cameraViewModel.arEffectActionProvider.value is ScannerActionDataProvider) {
            cameraViewModel.onEffectActivated()
        }
        // The camera opens only with permission. Otherwise the activity, which is cast to the
        // request handler and must implement it, asks for permission, and the answer comes back
        // through onCameraPermissionsGranted.
        if (requireActivity().permissionsGranted(permissionsForCamera)) {
            onCameraPermissionsGranted(true)
        } else {
            (requireActivity() as CameraPermissionRequestHandler).onCameraPermissionsRequest()
        }
        requireView().surfaceView.isVisible = true
        requireView().cameraOverlayView.isVisible = true
    }

    /**
     * Without storage permission the gallery icon is reset to its empty form, and the camera opens
     * with that flag. A denial leaves the camera closed.
     */
    override fun onCameraPermissionsGranted(granted: Boolean) {
        if (granted) {
            val permissitonsForStorageGranted =
                requireActivity().permissionsGranted(permissionsForStorage)

            if (!permissitonsForStorageGranted) {
                requireView().cameraOverlayView.prepareEmptyGalleryIcon()
            }
            cameraViewModel.openCamera(
                permissitonsForStorageGranted
            )
        }
    }

    /**
     * Mirrors onResume: removes the indicator view, hides the preview and overlay, closes the
     * camera, and stops recording whenever the current mode is Video.
     */
    override fun onPause() {
        requireView().cameraParentView.apply {
            removeView(animationExposureProvider.provideView(requireContext()))
        }
        super.onPause()
        Log.d(TAG, "CameraFragment - onPause")
        requireView().surfaceView.isVisible = false
        requireView().cameraOverlayView.isVisible = false
        cameraViewModel.closeCamera()
        if (cameraViewModel.getCameraRecordMode().value?.peekContent() == RecordMode.Video) {
            stopRecording()
        }
    }

    /**
     * Destroys the camera with the view and detaches the overlay from the parent view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cameraViewModel.destroyCamera()
        requireView().cameraParentView.apply {
            removeView(requireView().cameraOverlayView)
        }
    }

    /**
     * Drops the host references so no callback reaches a host after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        actionCallback = null
        galleryResultHandler = null
    }

    /**
     * Used by the overlay, music and timer paths to ask the view model to reset its view state.
     */
    override fun resetState() {
        cameraViewModel.resetState()
    }

    companion object {
        const val TAG = "CameraFragment"
        const val EXTRA_AUDIO_TRACK_DATA = "EXTRA_AUDIO_TRACK_DATA"
        const val EXTRA_SESSION_TYPE = "EXTRA_SESSION_TYPE"
        const val EXTRA_PICTURE_IN_PICTURE_CONFIG = "EXTRA_PICTURE_IN_PICTURE_CONFIG"

        /**
         * All three values go into the arguments bundle. The audio track and the PiP config may be
         * null, and the session type defaults to NEW_SESSION.
         */
        @JvmStatic
        fun newInstance(
            audioTrackData: TrackData?,
            pictureInPictureConfig: PipConfig?,
            sessionType: CameraSessionType = CameraSessionType.NEW_SESSION
        ): CameraFragment =
            CameraFragment().apply {
                arguments = bundleOf(
                    EXTRA_AUDIO_TRACK_DATA to audioTrackData,
                    EXTRA_PICTURE_IN_PICTURE_CONFIG to pictureInPictureConfig,
                    EXTRA_SESSION_TYPE to sessionType
                )
            }
    }
}

/**
 * Each of these helpers runs findViewById on every access, and the non-null property type makes a
 * missing view fail at the call site.
 */
private val View.cameraOverlayView: CameraOverlayView
    get() = findViewById(R.id.cameraOverlayView)

private val View.cameraParentView: ViewGroup
    get() = findViewById(R.id.cameraParentView)

private val View.surfaceView: SurfaceView
    get() = findViewById(R.id.surfaceView)

private val View.cameraWaitDialog: WaitDialogView
    get() = findViewById(R.id.cameraWaitDialog)
