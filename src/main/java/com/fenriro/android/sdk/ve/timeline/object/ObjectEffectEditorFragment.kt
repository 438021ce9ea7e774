/*
 * A fragment that edits text and sticker effects over a video timeline. It reads video ranges, an
 * optional effect id and an effect class from its arguments and passes them to a view model shared
 * at activity scope. It wires a timeline view, a playback controller, a board view that draws
 * effects over the video, and a row of action buttons to that view model. Touches and gestures
 * become view model calls, and LiveData plus one flow push playback state, position, thumbnails,
 * effect lists, selection and errors back into the views. initEffectData is set in onAttach,
 * prepare runs in onViewCreated, and release runs in onDestroyView.
 */
package com.fenriro.android.sdk.ve.timeline.`object`

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.view.SurfaceView
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.android.sdk.ve.timeline.ActionButtonsAdapter
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.android.sdk.ve.timeline.domain.EffectError
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorFlowAction
import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEffectTimelineEditorAction
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.veui.domain.EditorAlertType
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams
import com.fenriro.sdk.veui.ui.OnObjectEffectEditorActionHandler
import com.fenriro.sdk.veui.ui.OnStickerEffectChangeHandler
import com.fenriro.sdk.veui.ui.OnTextEffectChangeHandler
import com.fenriro.sdk.veui.ui.PlaybackControllerView
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineAction
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

