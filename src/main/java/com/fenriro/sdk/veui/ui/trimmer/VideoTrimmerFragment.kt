/*
 * Drives a video trimming screen that shows a preview surface, a multi-clip timeline, a
 * single-clip trimmer and panels for aspect ratios, transitions and reorderable clip thumbnails.
 * Input from view callbacks and list adapters is forwarded to VideoTrimmerViewModel, whose
 * observable data is wired up in observeData and pushed back into the views; stateData picks which
 * panel is visible through handleState. The lifecycle order matters: onAttach resolves the host
 * callbacks and registers the back handler, onViewCreated sets up the view model from the
 * arguments, then initViews, prepare and observeData run in that order, and onDestroyView releases
 * the player surface and drops the binding. Back presses go through handleBackPressed, which may
 * open a reset dialog that detaches the trim result observer until the dialog is resolved.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.marginStart
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.ext.whenStateAtLeast
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.GalleryPermissionRequestHandler
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.setVisibleOrGoneWithAlpha
import com.fenriro.sdk.core.ui.ext.setVisibleOrInvisibleWithAlpha
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.databinding.FragmentVideoTrimmerBinding
import com.fenriro.sdk.veui.domain.EditorAlertType
import com.fenriro.sdk.veui.ext.getBooleanFromAttr
import com.fenriro.sdk.veui.ui.widget.TrimmerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineAction
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineMode
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView
import java.lang.ref.WeakReference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements GalleryPermissionRequestConsumer so the host can report the storage permission
 * outcome back through onGalleryPermissionsGranted after onAddVideoClicked asked for it.
 */
