/*
 * Hosts the music editing screen of the timeline editor: it plays the video given in its
 * arguments, shows a timeline of music and voice tracks, and turns button taps, timeline gestures
 * and back presses into calls on a shared MusicEditorViewModel. The view model's LiveData, events
 * and a thumbnail flow drive the UI back through observeData, where each view state switches the
 * layout between editing music, recording voice, reviewing a recording and editing video volume.
 * Setup order matters: the player gets its surface in prepare before initView and observeData run,
 * and onStop, onDestroyView and closeMusicEditor hand stop, release and close back to the view
 * model. Small View extension properties at the end look up child views by id on each access.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenriro.android.sdk.ve.timeline.ActionButtonsAdapter
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.domain.EffectError
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel.MusicEditorViewState.EDIT_MUSIC
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel.MusicEditorViewState.EDIT_VIDEO_VOLUME
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel.MusicEditorViewState.START_VOICE_RECORDING
import com.fenriro.android.sdk.ve.timeline.music.MusicEditorViewModel.MusicEditorViewState.STOP_VOICE_RECORDING
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEffectTimelineEditorAction
import com.fenriro.android.sdk.ve.timeline.music.domain.MusicEffectError
import com.fenriro.android.sdk.ve.timeline.music.widget.VoiceRecordingButton
import com.fenriro.android.sdk.ve.timeline.music.widget.VoiceRecordingControllerView
import com.fenriro.sdk.core.data.AnimationProvider
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.ext.getDescription
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.veui.domain.EditorAlertType
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.ui.PlaybackControllerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineAction
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineMode
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import android.view.SurfaceView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives picked tracks through OnMusicTrackHandler.handleMusicTrack and volume changes from
 * EditVolumeBottomSheet through its Callback; the shared view model is the single place that holds
 * editing state across these entry points.
 */