class ObjectEffectEditorFragment : SdkBaseFragment(),
    OnTextEffectChangeHandler, OnStickerEffectChangeHandler {

    override val layoutId: Int = R.layout.fragment_timeline_editor

    /**
     * Scoped to the activity, so the same instance survives this fragment and is returned to any
     * other fragment of that activity asking for it.
     */
    private val viewModel by sharedViewModel<ObjectEffectEditorViewModel>(owner = { requireActivity() })
    /**
     * Lazy with no synchronization, first read from lifecycle callbacks; throws when the arguments
     * written by newInstance lack the ranges.
     */
    private val videoRanges: VideoRangeList by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable(EXTRA_VIDEO_RANGES)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }
    /**
     * newInstance stores the effect type as a java.lang.Class, which is Serializable, so it is
     * read back with getSerializable and cast to the ObjectEffect bound.
     */
    private val effectType: Class<out ObjectEffect> by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable(EXTRA_EFFECT_TYPE) as Class<out ObjectEffect>
    }

    /**
     * Enabled from the start and registered in onAttach with this fragment as owner, so it only
     * intercepts back while the fragment is started. With unsaved changes the user must confirm
     * discarding; otherwise the editor pops at once.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.containsChanges()) {
                showExitConfirmationDialog()
            } else {
                closeObjectEditor()
            }
        }
    }

    private val playbackControllerCallback = object : PlaybackControllerView.Callback {
        // Routes through the back callback so the cancel control and system back behave the same
        // way.
        override fun cancel() {
            onBackCallback.handleOnBackPressed()
        }

        // Saves without any confirmation, then pops the editor off the back stack.
        override fun done() {
            viewModel.saveEffects()
            closeObjectEditor()
        }

        override fun switchPlayback() {
            viewModel.changePlayState()
        }
    }

    /**
     * Lazy because it needs both effectType from the arguments and the view model. Its initial
     * buttons come from getAvailableActions for the effect type, and every click is dispatched
     * here by action type.
     */
    private val actionButtonsAdapter: ActionButtonsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ActionButtonsAdapter(viewModel.getAvailableActions(effectType)) {
            when (it) {
                is ObjectEffectTimelineEditorAction.AddText -> {
                    // Playback is paused and the board hidden while the activity runs the text
                    // editor; onTextEditorDone calls resetState, which shows the board again.
                    if (viewModel.availableToAddEffect()) {
                        viewModel.setPlayState(false)
                        showBoard(false)
                        (requireActivity() as? OnObjectEffectEditorActionHandler)?.handleAddObjectEffect(
                            effectType = ObjectEffect.TextEffect::class,
                            effect = null
                        )
                    }
                }
                is ObjectEffectTimelineEditorAction.AddSticker -> {
                    // Unlike the text path the board stays visible, since the sticker result
                    // arrives through onStickerEffectAdded, which never calls showBoard.
                    if (viewModel.availableToAddEffect()) {
                        viewModel.setPlayState(false)
                        (requireActivity() as? OnObjectEffectEditorActionHandler)?.handleAddObjectEffect(
                            effectType = ObjectEffect.StickerEffect::class,
                            effect = null
                        )
                    }
                }
                is ObjectEffectTimelineEditorAction.Edit -> {
                    // Edit applies only to text effects: a null or sticker selection makes the
                    // click return from the lambda without doing anything. Passing the existing
                    // effect, not null, tells the handler to edit rather than create.
                    val editableEffect =
                        viewModel.selectedEffect.value as? ObjectEffect.TextEffect ?: return@ActionButtonsAdapter
                    val clazz = ObjectEffect.TextEffect::class

                    viewModel.setPlayState(false)
                    showBoard(false)
                    (requireActivity() as? OnObjectEffectEditorActionHandler)?.handleAddObjectEffect(
                        effectType = clazz,
                        effect = editableEffect
                    )
                }
                is ObjectEffectTimelineEditorAction.Delete -> {
                    viewModel.deleteSelectedEffect()
                }
            }
        }
    }

    /**
     * Bridges timeline gestures to the view model and answers the timeline's queries for aspect
     * ratio, formatted durations and minimum effect length.
     */
    private val timelineCallback = object : TimelineContainerView.ActionCallback {
        override val supportsTimePointers: Boolean = true
        override val supportsScale: Boolean = true
        override val supportsTimelineCountIncrement: Boolean = true

        override fun changeEffectSelection(effect: TimedEffect?) {
            // Any timed effect that is not an ObjectEffect becomes null, which clears the
            // selection.
            viewModel.changeEffectSelection(effect as? ObjectEffect)
        }

        override fun getAspectRatio(): Float =
            viewModel.provideThumbAspect()

        override fun getFormattedDuration(durationMs: Long): String =
            viewModel.timelineDurationFormatter.format(durationMs)

        override fun getMinEffectDurationMs(): Long =
            viewModel.getMinEffectDurationMs()

        override fun incrementTimelineCount(topIncrement: Boolean) {
            viewModel.incrementTimelineCount(topIncrement)
        }

        override fun onActionStarted(action: TimelineAction) {
            viewModel.onTimelineActionStarted()
        }

        override fun onEffectChanged(effect: TimedEffect) {
            viewModel.updateEffect(effect as ObjectEffect)
        }

        override fun onLoadThumbs(thumbParams: TimelineVideoContainerView.ThumbParams) {
            // Thumbnails are always requested over the full set of video ranges this editor was
            // opened with.
            viewModel.requestThumbs(thumbParams, videoRanges.data)
        }

        override fun onPositionChanged(positionMs: Long, pauseVideo: Boolean, fromUser: Boolean) {
            // The view model takes positions as Int milliseconds, so the Long from the timeline is
            // narrowed here.
            viewModel.setVideoPosition(positionMs.toInt(), pauseVideo, fromUser)
        }

        override fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean = false

        override fun recalculateEffect(effect: TimedEffect): TimedEffect? = null
    }

    /**
     * Board gestures feed selection and position changes into the view model.
     */
    private val boardActionCallback = object : BoardView.OnActionCallback {
        override fun getVideoSize(): Size = viewModel.getPreferredVideoSize()

        override fun onClick(effect: ObjectEffect?) {
            // A tap that hits no effect arrives as null and clears the current selection.
            if (effect != null) {
                viewModel.selectEffect(effect)
            } else {
                viewModel.removeEffectSelection()
            }
        }

        override fun onDelete(effect: ObjectEffect) {
        }

        override fun onEndAction(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {
        }

        // Coordinates are pushed on every move step, not only when the gesture ends.
        override fun onMove(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {
            viewModel.updateEffectCoordinates(effect, coordinatesParams)
        }

        // Starting a drag or transform on an effect selects it first, so the timeline and buttons
        // follow the effect being moved.
        override fun onStartAction(effect: ObjectEffect) {
            viewModel.selectEffect(effect)
        }

    }

    override val viewsToApplyInsets: Sequence<View> get() {
        return sequenceOf(requireView().findViewById<ConstraintLayout>(R.id.timelineEffectEditorParentView))
    }

    /**
     * Pops whatever transaction is on top of the parent fragment manager's back stack.
     */
    private fun closeObjectEditor(): Unit = parentFragmentManager.popBackStack()

    /**
     * Maps a selection to the edit buttons to enable: a text effect gives Edit and Delete, a
     * sticker gives only Delete, and null or any other type gives an empty list, so every edit
     * button turns off.
     */
    private fun getAvailableActionsForEffect(effect: ObjectEffect?): List<ObjectEffectTimelineEditorAction> {
        return if (effect is ObjectEffect.TextEffect) {
            listOf(
                ObjectEffectTimelineEditorAction.Edit(),
                ObjectEffectTimelineEditorAction.Delete()
            )
        } else if (effect is ObjectEffect.StickerEffect) {
            listOf(ObjectEffectTimelineEditorAction.Delete())
        } else {
            emptyList()
        }
    }

    /**
     * Configures each child view once per view creation. The timeline gets the ranges, a total
     * duration computed from them, a provider injected under a named qualifier, and its row counts
     * from the view model.
     */
    private fun initView() {
        val timelineViewProvider: TimelineViewProvider by inject(named("objectEffectTimelineViewProvider"))
        requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView).apply {
            actionCallback = timelineCallback
            setVideoRanges(videoRanges.data)
            updateTotalDuration(videoRanges.data.calculateDuration())
            setTimelineViewProvider(timelineViewProvider)
            setTimelineCount(viewModel.timelineCount)
            setMaxVisibleTimelineCount(viewModel.getMaxVisibleTimelineCount())
            showVideoVolume(false)
        }
        requireView().findViewById<PlaybackControllerView>(R.id.playbackView).apply {
            callback = playbackControllerCallback
        }
        requireView().findViewById<RecyclerView>(R.id.timelineEffectEditorActionButtonsRecyclerView).adapter =
            actionButtonsAdapter
        requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView).apply {
            // The image loader is resolved with the current context passed as a Koin parameter.
            setImageLoader(inject<ImageLoader> { parametersOf(requireContext()) }.value)
            onActionCallback = boardActionCallback
            isVisible = true
        }
    }

    /**
     * Subscribes the views to view model state for the view's lifetime, so observers are dropped
     * automatically when the view is destroyed.
     */
    private fun observeData() {
        viewModel.playState.nonNull().observe(viewLifecycleOwner) { isPlaying ->
            requireView().findViewById<PlaybackControllerView>(R.id.playbackView).play(isPlaying)
        }
        // The error arrives wrapped in an event; when contentIfNotHandled yields null, no snackbar
        // is shown.
        viewModel.playbackError.nonNull().observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { error ->
                val message = when (error) {
                    is PlaybackError.Init -> getString(R.string.err_editor_player_initializer)
                    is PlaybackError.Effects,
                    is PlaybackError.Video -> getString(R.string.err_playback)
                }

                requireView().findViewById<CoordinatorLayout>(R.id.effectEditorParentView)
                    .showSnackbar(message)
            }
        }
        // One player position drives both the timeline cursor and the board, keeping the two in
        // step.
        viewModel.playerPositionMsData.nonNull().observe(viewLifecycleOwner) { positionMs ->
            requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                .setPlayerPosition(positionMs!!.toLong())
            requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
                .setPosition(positionMs.toLong())
        }
        viewModel.thumbsMetaData.nonNull().observe(viewLifecycleOwner) { thumbsMeta ->
            thumbsMeta?.let {
                requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                    .setThumbsMeta(it)
            }
        }
        // The flow is collected only while the view is at least STARTED, and collection pauses
        // below that.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.indexedThumbBitmapFlow.collect { indexedBitmaps ->
                requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                    .setThumbs(indexedBitmaps)
            }
        }
        // Only effects of this fragment's type reach the timeline. The row count is set before the
        // list is submitted, and edit buttons are shown only while the list has at least one
        // effect.
        viewModel.getEffectListDataForType(effectType).nonNull().observe(viewLifecycleOwner) { effectList ->
            requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                .apply {
                    setTimelineCount(viewModel.timelineCount)
                    submitEffectList(effectList)
                }
            actionButtonsAdapter.switchEditButtonsVisible(effectList.isNotEmpty())
        }
        // The board receives effectListData as a set, so equal effects appear once.
        viewModel.effectListData.nonNull().observe(viewLifecycleOwner) { effectList ->
            requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
                .setEffects(effectList.toSet())
        }
        // Not filtered with nonNull, because a null selection is meaningful: it clears the
        // timeline highlight and disables every edit button.
        viewModel.selectedEffect.observe(viewLifecycleOwner) { selectedEffect ->
            requireView().findViewById<TimelineContainerView>(R.id.timelineEffectEditorVideoTimelineView)
                .setSelectedEffect(selectedEffect)
            actionButtonsAdapter.setEnabledEditButtons(getAvailableActionsForEffect(selectedEffect))
        }
        viewModel.addEffectActionAvailable.nonNull().observe(viewLifecycleOwner) { enabled ->
            actionButtonsAdapter.switchSourceButtonsEnabled(enabled)
        }
        viewModel.effectError.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.apply {
                showEffectError(this)
            }
        }
        viewModel.screenViewportData.observe(viewLifecycleOwner) { viewport ->
            requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
                .screenViewport = viewport
        }
        // When the view model reports CreateEffect as the initial flow action, the add flow opens
        // right away for this fragment's effect type; any other value is ignored.
        viewModel.initialObjectEditorFlowAction.observe(viewLifecycleOwner) { event ->
            when (event?.contentIfNotHandled) {
                is ObjectEditorFlowAction.CreateEffect -> {
                    (requireActivity() as? OnObjectEffectEditorActionHandler)?.handleAddObjectEffect(
                        effectType = effectType.kotlin,
                        effect = null
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * The minimum duration is converted from milliseconds to seconds for the message, e.g. 1500 ms
     * is passed as 1.5.
     */
    private fun showEffectError(error: EffectError) {
        val message = when (error) {
            is EffectError.InvalidDurationError -> getString(
                R.string.error_invalid_duration_object_effect,
                viewModel.objectEditorConfig.objectEffectMinDurationMs / 1000f
            )
            is EffectError.NoSpaceError -> getString(R.string.error_no_space)
            else -> ""
        }
        requireView().findViewById<CoordinatorLayout>(R.id.effectEditorParentView)
            .showSnackbar(message)
    }

    /**
     * initEffectData is set before the view exists so it is in place when prepare runs; the uuid
     * is null when newInstance received no effect.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.initEffectData =
            ObjectEffectEditorViewModel.ObjectEffectData(
                uuid = requireArguments().getParcelable(EXTRA_EFFECT_UUID),
                type = effectType
            )
        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    /**
     * The player is prepared with the surface holder before the views are initialized and
     * observers attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.prepare(
            surfaceHolder = requireView().findViewById<SurfaceView>(R.id.timelineEffectEditorSurfaceView).holder,
            videoRanges = videoRanges.data.toList()
        )
        initView()
        observeData()
        // The board size is only known once the view has been laid out
        view.doOnLayout {
            viewModel.objectEffectAreaSize =
                requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView).run {
                    Size(this.width, this.height)
                }
        }
    }

    /**
     * Playback work is stopped whenever the fragment leaves the started state, not only on
     * destroy.
     */
    override fun onStop() {
        super.onStop()
        viewModel.stop()
    }

    override fun onStickerEffectAdded(params: StickerEffectCreationParams) {
        viewModel.putStickerEffect(params)
    }

    /**
     * The surface holder is detached from the player before the view model's resources are
     * released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearPlayerSurfaceHolder(requireView().findViewById<SurfaceView>(R.id.timelineEffectEditorSurfaceView).holder)
        viewModel.release()
    }

    override fun onTextEditorEffectAdded(bitmap: Bitmap, appearanceParams: TextOnVideoAppearanceParams, defaultScale: Float) {
        viewModel.putTextEffect(bitmap, appearanceParams, defaultScale)
    }

    override fun onTextEditorEffectChanged(effect: ObjectEffect.TextEffect) {
        viewModel.updateTextEffect(effect)
    }

    override fun onTextEditorEffectRemoved(effect: ObjectEffect.TextEffect) {
        viewModel.deleteEffect(effect)
    }

    /**
     * Ends the text editor flow by showing the board again, pairing with the showBoard(false)
     * calls made before the text editor opens.
     */
    override fun onTextEditorDone() {
        resetState()
    }

    override fun resetState() {
        showBoard(true)
    }

    /**
     * The context is held weakly and the dialog uses the child fragment manager; confirming
     * discards changes and then pops the editor.
     */
    private fun showExitConfirmationDialog() {
        viewModel.confirmationDialogProvider.show(
            contextRef = WeakReference(requireContext()),
            fragmentManager = childFragmentManager,
            alertType = EditorAlertType.RESET_EFFECTS,
            doOnPositive = {
                viewModel.discardChanges()
                closeObjectEditor()
            }
        )
    }

    /**
     * INVISIBLE rather than GONE keeps the board's laid-out size, so the area size recorded after
     * layout stays valid while it is hidden.
     */
    fun showBoard(isShow: Boolean) {
        requireView().findViewById<BoardView>(R.id.timelineEffectEditorBoardView)
            .visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    companion object {

        const val TAG = "ObjectEffectEditorFragment"

        const val EXTRA_VIDEO_RANGES = "EXTRA_VIDEO_RANGES"
        const val EXTRA_EFFECT_UUID = "EXTRA_EFFECT_UUID"
        const val EXTRA_EFFECT_TYPE = "EXTRA_EFFECT_TYPE"

        /**
         * A null effect yields a null uuid, which onAttach passes to the view model as a new
         * effect rather than an existing one. The KClass is stored as its Java Class so the Bundle
         * can hold it as Serializable.
         */
        @JvmStatic
        fun newInstance(
            videoRanges: VideoRangeList,
            effect: ObjectEffect?,
            effectType: KClass<out ObjectEffect>
        ): ObjectEffectEditorFragment = ObjectEffectEditorFragment().apply {
            val uuid = effect?.uuid
            arguments = bundleOf(
                EXTRA_VIDEO_RANGES to videoRanges,
                EXTRA_EFFECT_UUID to uuid,
                EXTRA_EFFECT_TYPE to effectType.java
            )
        }
    }
}
