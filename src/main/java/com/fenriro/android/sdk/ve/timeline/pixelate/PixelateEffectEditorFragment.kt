/*
 * Runs the pixelate effect editor screen. It reads a video range list and an optional preselected
 * effect UUID from its arguments and prepares playback on a surface through a shared view model.
 * It then connects the timeline, board, playback controller and action buttons so that user input
 * goes to the view model. The view model's LiveData and flow outputs are observed back into those
 * same views, so the views show state without owning it. onViewCreated must set the initial
 * selection and prepare the player before it wires the views and observers, and it passes the
 * board size on once layout is known. Back presses and cancel go through one view-model event,
 * which either pops the fragment or asks for confirmation when there are unsaved changes.
 */
package com.fenriro.android.sdk.ve.timeline.pixelate

import android.content.Context
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Size
import android.view.SurfaceView
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.android.sdk.ve.timeline.ActionButtonsAdapter
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.domain.EffectError
import com.fenriro.android.sdk.ve.timeline.pixelate.data.PixelateEffectTimelineEditorAction
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.veui.domain.EditorAlertType
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.ui.PlaybackControllerView
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineAction
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.lang.ref.WeakReference

/**
 * Holds no editing state of its own beyond its arguments; everything that changes lives in the
 * activity-scoped view model.
 */
class PixelateEffectEditorFragment : SdkBaseFragment() {

    companion object {

        const val TAG = "PixelateEditorFragment"

        const val EXTRA_VIDEO_RANGES = "EXTRA_VIDEO_RANGES"
        const val EXTRA_SELECTED_EFFECT_UUID = "EXTRA_SELECTED_EFFECT_UUID"

        /**
         * A null selectedEffectUuid is stored as-is, so selectedEffectUuid later resolves to null
         * and no effect starts selected.
         */
        @JvmStatic
        fun newInstance(
            videoRanges: VideoRangeList,
            selectedEffectUuid: ParcelUuid?
        ): PixelateEffectEditorFragment = PixelateEffectEditorFragment().apply {
            arguments = bundleOf(
                EXTRA_VIDEO_RANGES to videoRanges,
                EXTRA_SELECTED_EFFECT_UUID to selectedEffectUuid
            )
        }
    }

    override val layoutId = R.layout.fragment_timeline_editor

    /**
     * Insets go only to the constraint layout parent. The getter calls requireView, so it may only
     * be read while the view exists.
     */
    override val viewsToApplyInsets: Sequence<View>
        get() = sequenceOf(
            requireView().findViewById<ConstraintLayout>(R.id.timelineEffectEditorParentView)
        )

    /**
     * sharedViewModel resolves the instance from the activity scope, so other fragments of the
     * same activity see the same editor state.
     */
    internal val viewModel by sharedViewModel<PixelateEffectEditorViewModel>()