internal class MusicEditorFragment : SdkBaseFragment(), OnMusicTrackHandler,
    EditVolumeBottomSheet.Callback {

    companion object {
        const val TAG = "MusicEditorFragment"
        const val EXTRA_VIDEO_RANGES = "EXTRA_VIDEO_RANGES"

        /**
         * Stores the ranges in the arguments Bundle, so they can be restored with the fragment;
         * videoRanges reads them back under the same key.
         */
        @JvmStatic
        fun newInstance(videoRanges: VideoRangeList) = MusicEditorFragment().apply {
            arguments = bundleOf(EXTRA_VIDEO_RANGES to videoRanges)
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_timeline_editor

    private val viewModel: MusicEditorViewModel by sharedViewModel()

    /**
     * Computed on first use and then cached; a missing argument throws IllegalArgumentException,
     * and a value of another Parcelable type fails the cast with ClassCastException.
     */
    private val videoRanges by lazy(LazyThreadSafetyMode.NONE) {
        val parcelable = requireArguments().getParcelable<Parcelable>(EXTRA_VIDEO_RANGES)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
        parcelable as VideoRangeList
    }

    /**
     * Dereferences view with !!, so this must only be read while the fragment's view exists.
     */
    override val viewsToApplyInsets: Sequence<View>
        get() = sequenceOf(
            view!!.timelineEffectEditorParentView
        )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is started and is dropped when it is destroyed;
        // onBackCallback is already initialized because property initializers run at construction.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes a WeakReference so the view model does not keep the fragment alive after it is
        // destroyed.
        viewModel.onCreate(WeakReference(this@MusicEditorFragment))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the player to the surface and video ranges before initView and observeData, so the
        // callbacks and observers set up next act on a prepared player.
        viewModel.prepare(view.timelineEffectEditorSurfaceView.holder, videoRanges.data.toList())

        initView()
        observeData()
    }

    override fun onPause() {
        super.onPause()

        // Stops the recording button's timer animation so it does not keep running while the
        // screen is not in the foreground.
        view!!.timelineEffectEditorVoiceRecordingBtn.cancelTimerAnimation()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the player from this view's surface holder first, then releases the view
        // model's resources.
        viewModel.clearPlayerSurfaceHolder(view!!.timelineEffectEditorSurfaceView.holder)
        viewModel.release()
    }

    /**
     * Notifies the view model before popping, so both done and a discard-and-exit go through the
     * same close path.
     */
    private fun closeMusicEditor() {
        viewModel.onCloseMusicEditor()
        parentFragmentManager.popBackStack()
    }

    private val playbackControllerCallback = object : PlaybackControllerView.Callback {

        override fun cancel() {
            // Cancel takes the same route as a system back press, ending in the back-pressed event
            // observed in observeData.
            viewModel.handleOnBackPressed()
        }

        override fun done() {
            // Saves first, so effects are stored before onCloseMusicEditor runs and the screen is
            // popped.
            viewModel.saveMusicEffects()
            closeMusicEditor()
        }

        override fun switchPlayback() {
            viewModel.changePlayState()
        }
    }

    private val voiceRecordingButtonCallback = object : VoiceRecordingButton.Callback {
        override fun onStartVoiceRecording() {
            viewModel.startApplyingVoiceRecording()
        }

        override fun onStopVoiceRecording() {
            viewModel.stopApplyingVoiceRecording()
        }
    }

    /**
     * Cancel again goes through handleOnBackPressed, so leaving during a recording gets the same
     * unsaved-changes check.
     */
    private val voiceRecordingControllerCallback = object : VoiceRecordingControllerView.Callback {
        override fun cancel() {
            viewModel.handleOnBackPressed()
        }

        override fun done() {
            viewModel.onVoiceRecordingDone()
        }

        override fun reset() {
            viewModel.resetVoiceRecording()
        }
    }

    /**
     * Built on first access, which is in initView; the lambda maps each tapped action to a picker,
     * a permission request, a bottom sheet or a delete.
     */
    private val actionButtonsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ActionButtonsAdapter(viewModel.getAvailableActions()) { action ->
            when (action) {
                is MusicEffectTimelineEditorAction.AddEffect, is MusicEffectTimelineEditorAction.AddTrack -> {
                    // Add actions open the picker only when the view model allows another effect;
                    // otherwise the tap does nothing here.
                    if (viewModel.availableToAddEffect()) {
                        pickMusicTrack(action)
                    }
                }
                is MusicEffectTimelineEditorAction.AddVoiceRecording -> {
                    // Recording starts at once only with RECORD_AUDIO already granted; otherwise
                    // the request result is handled by requestPermission below.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        viewModel.handleOpenVoiceRecording()
                    } else {
                        requestPermission.launch(Manifest.permission.RECORD_AUDIO)
                    }
                }
                is MusicEffectTimelineEditorAction.Edit -> {
                    EditTrackBottomSheet.newInstance().show(childFragmentManager, "EditTrackBottomSheet")
                }
                is MusicEffectTimelineEditorAction.Effects -> {
                    EditEqualizerEffectsBottomSheet.newInstance().show(childFragmentManager, "EditEqualizerEffectsBottomSheet")
                }
                is MusicEffectTimelineEditorAction.Delete -> {
                    viewModel.deleteSelectedEffect()
                }
            }
        }
    }

    private fun initView() {
        // Injected by the Koin qualifier name; a different binding under the same name would
        // change the timer animation.
        val timerAnimationProvider: AnimationProvider by inject(named("voiceRecordTimerAnimationProvider"))
        view!!.timelineEffectEditorVoiceRecordingBtn.setTimerAnimationProvider(timerAnimationProvider)
        view!!.timelineEffectEditorVideoTimelineView.apply {
            setVideoRanges(videoRanges.data)
            // Scaling, time pointers and count increments are all reported as unsupported, which
            // is why incrementTimelineCount has an empty body.
            actionCallback = (object : TimelineContainerView.ActionCallback {

                override val supportsScale: Boolean
                    get() = false

                override val supportsTimePointers: Boolean
                    get() = false

                override val supportsTimelineCountIncrement: Boolean
                    get() = false

                override fun getAspectRatio(): Float {
                    return viewModel.provideThumbAspect()
                }

                override fun getFormattedDuration(durationMs: Long): String {
                    return viewModel.timelineDurationFormatter.format(durationMs)
                }

                override fun getMinEffectDurationMs(): Long {
                    return viewModel.musicEditorConfig.minAudioDurationMs
                }

                override fun incrementTimelineCount(topIncrement: Boolean) {
                }

                override fun onActionStarted(action: TimelineAction) {
                    viewModel.onTimelineActionStarted()
                }

                override fun onPositionChanged(positionMs: Long, pauseVideo: Boolean, fromUser: Boolean) {
                    // The position is narrowed to Int, so only positions below Int.MAX_VALUE
                    // milliseconds, about 24.8 days, keep their value.
                    viewModel.setVideoPosition(positionMs.toInt(), pauseVideo, fromUser)
                }

                override fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean {
                    return true
                }

                override fun changeEffectSelection(effect: TimedEffect?) {
                    // A safe cast: a null or non-music effect becomes null and is passed on as a
                    // cleared selection.
                    viewModel.changeEffectSelection(effect as? EditorMusicEffect)
                }

                override fun recalculateEffect(effect: TimedEffect): TimedEffect {
                    // A hard cast: any effect that is not an EditorMusicEffect throws
                    // ClassCastException here.
                    return viewModel.recalculateEffect(effect as EditorMusicEffect)
                }

                override fun onLoadThumbs(thumbParams: TimelineVideoContainerView.ThumbParams) {
                    viewModel.requestThumbs(thumbParams, videoRanges.data)
                }

                override fun onEffectChanged(effect: TimedEffect) {
                    viewModel.updateEffect(effect as EditorMusicEffect)
                }

                // Only a real range opens the volume editor; taps that resolve to no range are
                // ignored.
                override fun onVideoRangeClicked(range: VideoRecordRange?) {
                    if (range != null) {
                        viewModel.setViewState(EDIT_VIDEO_VOLUME)
                    }
                }
            })

            // Supplies the views used for music effects on the timeline, selected by the Koin
            // qualifier name.
            val timelineViewProvider: TimelineViewProvider by inject(named("musicEffectTimelineViewProvider"))
            setTimelineViewProvider(timelineViewProvider)
            setTimelineCount(viewModel.musicEditorConfig.musicTimelineCount)
            showVideoVolume(true)
            // The timeline's total length is the summed duration of all video ranges.
            updateTotalDuration(videoRanges.data.calculateDuration())
        }

        view!!.playbackView.callback = playbackControllerCallback
        view!!.timelineEffectEditorVoiceRecordingBtn.callback = voiceRecordingButtonCallback
        view!!.voiceRecordingControllerView.callback = voiceRecordingControllerCallback

        view!!.timelineEffectEditorActionButtonsRecyclerView.adapter = actionButtonsAdapter

        // Runs after the timeline exists, so the volume observer in observeData has a view to
        // update.
        viewModel.setupInitialVideoVolume()
    }

    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.handleOnBackPressed()
        }
    }

    private fun observeData() {
        viewModel.playState.nonNull().observe(viewLifecycleOwner) { isPlay ->
            view!!.playbackView.play(isPlay)
        }
        // Each error event is consumed once through contentIfNotHandled, so a configuration change
        // does not show the snackbar again; Video and Effects errors share one message.
        viewModel.playbackError.nonNull().observe(viewLifecycleOwner, Observer<Event<PlaybackError>> { event ->
            event?.contentIfNotHandled?.let { error ->
                val message = when (error) {
                    is PlaybackError.Init -> getString(R.string.err_editor_player_initializer)
                    is PlaybackError.Video -> getString(R.string.err_playback)
                    is PlaybackError.Effects -> getString(R.string.err_playback)
                }
                view!!.effectEditorParentView.showSnackbar(message)
            }
        })
        // Each state maps to one layout preparation; states not listed leave the UI as it is.
        viewModel.viewState.nonNull().observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                EDIT_MUSIC -> prepareUiToEditMusic()
                START_VOICE_RECORDING -> prepareUiToRecordVoice()
                STOP_VOICE_RECORDING -> prepareUiToEditRecordVoice()
                EDIT_VIDEO_VOLUME -> prepareUiToEditVideoVolume()
                else -> {
                }
            }
        }
        // Observed through nonNull, so position is not expected to be null when the !! runs.
        viewModel.playerPositionMsData.nonNull().observe(viewLifecycleOwner) { position ->
            view!!.timelineEffectEditorVideoTimelineView.setPlayerPosition(position!!.toLong())
        }
        viewModel.thumbsMetaData.nonNull().observe(viewLifecycleOwner) { meta ->
            if (meta != null) {
                view!!.timelineEffectEditorVideoTimelineView.apply {
                    setThumbsMeta(meta)
                }
            }
        }
        // launchWhenStarted suspends collection while the view lifecycle is below STARTED and
        // cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.indexedThumbBitmapFlow.collect { thumbs ->
                view!!.timelineEffectEditorVideoTimelineView.setThumbs(thumbs)
            }
        }
        viewModel.getBackPressedCallback().observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                // With unsaved changes the user must confirm a discard; otherwise the editor
                // closes directly.
                if (viewModel.containsChanges()) {
                    showExitConfirmationDialog()
                } else {
                    closeMusicEditor()
                }
            }
        }
        // Keeps the record button animation and the timeline in step: applying starts an effect at
        // the given position, and stopping ends it at that position.
        viewModel.getApplyingVoiceRecording().observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { effectInfo ->
                view!!.timelineEffectEditorVoiceRecordingBtn.play(effectInfo.isApplying)
                if (effectInfo.isApplying) {
                    view!!.timelineEffectEditorVideoTimelineView.startApplyingEffect(effectInfo.atPosition)
                } else {
                    view!!.timelineEffectEditorVideoTimelineView.stopApplyingEffect(effectInfo.atPosition)
                }
            }
        }
        viewModel.effectListData.nonNull().observe(viewLifecycleOwner) { trackList ->
            view!!.timelineEffectEditorVideoTimelineView.submitEffectList(trackList)
            // Edit buttons are shown only while at least one track exists.
            actionButtonsAdapter.switchEditButtonsVisible(trackList.isNotEmpty())
        }
        viewModel.selectedEffect.observe(viewLifecycleOwner) { selectedEffect ->
            view!!.timelineEffectEditorVideoTimelineView.setSelectedEffect(selectedEffect)
            // The selection is not filtered by nonNull, so a cleared selection also reaches the
            // timeline and resets which edit buttons are enabled.
            actionButtonsAdapter.setEnabledEditButtons(viewModel.getAvailableActionsForEffect(selectedEffect))
        }
        viewModel.addEffectActionAvailable.nonNull().observe(viewLifecycleOwner) { enabled ->
            actionButtonsAdapter.switchSourceButtonsEnabled(enabled)
        }
        viewModel.effectError.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { error ->
                showMusicEffectError(error)
            }
        }
        // Converts the stored fraction to a truncated percent, for example 0.456 to 45.6 and then
        // 45.
        viewModel.getVideoVolume().nonNull().observe(viewLifecycleOwner) { value ->
            view!!.timelineEffectEditorVideoTimelineView.setVideoVolumeString(
                getString(R.string.edit_track_volume_percent, (value * 100).toInt())
            )
        }
    }

    /**
     * Registered as a property initializer, before the fragment is created, as the Activity Result
     * API requires; a denial does nothing.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                viewModel.handleOpenVoiceRecording()
            }
        }

    private fun pickMusicTrack(action: TimelineEffectEditorAction) {
        // Pauses playback before any picker UI can open.
        viewModel.setPlayState(false)

        // RequestUi hands the intent to the view model, which later delivers the track to
        // handleMusicTrack; Content is handled at once; null means no track source is available
        // and nothing happens.
        when (val result = viewModel.requestTrack(requireContext(), action)) {
            is ContentFeatureProvider.Result.RequestUi -> {
                viewModel.handleTrack(
                    WeakReference(this@MusicEditorFragment),
                    result.intent
                ) { track -> handleMusicTrack(track) }
            }
            is ContentFeatureProvider.Result.Content -> {
                handleMusicTrack(result.content)
            }
            null -> Unit
        }
    }

    /**
     * Restores the normal editing layout: playback controls and action buttons shown, the
     * recording controller and button hidden, and the timeline touchable in MULTI mode.
     */
    private fun prepareUiToEditMusic() {
        view!!.playbackView.apply {
            visibility = View.VISIBLE
            showPlayIcon(true)
            showEditIcons(true)
            animate().alpha(1f)
        }
        view!!.voiceRecordingControllerView.visibility = View.GONE
        view!!.timelineEffectEditorActionButtonsContainer.visibility = View.VISIBLE
        view!!.timelineEffectEditorActionButtonsRecyclerView.animate().alpha(1f)
        // Re-enables action buttons, which is needed after leaving a recording state.
        actionButtonsAdapter.isClickable = true
        // Resets the record button so the next recording starts from a clean state.
        view!!.timelineEffectEditorVoiceRecordingBtn.cleanState()
        view!!.timelineEffectEditorVoiceRecordingContainer.visibility = View.GONE
        view!!.timelineEffectEditorVideoTimelineView.also {
            it.isEnabledTouch = true
            it.animate().alpha(1f)
            it.mode = TimelineMode.MULTI
        }
    }

    private fun prepareUiToEditVideoVolume() {
        // Falls back to initialVideoVolume when no volume has been set yet.
        val videoVolume = viewModel.getVideoVolume().value ?: viewModel.initialVideoVolume
        // Rounds instead of truncating, so 0.456 opens the sheet at 46 while the timeline label
        // shows 45.
        val percent = (videoVolume * 100).roundToInt()
        EditVolumeBottomSheet.newInstance(percent).show(childFragmentManager, "EditVolumeBottomSheet")
    }

    /**
     * Enters recording: edit controls and action buttons hidden, controller shown without done and
     * reset, timeline touch off and in SINGLE mode.
     */
    private fun prepareUiToRecordVoice() {
        view!!.playbackView.apply {
            showPlayIcon(false)
            showEditIcons(false)
        }
        view!!.timelineEffectEditorActionButtonsContainer.visibility = View.GONE
        view!!.voiceRecordingControllerView.visibility = View.VISIBLE
        view!!.voiceRecordingControllerView.showDoneIcon(false)
        view!!.voiceRecordingControllerView.showResetIcon(false)
        view!!.timelineEffectEditorVoiceRecordingContainer.visibility = View.VISIBLE
        view!!.timelineEffectEditorVideoTimelineView.also {
            it.isEnabledTouch = false
            // Removes the timeline's last applied effect view before a new recording is applied.
            it.removeLastAppliedEffect()
            it.mode = TimelineMode.SINGLE
        }
    }

    /**
     * After a recording stops, done and reset become available and the play icon returns; the
     * timeline stays untouchable until the state changes again.
     */
    private fun prepareUiToEditRecordVoice() {
        view!!.voiceRecordingControllerView.apply {
            visibility = View.VISIBLE
            showDoneIcon(true)
            showResetIcon(true)
        }
        view!!.playbackView.showPlayIcon(true)
        // INVISIBLE hides the recording container but keeps its space in the layout, unlike GONE
        // in prepareUiToEditMusic.
        view!!.timelineEffectEditorVoiceRecordingContainer.visibility = View.INVISIBLE
        view!!.timelineEffectEditorVideoTimelineView.isEnabledTouch = false
    }

    private fun showExitConfirmationDialog() {
        // The positive action discards changes before closing, so the close path sees no pending
        // edits.
        viewModel.confirmationDialogProvider.show(
            WeakReference(requireContext()),
            childFragmentManager,
            EditorAlertType.RESET_EFFECTS,
            doOnPositive = {
                viewModel.discardChanges()
                closeMusicEditor()
            }
        )
    }

    private fun showMusicEffectError(error: EffectError) {
        // Errors are compared with ==, so matching relies on their equality; any error not listed
        // yields an empty message, which is still passed to showSnackbar.
        val message = when {
            error == MusicEffectError.VoiceRecordingError -> getString(R.string.error_voice_recording_start)
            error == MusicEffectError.InvalidVoiceRecordingDurationError -> getString(
                R.string.error_invalid_duration_voice_recording,
                viewModel.musicEditorConfig.minVoiceRecordingMs / 1000f
            )
            error == EffectError.InvalidDurationError -> getString(
                R.string.error_invalid_duration_music_track,
                viewModel.musicEditorConfig.minAudioDurationMs / 1000f
            )
            error == MusicEffectError.SourceFileError -> getString(R.string.error_voice_recording_delete_file)
            error == MusicEffectError.TrackLimitReachedError -> getString(
                R.string.error_track_limit,
                viewModel.musicEditorConfig.maxTracks
            )
            error == EffectError.NoSpaceError -> getString(R.string.error_no_space)
            error == MusicEffectError.VoiceEffectError -> getString(R.string.internal_error)
            else -> ""
        }

        view!!.effectEditorParentView.showSnackbar(message)
    }

    /**
     * A non-null track is checked against the minimum audio duration before it is added; a
     * rejected track shows its description when one exists and is not added.
     */
    override fun handleMusicTrack(trackData: TrackData?) {
        if (trackData != null) {
            val validationResult = viewModel.trackDataValidator.validateByUri(
                trackData.localUri,
                viewModel.musicEditorConfig.minAudioDurationMs,
            )
            if (validationResult != TrackDataValidationResult.ACCEPTABLE) {
                validationResult.getDescription(requireContext())?.let { message ->
                    view!!.effectEditorParentView.showSnackbar(message)
                }
            } else {
                handleProvidedTrack(trackData)
            }
        } else {
            // A null track reaches handleProvidedTrack, which ignores it, so nothing is added.
            handleProvidedTrack(trackData)
        }
    }

    override fun onVolumeChanged(value: Int) {
        // Converts the sheet's percent into a volume fraction, for example 75 to 0.75.
        viewModel.setVideoVolume(value / 100f)
    }

    override fun onEditVolumeBottomSheetDismissed() {
        // Returns to EDIT_MUSIC, which the view state observer maps to the normal editing layout.
        viewModel.setViewState(EDIT_MUSIC)
    }

    private fun handleProvidedTrack(track: TrackData?) {
        track?.let { viewModel.addToTrackList(it) }
    }
}