class VideoTrimmerFragment :
    SdkBaseFragment(),
    GalleryPermissionRequestConsumer {

    internal val trimmerViewModel: VideoTrimmerViewModel by viewModel()

    /**
     * Set in [onAttach] and cleared in [onDetach].
     */
    var actionCallback: ActionCallback? = null

    /**
     * Resolved in onAttach with the same parent-fragment-then-context lookup as actionCallback;
     * every gallery pick from openGallery is handed to it with OpenGalleryMode.ADD_TO_TRIMMER, and
     * while it is null the picks are dropped by the safe call.
     */
    private var galleryResultHandler: OnGalleryResultHandler? = null

    override val layoutId = R.layout.fragment_video_trimmer

    /**
     * Reads binding, so it may only be read while the view exists.
     */
    override val viewsToApplyInsets: Sequence<View>
        get() = sequenceOf(binding.trimmerSurfaceParentView)

    /**
     * Read from the arguments on first access and cached; the lazy is unsynchronized, so it must
     * only be touched from one thread. It is null when newInstance was given no track data, and
     * that null is passed on to prepare.
     */
    private val trackData: TrackData? by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable(EXTRA_TRACK_DATA)
    }

    /**
     * Playback is paused before the new aspect is applied, so the preview does not keep running
     * while the aspect changes.
     */
    private val aspectsAdapter = AspectSettingsAdapter {
        with(trimmerViewModel) {
            pauseVideo()
            selectAspectSettings(it)
        }
    }

    private val transitionsAdapter = TransitionsAdapter {
        trimmerViewModel.selectTransition(it)
    }

    private val timelineActionsAdapter = TrimmerActionButtonsAdapter {
        trimmerViewModel.onActionSelected(it)
    }

    /**
     * Enabled from creation. When handleBackPressed reports that it did not consume the press, the
     * callback disables itself before re-dispatching to the activity, so the dispatcher skips it
     * and the press falls through to the next handler instead of coming back here.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!handleBackPressed()) {
                isEnabled = false
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Callbacks from the single-clip trimmer view; a range change first moves the floating time
     * label and only then informs the view model.
     */
    private val singleTrimmerActionCallback = object : TrimmerView.ActionCallback {
        override fun onLoadThumbs(thumbParams: TrimmerView.ThumbParams) {
            trimmerViewModel.setTrimmerThumbParams(thumbParams)
        }

        override fun onRangeChanged(range: Range<Long>, position: Long, isChangingInProgress: Boolean) {
            changeTrimmerPositionTextCoordinates(range)
            trimmerViewModel.updateTrimVideoRange(range, position, true, isChangingInProgress)
        }
    }

    /**
     * Bridges the multi-clip timeline to the view model; the view asks it for aspect, formatting
     * and minimum range length, and reports user actions through it.
     */
    private val timelineCallback = object : TimelineContainerView.ActionCallback {

        override val supportsScale = true

        override fun getAspectRatio(): Float = trimmerViewModel.provideThumbAspect()

        override fun getFormattedDuration(durationMs: Long): String =
            trimmerViewModel.timelineDurationFormatter.format(durationMs)

        override fun getMinRangeDurationMs(): Long =
            trimmerViewModel.editorConfig.trimmerMinSourceVideoDurationMs

        override fun onActionStarted(action: TimelineAction) {
            trimmerViewModel.onTimelineActionStarted()
        }

        // A null value of availableToAddNewSourcesData counts as unavailable. When adding is
        // allowed, playback pauses and the gallery opens at once if storage permission is already
        // held; otherwise the host is asked for permission and the gallery opens later from
        // onGalleryPermissionsGranted. When adding is not allowed, a snackbar reports the
        // configured maxMediaSources limit.
        override fun onAddVideoClicked() {
            if (trimmerViewModel.availableToAddNewSourcesData.value == true) {
                trimmerViewModel.pauseVideo()

                if (requireActivity().permissionsGranted(permissionsForStorage)) {
                    openGallery()
                } else {
                    actionCallback?.onGalleryPermissionsRequest()
                }
            } else {
                val maxVideosErrorMsg = context?.getString(
                    R.string.err_trimmer_max_videos,
                    trimmerViewModel.editorConfig.maxMediaSources
                ).orEmpty()
                binding.trimmerParentView.showSnackbar(maxVideosErrorMsg)
            }
        }

        override fun onLoadThumbs(thumbParams: TimelineVideoContainerView.ThumbParams) {
            trimmerViewModel.setTimelineThumbParams(thumbParams)
        }

        // Timeline scrubbing is forwarded only while the preview is open; in every other state
        // these position reports are ignored.
        override fun onPositionChanged(position: Long, seek: Boolean, fromUser: Boolean) {
            if (trimmerViewModel.isPreviewOpen()) {
                trimmerViewModel.setTimelinePosition(position, seek)
            }
        }

        override fun onTimelineDurationChanged(actualDurationMs: Long) {
            trimmerViewModel.setTimelineDuration(actualDurationMs)
        }

        // Available transitions open the transitions panel; an unavailable one shows a top toast
        // whose text is formatted with 500 ms converted to seconds, and nothing is shown when the
        // fragment has no context.
        override fun onTransitionClicked(data: TransitionData) {
            if (data.isAvailable) {
                trimmerViewModel.showTransitions(data)
            } else {
                context?.let { context ->
                    val durationDisabledMsSec = CoreTimeUtils.milli2sec(500L)
                    val transitionDisabledMsg = getString(R.string.err_transition_disabled, durationDisabledMsSec)
                    context.showTopToast(transitionDisabledMsg)
                }
            }
        }

        override fun onVideoRangeChanged(range: VideoRecordRange) {
            trimmerViewModel.updateRange(range)
        }

        override fun onVideoRangeClicked(range: VideoRecordRange?) {
            trimmerViewModel.onVideoRangeClicked(range)
        }

        override fun onVideoRangeLongClicked(range: VideoRecordRange) {
            trimmerViewModel.showThumbs(range)
        }
    }

    /**
     * Lazy because it needs requireContext and the view model's trim rule, which are only usable
     * once attached. The single cached instance matters: showResetDialog and handleBackPressed
     * remove exactly this observer and observeTrimResult re-adds it.
     */
    private val trimmerResultObserver by lazy(LazyThreadSafetyMode.NONE) {
        FragmentTrimmerResultObserver(
            fragment = this,
            context = requireContext(),
            minDuration = trimmerViewModel.trimRule.minVideoDurationMs,
            maxDuration = trimmerViewModel.trimRule.maxVideoDurationMs
        )
    }

    /**
     * The loader is built by Koin with this fragment as its parameter and handed to the thumbnail
     * adapter.
     */
    private val imageLoader: ImageLoader by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(this)
    }

    private val videoThumbAdapter: ThumbsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ThumbsAdapter(imageLoader, trimmerViewModel.timelineDurationFormatter, VideoThumbSelectListener(this))
    }

    /**
     * Drag-and-drop hooks for the thumbnail strip. changeSelection forwards only the position and
     * ignores isSelected; dragging is allowed only when the strip holds two or more items, and
     * each move is applied in the view model as a swap of the two positions.
     */
    private val videoThumbTouchCallback = object : DraggableVideoThumbCallback.ActionCallback {
        override fun changeSelection(position: Int, isSelected: Boolean) {
            trimmerViewModel.thumbSelectVideo(position)
        }

        override fun isDraggingAllowed(): Boolean {
            return videoThumbAdapter.currentList.size > 1
        }

        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            trimmerViewModel.swapVideo(fromPosition, toPosition)
        }
    }

    /**
     * Places the floating time label over the trimmer handle being moved. Mode 1 tracks the range
     * start and mode 2 its end; any other mode hides the label. The x coordinate scales the
     * position by the active clip's full duration onto the image area, then adds the view's start
     * margin and image-area offset. Example: 2000 ms of a 10000 ms clip, imageAreaWidth 800,
     * marginStart 16, imageAreaStart 24 gives 0.2 * 800 + 16 + 24 = 200, and a 60 px wide label is
     * set at x = 170 to centre it.
     */
    private fun changeTrimmerPositionTextCoordinates(range: Range<Long>) {
        // Mode 1 follows the start of the range, mode 2 its end
        val position = when (binding.singleTrimmerView.mode) {
            1 -> range.lower
            2 -> range.upper
            else -> null
        }
        position?.let {
            // This range shadows the parameter: from here on it is the active clip, whose
            // durationMs is the scale, not the trimmed range.
            val range = trimmerViewModel.activeVideoRecordRange ?: return
            val pointerPosition = it.toFloat() / range.durationMs * binding.singleTrimmerView.imageAreaWidth +
                binding.singleTrimmerView.marginStart +
                binding.singleTrimmerView.imageAreaStart
            binding.singleTrimmerCurrentTimeView.apply {
                setX(pointerPosition - width / 2)
                // Lifts the label above the trimmer by the label's own bottom margin; layout
                // params without margins count as 0.
                setY(binding.singleTrimmerView.y - ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0))
                text = trimmerViewModel.timelineDurationFormatter.format(it)
            }
        }

        // The label is shown only for modes 1 and 2.
        binding.singleTrimmerCurrentTimeView.isVisible = position != null
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * IllegalArgumentException.
     */
    internal val binding: FragmentVideoTrimmerBinding
        get() = _binding ?: throw IllegalArgumentException("Required value was null.")
    private var _binding: FragmentVideoTrimmerBinding? = null

    /**
     * The setter re-applies visibility using the button's current visibility, so setting false
     * hides the button while setting true never shows a hidden one. It reads binding, so it must
     * be assigned only once the view exists, as initViews does.
     */
    private var supportsPlayButton: Boolean = false
        set(value) {
            field = value
            setPlayButtonVisibility(binding.trimPlayButton.isVisible)
        }

    /**
     * Each state shows its own panel and hides the others. Most views switch between visible and
     * invisible, keeping their layout space; the aspect and play buttons switch to gone. Only
     * Preview can show the play button (and only when supportsPlayButton), Thumbs and Transitions
     * hide it, and Trimmer and Aspects leave it as it was.
     */
    private fun handleState(state: VideoTrimmerViewModel.State) = with(binding) {
        when (state) {
            is VideoTrimmerViewModel.State.Preview -> {
                // In preview the aspect button follows the state's aspectVisibility instead of
                // being forced on.
                trimAspectBtn.setVisibleOrGoneWithAlpha(state.aspectVisibility)
                trimmerTimelineActionButtonsRecyclerView.setVisibleOrInvisibleWithAlpha(true)
                trimmerTimelineView.setVisibleOrInvisibleWithAlpha(true)
                singleTrimmerView.setVisibleOrInvisibleWithAlpha(false)
                singleTrimmerTotalTimeView.setVisibleOrInvisibleWithAlpha(false)
                trimmerAspectsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTransitionsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsHintText.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimPlayButton.setVisibleOrGoneWithAlpha(supportsPlayButton)
            }

            is VideoTrimmerViewModel.State.Trimmer -> {
                // The trimmer view is switched into its trimming state before it is faded in.
                singleTrimmerView.setTrimmerState(true)
                singleTrimmerView.setVisibleOrInvisibleWithAlpha(true)
                singleTrimmerTotalTimeView.setVisibleOrInvisibleWithAlpha(true)
                trimAspectBtn.setVisibleOrGoneWithAlpha(false)
                trimmerTimelineActionButtonsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTimelineView.setVisibleOrInvisibleWithAlpha(false)
                trimmerAspectsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTransitionsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsHintText.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
            }

            is VideoTrimmerViewModel.State.Aspects -> {
                trimmerAspectsRecyclerView.setVisibleOrInvisibleWithAlpha(true)
                trimAspectBtn.setVisibleOrGoneWithAlpha(false)
                trimmerTimelineActionButtonsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTimelineView.setVisibleOrInvisibleWithAlpha(false)
                singleTrimmerView.setVisibleOrInvisibleWithAlpha(false)
                singleTrimmerTotalTimeView.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsHintText.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTransitionsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
            }

            is VideoTrimmerViewModel.State.Thumbs -> {
                trimmerThumbsRecyclerView.setVisibleOrInvisibleWithAlpha(true)
                trimmerThumbsHintText.setVisibleOrInvisibleWithAlpha(true)
                trimAspectBtn.setVisibleOrGoneWithAlpha(false)
                trimPlayButton.setVisibleOrGoneWithAlpha(false)
                trimmerTimelineActionButtonsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTimelineView.setVisibleOrInvisibleWithAlpha(false)
                singleTrimmerView.setVisibleOrInvisibleWithAlpha(false)
                singleTrimmerTotalTimeView.setVisibleOrInvisibleWithAlpha(false)
                trimmerAspectsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTransitionsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
            }

            is VideoTrimmerViewModel.State.Transitions -> {
                trimmerTransitionsRecyclerView.setVisibleOrInvisibleWithAlpha(true)
                trimPlayButton.setVisibleOrGoneWithAlpha(false)
                trimAspectBtn.setVisibleOrGoneWithAlpha(false)
                trimmerTimelineActionButtonsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerTimelineView.setVisibleOrInvisibleWithAlpha(false)
                singleTrimmerView.setVisibleOrInvisibleWithAlpha(false)
                singleTrimmerTotalTimeView.setVisibleOrInvisibleWithAlpha(false)
                trimmerAspectsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsHintText.setVisibleOrInvisibleWithAlpha(false)
                trimmerThumbsRecyclerView.setVisibleOrInvisibleWithAlpha(false)
            }
        }
    }

    /**
     * Must run after the binding is inflated and before observeData, because it attaches the
     * callbacks and adapters that the observers feed. The timeline is fixed to single mode with
     * the volume control hidden, and transitions follow the editor config. Buttons use the
     * one-fire-per-interval listener, so rapid repeated taps trigger a single action.
     */
    private fun initViews() = with(binding) {
        trimmerTimelineView.actionCallback = timelineCallback
        trimmerTimelineView.mode = TimelineMode.SINGLE
        trimmerTimelineView.shouldSetThumbsParamsDirectly = true
        trimmerTimelineView.showVideoVolume(false)
        trimmerTimelineView.supportsTransitions(trimmerViewModel.editorConfig.supportsTransitions)

        trimPlayButton.setOneFirePerIntervalClickListener {
            trimmerViewModel.togglePlay()
        }

        singleTrimmerView.actionCallback = singleTrimmerActionCallback

        supportsPlayButton = trimmerParentView.context.getBooleanFromAttr(R.attr.trimmer_play_control_visible)

        trimAspectBtn.setOneFirePerIntervalClickListener {
            trimmerViewModel.showAspects()
        }
        // Cancel goes straight to the host's onTrimmerBack and does not pass through
        // handleBackPressed, so no reset dialog is shown from this button.
        trimmerActionCancelButton.setOneFirePerIntervalClickListener {
            actionCallback?.onTrimmerBack()
        }
        trimmerActionDoneButton.setOneFirePerIntervalClickListener {
            trimmerViewModel.performDoneAction()
        }

        trimmerAspectsRecyclerView.adapter = aspectsAdapter
        trimmerAspectsRecyclerView.itemAnimator = null

        trimmerTransitionsRecyclerView.adapter = transitionsAdapter
        trimmerTransitionsRecyclerView.itemAnimator = null

        trimmerTimelineActionButtonsRecyclerView.adapter = timelineActionsAdapter
        trimmerTimelineActionButtonsRecyclerView.itemAnimator = null

        // The thumbnail strip scrolls horizontally; change animations are set to zero length so
        // rebinding a selected item does not flash.
        with(trimmerThumbsRecyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = videoThumbAdapter
            // Disable change animations
            itemAnimator?.changeDuration = 0L
        }
        // Attaches drag reordering to the thumbnail strip, driven by videoThumbTouchCallback.
        ItemTouchHelper(DraggableVideoThumbCallback(videoThumbTouchCallback)).attachToRecyclerView(trimmerThumbsRecyclerView)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so all of them stop when the view is
     * destroyed and are registered anew on the next onViewCreated. One-shot events are read
     * through contentIfNotHandled and acted on only when it yields content.
     */
    private fun observeData() = with(trimmerViewModel) {
        trimmerActions.observe(viewLifecycleOwner) {
            timelineActionsAdapter.submitList(it)
        }

        timelineVideoData.nonNull()
            .observe(viewLifecycleOwner) { data ->
                binding.trimmerTimelineView.setVideoRanges(data.ranges, data.transitions)
            }

        timelineSelectedRangeData.observe(viewLifecycleOwner) { range ->
            binding.trimmerTimelineView.setSelectedRange(range)
        }

        // Player position drives the single trimmer while trimming is open and the timeline
        // otherwise, never both.
        playerPositionData.nonNull().observe(
            viewLifecycleOwner,
            { positionMs ->
                if (isTrimOpen()) {
                    binding.singleTrimmerView.setPlayerPosition(positionMs)
                } else {
                    binding.trimmerTimelineView.setPlayerPosition(positionMs)
                }
            }
        )

        availableToAddNewSourcesData.nonNull()
            .observe(viewLifecycleOwner) { isAvailable ->
                binding.trimmerTimelineView.availableToAddNewSources(isAvailable)
            }

        // PlaybackError.Init gets its own initializer message; every other playback error shares
        // the generic one.
        playbackError.nonNull().observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled
                ?.also {
                    val errorMsg = when (it) {
                        is PlaybackError.Init -> getString(R.string.err_editor_player_initializer)
                        else -> getString(R.string.err_playback)
                    }

                    binding.trimmerParentView.showSnackbar(errorMsg)
                }
        }

        actionsError.nonNull()
            .observe(viewLifecycleOwner) { event ->
                event?.contentIfNotHandled
                    ?.also {
                        // The when lists DELETE and SPLIT, each mapped to its own message
                        // resource.
                        val errorMsg = when (it) {
                            VideoTrimmerViewModel.ActionError.DELETE -> R.string.trimmer_error_delete
                            VideoTrimmerViewModel.ActionError.SPLIT -> R.string.trimmer_error_split
                        }

                        binding.trimmerParentView.showSnackbar(errorMsg)
                    }
            }

        trimmerParamsData.nonNull().observe(viewLifecycleOwner) {
            it?.contentIfNotHandled
                ?.also {
                    binding.singleTrimmerView.setParams(it)
                }
        }

        // launchWhenStarted suspends the thumbnail collection whenever the view lifecycle drops
        // below STARTED and cancels it when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeSingleTrimmerThumbs(trimmerViewModel, this@VideoTrimmerFragment)
        }

        timelineThumbParams.nonNull().observe(viewLifecycleOwner) {
            it?.contentIfNotHandled
                ?.also {
                    binding.trimmerTimelineView.setThumbsMeta(it)
                }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeTimelineThumbs(trimmerViewModel, this@VideoTrimmerFragment)
        }

        rotation.nonNull().observe(viewLifecycleOwner) { rotation ->
            binding.singleTrimmerView.thumbsRotation = rotation
        }

        stateData.nonNull().observe(viewLifecycleOwner) {
            handleState(it)
        }

        // The timeline total is the sum of all clip durations, for example [3000, 4500] gives 7500
        // ms, while the label below the trimmer shows only the changed clip's duration.
        durationResultData.nonNull()
            .observe(viewLifecycleOwner) {
                binding.trimmerTimelineView.updateTotalDuration(it.durationList.sum())
                binding.singleTrimmerTotalTimeView.text = timelineCallback.getFormattedDuration(it.changedVideoDurationMs)
            }

        // The icon changes only when the play state carries an attribute; the attribute is
        // resolved through the current theme to a drawable resource.
        playState.nonNull()
            .observe(viewLifecycleOwner) {
                it.iconAttrResId?.let { binding.trimPlayButton.setImageResource(requireContext().getResIdFromAttr(it)) }
            }

        observeTrimResult()

        // Scrolling to the checked aspect waits for the adapter to commit the new list, and the
        // whenStateAtLeast guard keeps that late callback from acting once the fragment is no
        // longer at least CREATED.
        aspectSettingsData.nonNull()
            .observe(viewLifecycleOwner) { aspects ->
                aspectsAdapter.submitList(aspects) {
                    whenStateAtLeast(Lifecycle.State.CREATED) {
                        ScrollToCheckedAspect(this@VideoTrimmerFragment, aspects)()
                    }
                }
            }

        // Same commit-then-scroll pattern as the aspect list, for the checked transition.
        checkableTransitions.nonNull()
            .observe(viewLifecycleOwner) { checkable ->
                transitionsAdapter.submitList(checkable) {
                    whenStateAtLeast(Lifecycle.State.CREATED) {
                        ScrollToCheckedTransition(this@VideoTrimmerFragment, checkable)()
                    }
                }
            }

        checkableVideoThumbs.nonNull()
            .observe(viewLifecycleOwner) { checkable ->
                videoThumbAdapter.submitList(checkable)
            }
    }

    /**
     * Re-attaches the one cached result observer; besides observeData, the reset dialog calls it
     * again when the dialog is declined or dismissed with back.
     */
    internal fun observeTrimResult() {
        trimmerViewModel.resultData.observe(viewLifecycleOwner, trimmerResultObserver)
    }

    /**
     * The content provider gives one of three outcomes: RequestUi launches a picker through the
     * view model, holding this fragment only weakly, and delivers the picked ranges in the
     * callback; Content delivers ranges at once; anything else is only logged. A null list is
     * replaced with an empty one before it reaches the handler.
     */
    private fun openGallery() {
        val result = trimmerViewModel.requestMediaContent(requireContext())
        if (result is ContentFeatureProvider.Result.RequestUi) {
            trimmerViewModel.handleMediaData(WeakReference(this), result.intent) {
                galleryResultHandler?.handleGalleryResult(OpenGalleryMode.ADD_TO_TRIMMER, it.orEmpty())
            }
        } else if (result is ContentFeatureProvider.Result.Content) {
            galleryResultHandler?.handleGalleryResult(OpenGalleryMode.ADD_TO_TRIMMER, result.content.orEmpty())
        } else {
            Log.d("VEFragmentsFlow", "FeatureProvider result is NULL")
        }
    }

    /**
     * The play button is visible only when both asked for and supported by the theme attribute.
     */
    private fun setPlayButtonVisibility(isVisible: Boolean) {
        binding.trimPlayButton.isVisible = isVisible && supportsPlayButton
    }

    /**
     * The result observer is detached while the dialog is open so the trim result cannot act in
     * the meantime. Positive declines any pending result, stops the trimmer thread, clears the
     * session, disables the back callback and re-dispatches back so the activity handles it.
     * Negative re-prepares the player through resetState and re-attaches the observer; back only
     * re-attaches it.
     */
    private fun showResetDialog(resetAlertType: EditorAlertType) {
        trimmerViewModel.resultData.removeObserver(trimmerResultObserver)
        trimmerViewModel.confirmationDialogProvider.show(
            WeakReference(requireContext()),
            childFragmentManager,
            resetAlertType,
            doOnPositive = {
                trimmerViewModel.let {
                    it.resultData.value?.decline()
                    it.stopTrimmerThread(true)
                    it.clearCurrentSession()
                    backPressedCallback.isEnabled = false
                    activity?.onBackPressed()
                }
            },
            doOnNegative = {
                resetState()
                observeTrimResult()
            },
            doOnBack = { observeTrimResult() }
        )
    }

    /**
     * A denial is ignored: the gallery simply does not open.
     */
    override fun onGalleryPermissionsGranted(granted: Boolean) {
        if (granted) {
            openGallery()
        }
    }

    /**
     * An empty list signals readiness to the host at once; otherwise readiness is reported only
     * after the view model has applied the ranges.
     */
    fun addFromGallery(ranges: List<VideoRecordRange>) {
        if (ranges.isEmpty()) {
            actionCallback?.onTrimmerReady()
        } else {
            trimmerViewModel.applyResources(ranges) {
                actionCallback?.onTrimmerReady()
            }
        }
    }

    /**
     * Returns true when the press was consumed. The view model's cancel action gets the first
     * chance. Single-video mode with exactly two back stack entries asks to reset that video;
     * otherwise a session with changes asks to reset everything. With no changes, the result
     * observer is removed, the pending result declined and the session cleared, and false tells
     * backPressedCallback to pass the press on. A missing activity counts as zero entries.
     */
    fun handleBackPressed(): Boolean {
        if (trimmerViewModel.performCancelAction()) return true

        if (trimmerViewModel.isSingleVideoMode() && (activity?.supportFragmentManager?.backStackEntryCount ?: 0) == 2) {
            showResetDialog(EditorAlertType.RESET_SINGLE_VIDEO)
        } else {
            if (trimmerViewModel.hasChanges()) { //check for session changes
                showResetDialog(EditorAlertType.RESET_ALL)
            } else {
                trimmerViewModel.let {
                    it.resultData.removeObserver(trimmerResultObserver)
                    it.resultData.value?.decline()
                    it.stopTrimmerThread(true)
                    it.clearCurrentSession()
                }

                return false
            }
        }

        return true
    }

    /**
     * Callbacks are looked up on the parent fragment first and then on the host context; when
     * neither implements them, they stay null and a wtf log records it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        actionCallback = when {
            parentFragment is ActionCallback -> parentFragment as ActionCallback
            getContext() is ActionCallback -> getContext() as ActionCallback
            getContext() == null -> null.also { Log.wtf(this::class.java.simpleName, "Fragment not attached to host") }
            else -> null.also { Log.wtf(this::class.java.simpleName, "Can not get ${ActionCallback::class.java.simpleName} callback") }
        }

        galleryResultHandler = when {
            parentFragment is OnGalleryResultHandler -> parentFragment as OnGalleryResultHandler
            getContext() is OnGalleryResultHandler -> getContext() as OnGalleryResultHandler
            getContext() == null -> null.also { Log.wtf(this::class.java.simpleName, "Fragment not attached to host") }
            else -> null.also { Log.wtf(this::class.java.simpleName, "Can not get OnGalleryResultHandler callback") }
        }

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Clearing the host references here stops callbacks from reaching a host the fragment has
     * left.
     */
    override fun onDetach() {
        super.onDetach()
        actionCallback = null
        galleryResultHandler = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model receives only a weak reference, so it does not keep the fragment alive.
        trimmerViewModel.onCreate(WeakReference(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned
        // root.
        _binding = FragmentVideoTrimmerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Log.d("VEFragmentsFlow", "VideoTrimmerFragment - onResume")
    }

    override fun onStart() {
        super.onStart()
        trimmerViewModel.onStart()
    }

    /**
     * Playback is paused and the trimmer thread stopped with false, unlike the teardown paths in
     * handleBackPressed and showResetDialog, which pass true.
     */
    override fun onStop() {
        super.onStop()
        Log.d("VEFragmentsFlow", "VideoTrimmerFragment - onStop")

        trimmerViewModel.pauseVideo()
        trimmerViewModel.stopTrimmerThread(false)
    }

    /**
     * A missing video list argument throws IllegalArgumentException, and the restored flag
     * defaults to false. Setup must precede initViews, prepare and observeData, which all rely on
     * the configured view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("VEFragmentsFlow", "VideoTrimmerFragment - onViewCreated")

        trimmerViewModel.setup(
            (requireArguments().getParcelable<VideoRangeList>(EXTRA_VIDEO_LIST)
                ?: throw IllegalArgumentException("'parcelable' data must be set!")).data,
            requireArguments().getBoolean(EXTRA_SESSION_WAS_RESTORED, false)
        )
        initViews()
        trimmerViewModel.prepare(binding.trimSurfaceView.holder, trackData)
        observeData()
    }

    /**
     * The surface holder is cleared and player resources released while binding is still valid,
     * which is why these calls precede _binding = null. The adapters are fragment fields that
     * outlive the view, so detaching them from the RecyclerViews stops them holding the old views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("VEFragmentsFlow", "VideoTrimmerFragment - onDestroyView")

        trimmerViewModel.clearSurfaceHolder(binding.trimSurfaceView.holder)
        trimmerViewModel.releaseResources()

        with(binding) {
            trimmerAspectsRecyclerView.adapter = null
            trimmerTransitionsRecyclerView.adapter = null
            trimmerTimelineActionButtonsRecyclerView.adapter = null
            trimmerThumbsRecyclerView.adapter = null
        }

        _binding = null
    }

    /**
     * Re-prepares the player on the same surface holder, with the surface view hidden during the
     * call and shown again afterwards; the reset dialog's negative branch uses it.
     */
    override fun resetState() = with(binding) {
        trimSurfaceView.isVisible = false
        trimmerViewModel.prepare(binding.trimSurfaceView.holder, trackData)
        trimSurfaceView.isVisible = true
    }

    fun clearLastCreatedSlideshows() {
        trimmerViewModel.clearLastCreatedSlideshows()
    }

    /**
     * The host implements this to receive navigation events; through
     * GalleryPermissionRequestHandler it also supplies onGalleryPermissionsRequest, used when
     * storage permission is missing.
     */
    interface ActionCallback : GalleryPermissionRequestHandler {

        fun onTrimmerBack()

        fun onTrimmerReady()

        fun onTrimmerOpenEditor(videoRanges: List<VideoRecordRange>, trackData: TrackData?)
    }

    /**
     * Argument keys shared by newInstance and the readers in onViewCreated and trackData.
     */
    companion object {
        const val TAG = "VideoTrimmerFragment"
        const val EXTRA_VIDEO_LIST = "EXTRA_VIDEO_LIST"
        const val EXTRA_TRACK_DATA = "EXTRA_TRACK_DATA"
        const val EXTRA_SESSION_WAS_RESTORED = "EXTRA_SESSION_WAS_RESTORED"

        /**
         * Creates new instance of [VideoTrimmerFragment] and attaches passed arguments as data.
         *
         * @param videos Parcelable implementation of [VideoRangeList] with the videos to trim
         *
         * @param data optional track data
         *
         * @param sessionWasRestored whether the editing session was restored
         */
        fun newInstance(
            videos: VideoRangeList,
            data: TrackData?,
            sessionWasRestored: Boolean
        ) =
            VideoTrimmerFragment().apply {
                // A null TrackData is stored as null, so the trackData property later reads null.
                arguments = bundleOf(
                    EXTRA_VIDEO_LIST to videos,
                    EXTRA_TRACK_DATA to data,
                    EXTRA_SESSION_WAS_RESTORED to sessionWasRestored
                )
            }
    }
}