    /**
     * Fails fast when the fragment was built without newInstance. LazyThreadSafetyMode.NONE relies
     * on reads happening only on the main thread.
     */
    private val videoRanges by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<VideoRangeList>(EXTRA_VIDEO_RANGES)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }

    private val selectedEffectUuid by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<ParcelUuid>(EXTRA_SELECTED_EFFECT_UUID)
    }

    /**
     * cancel goes through the same back-press event as the system back button, so both share the
     * unsaved-changes check. done saves before popping, so nothing is asked.
     */
    private val playbackControllerCallback = object : PlaybackControllerView.Callback {
        override fun cancel() {
            viewModel.handleOnBackPressed()
        }

        override fun done() {
            viewModel.saveEffects()
            closePixelateEffectEditor()
        }

        override fun switchPlayback() {
            viewModel.changePlayState()
        }
    }

    /**
     * Registered in onAttach with this fragment as owner, so it only intercepts back while the
     * fragment's lifecycle is at least started.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.handleOnBackPressed()
        }
    }

    /**
     * Built lazily because it needs viewModel.availableActions. Both add actions first check
     * availableToAddEffect, so a click is silently ignored when the view model refuses. Delete is
     * forwarded without a check.
     */
    private val actionButtonsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ActionButtonsAdapter(viewModel.availableActions) { action ->
            when (action) {
                is PixelateEffectTimelineEditorAction.AddCircle -> {
                    if (viewModel.availableToAddEffect()) {
                        viewModel.addPixelateEffect(ObjectEffect.PixelateEffect.ShapeType.Circle)
                    }
                }
                is PixelateEffectTimelineEditorAction.AddSquare -> {
                    if (viewModel.availableToAddEffect()) {
                        viewModel.addPixelateEffect(ObjectEffect.PixelateEffect.ShapeType.Square)
                    }
                }
                is PixelateEffectTimelineEditorAction.Delete -> {
                    viewModel.deleteSelectedEffect()
                }
            }
        }
    }

    private val timelineCallback = object : TimelineContainerView.ActionCallback {
        // The timeline reports a Long, and the view model takes the position as Int.
        override fun onPositionChanged(positionMs: Long, pauseVideo: Boolean, fromUser: Boolean) {
            viewModel.setVideoPosition(positionMs.toInt(), pauseVideo, fromUser)
        }

        override fun onActionStarted(action: TimelineAction) {
            viewModel.onTimelineActionStarted()
        }

        // Returning false and null opts this editor out of immediate effect-view redraws and
        // timeline-driven recalculation.
        override fun shouldUpdateEffectViewImmediately(effect: TimedEffect) = false

        override fun recalculateEffect(effect: TimedEffect): TimedEffect? = null

        override fun changeEffectSelection(effect: TimedEffect?) {
            // The safe cast turns any selected effect that is not an ObjectEffect into null, so
            // the selection is cleared instead of failing.
            viewModel.changeEffectSelection(effect as? ObjectEffect)
        }
        override fun getAspectRatio(): Float =
            viewModel.provideThumbAspect()

        override val supportsScale: Boolean get() = true
        override val supportsTimePointers: Boolean get() = true
        override fun onEffectChanged(effect: TimedEffect) {
            // A hard cast, so the timeline must only pass ObjectEffect instances here or a
            // ClassCastException is thrown.
            viewModel.updateEffect(effect as ObjectEffect)
        }

        // Thumbnails are requested for the same ranges that were passed in the arguments.
        override fun onLoadThumbs(thumbParams: TimelineVideoContainerView.ThumbParams) =
            viewModel.requestThumbs(thumbParams, videoRanges.data)

        override fun getFormattedDuration(durationMs: Long): String =
            viewModel.timelineDurationFormatter.format(durationMs)


        override fun incrementTimelineCount(topIncrement: Boolean) =
            viewModel.incrementTimelineCount(topIncrement)

        override fun getMinEffectDurationMs(): Long = viewModel.minEffectDurationMs

        override val supportsTimelineCountIncrement: Boolean get() = true
    }

    /**
     * Board gestures map to selection and position only. Starting a drag selects the effect, and a
     * tap on empty space (null) clears the selection.
     */
    private val boardActionCallback = object : BoardView.OnActionCallback {
        override fun getVideoSize(): Size = viewModel.getPreferredVideoSize()

        override fun onStartAction(effect: ObjectEffect) {
            viewModel.selectEffect(effect)
        }

        override fun onClick(effect: ObjectEffect?) {
            effect?.let {
                viewModel.selectEffect(it)
            } ?: run {
                viewModel.removeEffectSelection()
            }
        }

        // Coordinates are pushed on every move, so onEndAction has nothing left to commit and
        // stays empty. Deletion is handled by the action buttons, not by the board.
        override fun onMove(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {
            viewModel.updateEffectCoordinates(effect, coordinatesParams)
        }

        override fun onEndAction(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {
        }

        override fun onDelete(effect: ObjectEffect) {
        }
    }

    private fun closePixelateEffectEditor() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Must run after viewModel.prepare. The timeline takes the total duration that
     * calculateDuration computes from the same ranges, and the volume control is hidden for this
     * editor.
     */
    private fun initView() {
        requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
            .apply {
                actionCallback = timelineCallback
                setVideoRanges(videoRanges.data)
                updateTotalDuration(videoRanges.data.calculateDuration())
                // The provider is resolved by its named qualifier, so the timeline draws
                // object-effect rows rather than the default ones.
                val timelineViewProvider: TimelineViewProvider by inject(named("objectEffectTimelineViewProvider"))
                setTimelineViewProvider(timelineViewProvider)
                setTimelineCount(viewModel.timelineCount)
                setMaxVisibleTimelineCount(viewModel.maxVisibleTimelineCount)
                showVideoVolume(false)
            }

        requireView().findViewById<PlaybackControllerView>(R.id.playbackView).apply {
            callback = playbackControllerCallback
        }

        with(requireView().findViewById<RecyclerView>(R.id.timelineEffectEditorActionButtonsRecyclerView)) {
            adapter = actionButtonsAdapter
        }

        // The loader is built with this fragment's context as its injection parameter, then handed
        // to the board.
        val imageLoader: ImageLoader by inject { parametersOf(requireContext()) }
        requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
            .setImageLoader(imageLoader)

        // The board is made visible only after its loader and callback are set.
        requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
            .onActionCallback = boardActionCallback

        requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView).isVisible = true
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed
     * and are registered again on the next onViewCreated.
     */
    private fun observeData() = with(viewModel) {
        playState.nonNull().observe(viewLifecycleOwner) { playState ->
            requireView().findViewById<PlaybackControllerView>(R.id.playbackView)
                .play(playState)
        }

        playbackError.nonNull().observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.also { error ->
                val message = when (error) {
                    is PlaybackError.Init -> {
                        getString(R.string.err_editor_player_initializer)
                    }
                    is PlaybackError.Video, is PlaybackError.Effects -> {
                        getString(R.string.err_playback)
                    }
                }
                requireView().findViewById<CoordinatorLayout>(R.id.effectEditorParentView)
                    .showSnackbar(message)
            }
        }

        // The same position drives both the timeline cursor and the board, so the drawn effects
        // match the current frame.
        playerPositionMsData.nonNull().observe(viewLifecycleOwner) { playerPosition ->
            // Update position in timeline and board view
            requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                .setPlayerPosition(playerPosition!!.toLong())
            requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
                .setPosition(playerPosition.toLong())
        }

        thumbsMetaData.nonNull().observe(viewLifecycleOwner) {
            it?.also {
                requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                    .setThumbsMeta(it)
            }
        }

        // launchWhenStarted suspends collection while the view is below STARTED. Thumbnails
        // emitted in the meantime are delivered on resume.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            indexedThumbBitmapFlow.collect { thumbBitmap ->
                requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                    .setThumbs(thumbBitmap)
            }
        }

        // List of effects
        effectListData.nonNull().observe(viewLifecycleOwner) {
            // Local pixelate effect list from all effects
            val pixelateEffects = it.filterIsInstance<ObjectEffect.PixelateEffect>()

            // The timeline shows only pixelate effects, while the board receives the whole list.
            // The count is set again first so the rows fit the new list.
            requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                .apply {
                    setTimelineCount(viewModel.timelineCount)
                    submitEffectList(pixelateEffects)
                }
            requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView).setEffects(
                it.toSet()
            )
            // Edit buttons are visible only when at least one pixelate effect exists. For example,
            // a list with one non-pixelate effect still hides them.
            actionButtonsAdapter.switchEditButtonsVisible(pixelateEffects.isNotEmpty())
        }

        // Not wrapped in nonNull, because null means nothing is selected. It must reach the
        // timeline and disable the edit buttons.
        selectedEffect.observe(viewLifecycleOwner) {
            requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                .setSelectedEffect(it)
            actionButtonsAdapter.switchEditButtonsEnabled(it != null)
        }

        // Source buttons follow the view model's capacity check, which matches the
        // availableToAddEffect guard used on click.
        addEffectActionAvailable.nonNull().observe(viewLifecycleOwner) { isAvailable ->
            actionButtonsAdapter.switchSourceButtonsEnabled(isAvailable)
        }

        effectError.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.also {
                showEffectError(it)
            }
        }

        screenViewportData.observe(viewLifecycleOwner) {
            requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView).screenViewport = it
        }

        // An exit either asks for confirmation when containsChanges is true or pops at once. Each
        // back event is consumed only once.
        backPressedData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.also {
                if (containsChanges()) {
                    showExitConfirmationDialog()
                } else {
                    closePixelateEffectEditor()
                }
            }
        }
    }

    /**
     * The minimum duration is shown in seconds: an objectEffectMinDurationMs of 1500 becomes 1.5
     * in the message. Any other error type maps to an empty string.
     */
    private fun showEffectError(error: EffectError) {
        val warningRes = when (error) {
            EffectError.NoSpaceError -> getString(R.string.error_no_space)
            EffectError.InvalidDurationError -> {
                getString(
                    R.string.error_invalid_duration_object_effect,
                    viewModel.objectEditorConfig.objectEffectMinDurationMs / 1000f
                )
            }
            else -> ""
        }
        requireView().findViewById<CoordinatorLayout>(R.id.effectEditorParentView)
            .showSnackbar(warningRes)
    }

    /**
     * Only the positive answer acts: it discards the changes before popping, so the saved effects
     * stay as they were. The context is passed through a WeakReference.
     */
    private fun showExitConfirmationDialog() = viewModel.confirmationDialogProvider.show(
        WeakReference(requireContext()),
        childFragmentManager,
        EditorAlertType.RESET_EFFECTS,
        doOnPositive = { viewModel.discardChanges(); closePixelateEffectEditor() }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering here, before any view exists, puts this callback in place as soon as the
        // fragment is attached.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view still exists inside onDestroyView, so the surface holder can be detached from
        // the player before the view model is released.
        val holder = requireView().findViewById<SurfaceView>(R.id.timelineEffectEditorSurfaceView).holder
        viewModel.clearPlayerSurfaceHolder(holder)
        viewModel.release()
    }

    override fun onStop() {
        super.onStop()
        // Playback stops whenever the screen is no longer visible, not only when it is destroyed.
        viewModel.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The selection and the player are set up before the observers attach,
        // so the first emissions already reflect them.
        viewModel.setInitialSelectedEffect(selectedEffectUuid)
        val holder = requireView().findViewById<SurfaceView>(R.id.timelineEffectEditorSurfaceView).holder
        viewModel.prepare(holder, videoRanges.data.toList())
        initView()
        observeData()

        // Pass the BoardView size to the view model once the view is laid out
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
                .apply { viewModel.objectEffectAreaSize = Size(width, height) }
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on the first call, so objectEffectAreaSize is
                    // set once, not on every later layout change.
                    view.removeOnLayoutChangeListener(this)
                    requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
                        .apply { viewModel.objectEffectAreaSize = Size(width, height) }
                }
            })
        }
    }
}