/**
 * Each access to these extensions runs findViewById on the receiver; the result is never cached,
 * so every call searches the view tree again.
 */
private val View.timelineEffectEditorVideoTimelineView: TimelineContainerView
    get() = findViewById(R.id.timelineEffectEditorVideoTimelineView)

private val View.voiceRecordingControllerView: VoiceRecordingControllerView
    get() = findViewById(R.id.voiceRecordingControllerView)

private val View.timelineEffectEditorVoiceRecordingBtn: VoiceRecordingButton
    get() = findViewById(R.id.timelineEffectEditorVoiceRecordingBtn)

private val View.playbackView: PlaybackControllerView
    get() = findViewById(R.id.playbackView)

private val View.timelineEffectEditorVoiceRecordingContainer: View
    get() = findViewById(R.id.timelineEffectEditorVoiceRecordingContainer)

private val View.effectEditorParentView: ViewGroup
    get() = findViewById(R.id.effectEditorParentView)

private val View.timelineEffectEditorSurfaceView: SurfaceView
    get() = findViewById(R.id.timelineEffectEditorSurfaceView)

private val View.timelineEffectEditorActionButtonsRecyclerView: RecyclerView
    get() = findViewById(R.id.timelineEffectEditorActionButtonsRecyclerView)

private val View.timelineEffectEditorActionButtonsContainer: View
    get() = findViewById(R.id.timelineEffectEditorActionButtonsContainer)

/**
 * Read by viewsToApplyInsets.
 */
private val View.timelineEffectEditorParentView: ViewGroup
    get() = findViewById(R.id.timelineEffectEditorParentView)
