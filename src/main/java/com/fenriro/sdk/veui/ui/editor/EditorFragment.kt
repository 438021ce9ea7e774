/*
 * Runs the video editor screen by connecting an EditorOverlayView, with its effect buttons,
 * timeline and board of object effects, to the shared EditorViewModel. User gestures go through
 * callback objects and become view-model calls. LiveData and flow emissions come back as overlay
 * updates. The screen leaves only through OnActionCallback, which is resolved from the parent
 * fragment or the host context when the fragment attaches. onViewCreated configures the overlay,
 * opens the player on the overlay's surface and then subscribes observers, while export start and
 * stop tear that player down and rebuild it through restartView. The isEffectApplying flag mirrors
 * editorApplyingEffect and decides whether stop requests, position updates and effect playback
 * errors touch the effect being applied.
 */
package com.fenriro.sdk.veui.ui.editor

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenriro.sdk.arcloud.data.source.EffectNotFoundException
import com.fenriro.sdk.arcloud.data.source.EffectsServerException
import com.fenriro.sdk.arcloud.data.source.MaskNotFoundException
import com.fenriro.sdk.arcloud.data.source.NotEnoughDiskSpaceException
import com.fenriro.sdk.arcloud.ext.UnpackFileException
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.EffectDrawable
import com.fenriro.sdk.core.effects.SpeedEffectDrawable
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.ext.isNetworkUnavailableError
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.playback.PlaybackError
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.EditorAlertType
import com.fenriro.sdk.veui.domain.EditorArgs
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.InteractionEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.PixelateEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.StickerEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect.TextEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams
import com.fenriro.sdk.veui.ui.OnExportHandler
import com.fenriro.sdk.veui.ui.OnStickerEffectChangeHandler
import com.fenriro.sdk.veui.ui.OnTextEffectChangeHandler
import com.fenriro.sdk.veui.ui.PlayState
import com.fenriro.sdk.veui.ui.editor.EditorViewModel.AppliedEffectsState
import com.fenriro.sdk.veui.ui.editor.EditorViewModel.EditorNextAction
import com.fenriro.sdk.veui.ui.editor.EditorViewModel.WaitingState
import com.fenriro.sdk.veui.ui.widget.ActionableViewCallback
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.EditorCloseButtonState
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.fenriro.sdk.veui.ui.widget.EditorWaitDialogState
import com.fenriro.sdk.veui.ui.widget.ThumbnailsView
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements the export, text-editor and sticker handler interfaces so those flows can report back
 * to the editor; each handler either delegates to the view model or rebuilds the playback view.
 */
class EditorFragment : SdkBaseFragment(), OnExportHandler, OnTextEffectChangeHandler, OnStickerEffectChangeHandler {

    companion object {
        const val TAG = "EditorFragment"
        /**
         * The same key is used to write the arguments in newInstance and to read them in args, so
         * both sides must stay in sync.
         */
        const val EXTRA_EDITOR_ARGS = "EXTRA_EDITOR_ARGS"

        @JvmStatic
        fun newInstance(args: EditorArgs): EditorFragment =
            EditorFragment().apply {
                // The EditorArgs is stored as a Parcelable; args later reads it back and casts it,
                // so any other object under this key would fail with ClassCastException on first
                // access.
                arguments = bundleOf(EXTRA_EDITOR_ARGS to args)
            }
    }

    /**
     * True while editorApplyingEffect holds a non-null uuid; only that observer writes it.
     * onStopEffect, position updates and PlaybackError.Effects handling read it.
     */
    private var isEffectApplying = false
    override val layoutId = R.layout.fragment_editor

    /**
     * sharedViewModel takes the view model from the host activity's scope, so other fragments of
     * the same activity get this same instance.
     */
    internal val viewModel: EditorViewModel by sharedViewModel()
    /**
     * Koin builds the loader with the activity's base context as a parameter; requireActivity
     * means the first access must happen while the fragment is attached.
     */
    private val imageLoader: ImageLoader by inject {
        parametersOf(requireActivity().baseContext)
    }

    /**
     * Lazy without synchronization, so it must be read from one thread only; it throws
     * IllegalArgumentException when no parcelable was stored and ClassCastException when the
     * object is not an EditorArgs.
     */
    private val args: EditorArgs by lazy(LazyThreadSafetyMode.NONE) {
        (requireArguments().getParcelable<Parcelable>(EXTRA_EDITOR_ARGS)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")) as EditorArgs
    }
    /**
     * videoRanges and saveDrafts are read once from args and cached for the fragment's lifetime;
     * later changes to the arguments bundle are not seen.
     */
    internal val videoRanges by lazy(LazyThreadSafetyMode.NONE) { args.videoRanges }
    private val saveDrafts by lazy(LazyThreadSafetyMode.NONE) { args.saveDrafts }

    /**
     * Receives download, start and stop requests from effect buttons in the overlay and turns them
     * into view-model calls.
     */
    private val effectCallback = object : ActionableViewCallback {
        override fun onDownloadEffect(effect: Effect) {
            viewModel.downloadEffect(effect)
        }

        override fun onStartEffect(effect: Effect) {
            // prepareStartEffect acts as a gate: when it returns false nothing starts and no
            // overlay marker is drawn.
            if (!viewModel.prepareStartEffect()) {
                return
            }

            // typeId picks the starter: 1001 goes to startMaskEffect, 2001 to startVisualEffect
            // and 2002 to startTimeEffect. Any other id, including 1000 for colors, yields null,
            // so nothing is applied. Each starter begins the overlay's colored marker before
            // returning its drawable.
            val drawableEffect = when (effect.typeId) {
                1001 -> startMaskEffect(effect)
                2001 -> startVisualEffect(effect)
                2002 -> startTimeEffect(effect)
                else -> null
            }

            // Only a drawable of a supported subtype reaches the view model; a null result was
            // either a missing provider or an unsupported type, which the starter logged.
            drawableEffect?.let {
                viewModel.startApplyingEffect(it)
            }
        }

        override fun onStopEffect(effect: Effect) {
            // Stop is ignored unless the view model has reported that applying started, so a stop
            // without a matching start never calls stopApplyingEffect.
            if (isEffectApplying) {
                viewModel.stopApplyingEffect()
            }
        }
    }

    /**
     * Turns overlay UI events into view-model calls or navigation. actionCallback may be null
     * after detach or when no host implements it, which is why every navigation call uses a safe
     * call.
     */
    private val overlayViewCallback = object : EditorOverlayView.Callback {
        override fun getThumbAspect() = viewModel.getThumbAspect()

        override fun onBack() {
            actionCallback?.onEditorBack()
        }

        override fun onTimeLinePositionChanged(position: Int) {
            viewModel.userSeeksTo(position)
        }

        // Trimming asks for confirmation first; on accept it passes the current ranges and the
        // first CAMERA_TRACK music entry, or null when that list is empty.
        override fun onTrimVideo() = showConfirmationDialogInternal(EditorAlertType.ADJUST_CLIPS, positiveBlock = {
            actionCallback?.onEditorOpenTrimmer(videoRanges, viewModel.getMusicTrackData(MusicEffectType.CAMERA_TRACK).firstOrNull())
        })

        override fun onEditMusic() {
            // saveEffects runs before each hand-off to another editor screen: music, stickers,
            // text, interactions and pixelate.
            viewModel.saveEffects()
            actionCallback?.onEditorHandleMusic(videoRanges)
        }

        override fun onLoadThumbs(params: ThumbnailsView.ThumbParams) = viewModel.loadThumbs(params, videoRanges.data)

        override fun onColorEffectChecked(checkableEffect: CheckableArEffect) = handleCheckedColorEffect(checkableEffect)

        // The view model decides whether export can be skipped and reports the result through the
        // lambda, which forwards it unchanged to onEditorNext.
        override fun onNext() = viewModel.onNext(videoRanges, saveDrafts) { skipExport ->
            actionCallback?.onEditorNext(skipExport)
        }

        override fun onTogglePlay() = viewModel.togglePlay()

        override fun onOpenEffects(effectTypeId: Int) {
            viewModel.prepareEditorEffects(effectTypeId)
        }

        override fun onDone(effectTypeId: Int) {
            // 1000 color, 1001 mask, 2001 visual, 2002 time effects
            if (effectTypeId == 1000 || effectTypeId == 1001 || effectTypeId == 2001 || effectTypeId == 2002) {
                // Only the four effect-type ids hand the overlay's videoEffectsHistory to the view
                // model; any other id skips handleAppliedEffects but still saves and restarts
                // below.
                viewModel.handleAppliedEffects(
                    effectTypeId,
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).videoEffectsHistory
                )
            }
            // Saving and restarting playback happen for every effectTypeId, including ids that
            // skipped handleAppliedEffects.
            viewModel.saveEffects()
            viewModel.restartVideo()
        }

        override fun onCancel(effectTypeId: Int) {
            // 1000 color, 1001 mask, 2001 visual, 2002 time effects
            when (effectTypeId) {
                // Cancelling colors re-applies lastColorEffect by passing checked = false:
                // handleCheckedColorEffect then stores it as the last LUT and calls putLutEffect
                // with it, restoring the color that was active before.
                1000 -> handleCheckedColorEffect(CheckableArEffect(viewModel.lastColorEffect, false, false))
                // Mask, visual and time cancels drop the changes made on the effects screen; any
                // other id only restarts the video.
                1001, 2001, 2002 -> viewModel.cancelAppliedEffects()
            }
            viewModel.restartVideo()
        }

        override fun onConfirmCancelVisualOrTimeEffects() {
            // Asks before resetting only when visual or time changes exist; otherwise the overlay
            // resets at once without a dialog.
            if (viewModel.containsVisualOrTimeEffectChanges()) {
                showConfirmationDialogInternal(EditorAlertType.RESET_EFFECTS, positiveBlock = {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).reset()
                })
            } else {
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).reset()
            }
        }

        override fun onStartTrackingTimeline() = viewModel.userStartedTrackingTimeline()

        override fun onStopTrackingTimeline() = viewModel.userStoppedTrackingTimeline()

        // Undo is handled entirely by the view model; the overlay learns whether undo is still
        // possible through effectsAppliedData.
        override fun onUndo() = viewModel.undoLastEffect()

        override fun onOpenStickers() {
            viewModel.saveEffects()
            handleObjectEffectAction(StickerEffect::class)
        }

        override fun onOpenText() {
            viewModel.saveEffects()
            handleObjectEffectAction(TextEffect::class)
        }

        override fun onOpenInteractions() {
            viewModel.saveEffects()
            actionCallback?.onEditorOpenInteractions()
        }

        override fun onOpenPixelate() {
            viewModel.saveEffects()
            actionCallback?.onEditorOpenPixelate(videoRanges)
        }
    }

    /**
     * Handles taps and drags on object effects in the board: stickers, text, interactions and
     * pixelate areas.
     */
    private val boardActionCallback = object : BoardView.OnActionCallback {

        override fun getVideoSize() = viewModel.preferredVideoSize

        override fun onClick(effect: ObjectEffect?) {
            // Effects are saved before any click is handled. A null effect matches no type check,
            // so it falls through to selectEffect(null).
            viewModel.saveEffects()
            when (effect) {
                is StickerEffect -> handleObjectEffectAction(StickerEffect::class, effect)
                is TextEffect -> {
                    // Text and interaction edits first switch the overlay to its text editor
                    // state, then hand off to the editor that matches the effect.
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).onShowTextEditor()
                    handleObjectEffectAction(TextEffect::class, effect)
                }

                is InteractionEffect -> {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).onShowTextEditor()
                    actionCallback?.onEditorOpenInteractionOnVideo(effect)
                }

                is PixelateEffect -> {
                    actionCallback?.onEditorOpenPixelate(videoRanges, effect)
                }

                else -> viewModel.selectEffect(effect)
            }
        }

        override fun onDelete(effect: ObjectEffect) {
            // Deleting passes true, as onEndAction does, while onMove passes false for each
            // intermediate drag step.
            viewModel.removeObjectEffect(effect, true)
            requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).onShowBoard(false)
            // When the feature provider requires pausing during object edits, playback paused in
            // onStartAction resumes here and in onEndAction.
            if (viewModel.objectEffectEditorFeatureProvider.requirePauseOnObjectEffectEditing) {
                viewModel.playVideo()
            }
        }

        override fun onEndAction(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {
            requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).onShowBoard(false)
            // The final coordinates of a gesture are sent with true after the board is hidden;
            // intermediate positions arrive through onMove with false.
            viewModel.updateObjectEffectCoordinates(effect, coordinatesParams, true)
            if (viewModel.objectEffectEditorFeatureProvider.requirePauseOnObjectEffectEditing) {
                viewModel.playVideo()
            }
        }

        override fun onMove(effect: ObjectEffect, coordinatesParams: ObjectEffectCoordinatesParams) {
            viewModel.updateObjectEffectCoordinates(effect, coordinatesParams, false)
        }

        override fun onStartAction(effect: ObjectEffect) {
            // Shows the board for the gesture, pauses if required, then selects the effect;
            // onEndAction and onDelete hide the board again.
            requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).onShowBoard(true)
            if (viewModel.objectEffectEditorFeatureProvider.requirePauseOnObjectEffectEditing) {
                viewModel.pauseVideo()
            }
            viewModel.selectEffect(effect)
        }
    }

    /**
     * Enabled from creation. When handleBackPressed returns false, the callback disables itself
     * and re-dispatches back, so the activity's next handler or its default behavior runs instead
     * of looping into this callback.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!handleBackPressed()) {
                isEnabled = false
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Host navigation target; set in onAttach and cleared in onDetach.
     */
    private var actionCallback: OnActionCallback? = null

    /**
     * Insets apply to the overlay's direct children except the surface parent, the board and the
     * config viewer container, which are filtered out.
     */
    override val viewsToApplyInsets: Sequence<View>
        get() = requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)
            .children
            .filterNot { (it == requireView().findViewById<FrameLayout>(R.id.editorSurfaceParentView)) || (it == requireView().findViewById<BoardView>(R.id.editorBoardView)) || (it == requireView().findViewById<LinearLayout>(R.id.editorConfigViewerParentView)) }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment takes priority over the host context. If neither implements
        // OnActionCallback, the callback stays null, every navigation call becomes a no-op, and
        // the case is logged with Log.wtf.
        actionCallback = when {
            parentFragment is OnActionCallback -> parentFragment as OnActionCallback
            this.context is OnActionCallback -> this.context as OnActionCallback
            else -> {
                if (this.context == null) Log.wtf(javaClass.simpleName, "Fragment not attached to host")
                else Log.wtf(
                    javaClass.simpleName, "Can not get ${OnActionCallback::class.java.simpleName} callback"
                )
                null
            }
        }

        // Registered with this fragment as lifecycle owner, so the dispatcher calls it only while
        // the fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    /**
     * Returns true when back was consumed. Checks run in priority order: running animation, visual
     * or time effect screen, any other non-normal overlay state, busy saving or loading, session
     * clearing, draft closing. Only the final branch notifies the view model and returns false.
     */
    fun handleBackPressed(): Boolean {
        val overlayView = requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)
        // Back is swallowed while an overlay animation runs, so state is not changed
        // mid-transition.
        if (overlayView.isAnimationInProgress()) {
            return true
        }

        if (overlayView.isVisualOrTimeEffectsState()) {
            overlayViewCallback.onConfirmCancelVisualOrTimeEffects()
        } else if (!overlayView.isNormalState()) {
            overlayView.reset()
        } else if (viewModel.isDraftSaving() || viewModel.isEffectsLoading()) {
            return true
        } else if (viewModel.shouldClearData()) {
            val clearBlock = {
                viewModel.clearCurrentSession()
                actionCallback?.onEditorBack()
            }
            // Clearing asks for RESET_ALL confirmation only when the session has changes; both
            // paths clear the session and then leave through onEditorBack.
            if (viewModel.containsChanges()) {
                showConfirmationDialogInternal(EditorAlertType.RESET_ALL, positiveBlock = { clearBlock() })
            } else {
                clearBlock.invoke()
            }
        } else if (viewModel.shouldCloseDraft()) {
            // closeDraft(true) comes from the dialog's positive choice; false comes from the
            // negative choice and from the no-dialog path. onEditorBack is not called here: it
            // runs from handleWaitingState when DraftClosed arrives.
            val closeDraftBlock = { closeDraft: Boolean -> viewModel.closeDraft(closeDraft) }
            if (viewModel.isDraftsMode() && viewModel.containsDraftChanges()) {
                showBackDialog({ closeDraftBlock(true) }, { closeDraftBlock(false) })
            } else {
                closeDraftBlock.invoke(false)
            }
        } else {
            // The only case where back is not consumed; onBackCallback then disables itself and
            // lets the activity handle the press.
            viewModel.onBack()
            return false
        }

        return true
    }

    override fun resetState() {
        // Resets the overlay only when the fragment is at least started; onTextEditorDone routes
        // through here.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).reset()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Passes the overlay's surface holder to releaseResources while the view is torn down.
        viewModel.releaseResources(requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).surfaceHolder)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so navigation calls arriving after detach do nothing instead of reaching the old
        // host.
        actionCallback = null
        viewModel.onDetach()
    }

    override fun onExportFinished() {
        restartView()
    }

    /**
     * Export takes over playback: the video pauses, the surface is hidden, resources are released
     * with its holder, editor options are hidden and board gestures are blocked. restartView turns
     * each of these back on.
     */
    override fun onExportStarted() {
        viewModel.pauseVideo()
        requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)
            .findViewById<SurfaceView>(R.id.editorSurfaceView).visibility = View.GONE
        viewModel.releaseResources(requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).surfaceHolder)
        requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).showEditorOptions(false)
        requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).allowBoardGestures(false)
    }

    override fun onExportStopped(deniedStoragePermissions: Boolean) {
        // Only a stop caused by denied storage permissions releases resources again; in every case
        // restartView reopens the player and shows the surface.
        if (deniedStoragePermissions) {
            viewModel.releaseResources(requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).surfaceHolder)
        }
        restartView()
    }

    override fun onStart() {
        super.onStart()

        Log.d("VEFragmentsFlow", "EditorFragment - onStart")

        val overlayView = requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)
        // Color and text editor states count as normal for the view model, together with the plain
        // normal state.
        val isNormalState = (overlayView.isNormalState() || overlayView.isColorState() || overlayView.isTextEditorState())
        val isFullRanged = overlayView.viewState == 100
        viewModel.onStart(isNormalState, isFullRanged)

        // The board is shown on every start and hidden again in onStop.
        overlayView.showBoard(true)

        // Applied-effect flags and object effects are subscribed on each start, through
        // viewLifecycleOwner.
        viewModel.appliedEffectsStateData.nonNull().observe(viewLifecycleOwner) { state ->
            handleAppliedEffectsState(state)
        }

        viewModel.objectsEffectsData.nonNull().observe(viewLifecycleOwner) { objects ->
            val overlayView = requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)
            overlayView.setObjectEffects(objects)
        }
    }

    override fun onStop() {
        super.onStop()

        Log.d("VEFragmentsFlow", "EditorFragment - onStop")

        // The view model is told about the stop before the board is hidden and the observers are
        // removed.
        viewModel.onStop()
        requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).showBoard(false)
        viewModel.appliedEffectsStateData.removeObservers(this)
        viewModel.objectsEffectsData.removeObservers(this)
    }

    /**
     * Pushes each flag of AppliedEffectsState to its overlay indicator. All nine are set on every
     * emission, so none keeps a stale value.
     */
    private fun handleAppliedEffectsState(state: AppliedEffectsState) {
        val overlayView = requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)
        overlayView.setColorEffectsApplied(state.containsColor)
        overlayView.setVisualEffectsApplied(state.containsVisual)
        overlayView.setMaskEffectsApplied(state.containsMask)
        overlayView.setTimeEffectsApplied(state.containsTime)
        overlayView.setMusicApplied(state.containsMusic)
        overlayView.setTextApplied(state.containsText)
        overlayView.setStickerApplied(state.containsSticker)
        overlayView.setInteractionEffectApplied(state.containsInteraction)
        overlayView.setPixelateApplied(state.containsPixelate)
    }

    private fun showBackDialog(
        positiveBlock: () -> Unit,
        negativeBlock: () -> Unit
    ) {
        // The back dialog gets the root view and the overlay's back icon view together with both
        // choices.
        viewModel.backDialogProvider.show(
            requireView(),
            requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)
                .findViewById<AppCompatImageView>(R.id.editorBackView),
            positiveBlock,
            negativeBlock
        )
    }

    /**
     * Both blocks default to no-ops, so callers may pass only the branch they need. The context
     * goes in a WeakReference, and the dialog goes through childFragmentManager, which ties it to
     * this fragment.
     */
    private fun showConfirmationDialogInternal(
        alertType: AlertType,
        positiveBlock: () -> Unit = {},
        negativeBlock: () -> Unit = {}
    ) {
        viewModel.confirmationDialogProvider.show(
            WeakReference(requireContext()),
            childFragmentManager,
            alertType,
            doOnPositive = positiveBlock,
            doOnNegative = negativeBlock
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("VEFragmentsFlow", "EditorFragment - onViewCreated")

        // The overlay gets its callbacks and feature flags before onOpen starts the player on its
        // surface and before observers begin feeding it data.
        initOverlay()
        viewModel.onOpen(
            requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).surfaceHolder,
            videoRanges.data
        )

        observeData()

        // If the view already has a valid layout, the board size is read now. Otherwise a one-shot
        // layout listener removes itself on the first pass and reports the size then, so
        // setObjectEffectAreaSize gets measured dimensions instead of 0x0.
        if (view.isLaidOut && !view.isLayoutRequested) {
            viewModel.setObjectEffectAreaSize(Size(requireView().findViewById<BoardView>(R.id.editorBoardView).width, requireView().findViewById<BoardView>(R.id.editorBoardView).height))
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
                    view.removeOnLayoutChangeListener(this)
                    viewModel.setObjectEffectAreaSize(Size(requireView().findViewById<BoardView>(R.id.editorBoardView).width, requireView().findViewById<BoardView>(R.id.editorBoardView).height))
                }
            })
        }
    }

    /**
     * New stickers and text from the editors are added full-ranged through the view model; text
     * additions also pass the rendered bitmap and default scale.
     */
    override fun onStickerEffectAdded(params: StickerEffectCreationParams) {
        viewModel.putFullRangedStickerEffect(params)
    }

    override fun onTextEditorDone() {
        resetState()
    }

    override fun onTextEditorEffectAdded(bitmap: Bitmap, appearanceParams: TextOnVideoAppearanceParams, defaultScale: Float) {
        viewModel.putFullRangedTextEffect(bitmap, appearanceParams, defaultScale)
    }

    override fun onTextEditorEffectChanged(effect: TextEffect) {
        viewModel.changeTextEffect(effect)
    }

    override fun onTextEditorEffectRemoved(effect: TextEffect) {
        viewModel.removeObjectEffect(effect, true)
    }

    /**
     * Compares against the WaitingState instances by identity, and any state not listed is
     * ignored. Saving and loading (or activation) each open a wait dialog of their own kind, and
     * the matching finished state closes it.
     */
    internal fun handleWaitingState(waitingState: WaitingState) {
        when {
            waitingState === WaitingState.DraftSaving ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).showWaitDialog(
                    true,
                    EditorWaitDialogState.SAVING
                )

            waitingState === WaitingState.DraftSaved ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).showWaitDialog(
                    false,
                    EditorWaitDialogState.SAVING
                )

            waitingState === WaitingState.DraftClosed -> {
                // The view model's waiting state is reset before leaving through onEditorBack.
                viewModel.resetWaitingState()
                actionCallback?.onEditorBack()
            }

            waitingState === WaitingState.EffectsLoading || waitingState === WaitingState.EffectActivation ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).showWaitDialog(
                    true,
                    EditorWaitDialogState.LOADING
                )

            waitingState === WaitingState.EffectsLoaded || waitingState === WaitingState.EffectActivated ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).showWaitDialog(
                    false,
                    EditorWaitDialogState.LOADING
                )
        }
    }

    private fun initOverlay() {
        with(requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)) {
            // The close button uses the drafts variant in drafts mode. Every feature flag comes
            // from the view model or its editorConfig, so the overlay shows only the tools those
            // values enable.
            setCloseButtonState(if (viewModel.isDraftsMode()) EditorCloseButtonState.DRAFTS else EditorCloseButtonState.NORMAL)
            callback = overlayViewCallback
            setSupportsConfigView(viewModel.editorConfig.showEditorConfig)
            setConfig(viewModel.formattedConfig)
            setSupportsTimeEffects(viewModel.supportsTimeEffects)
            setSupportsVisualEffects(viewModel.supportsVisualEffects)
            setSupportsMaskEffects(viewModel.supportsMaskEffects)
            setSupportsMusicMixer(viewModel.editorConfig.editorSupportsMusicMixer)
            setSupportsColorEffects(viewModel.editorConfig.editorSupportsColorEffects)
            setSupportsTextOnVideo(viewModel.editorConfig.supportsTextOnVideo)
            setSupportsInteractions(viewModel.editorConfig.editorSupportsInteractionEffects)
            setSupportsStickersInteractions(viewModel.stickerKeyProvider.stickerKey.isNotEmpty())
            setSupportsPixelateEffects(viewModel.supportsPixelateEffects)

            setActionEffectCallback(effectCallback)

            // The board callback and image loader are set last, after the effect action callback.
            boardCallback = boardActionCallback
            setImageLoader(imageLoader)
        }
    }

    private fun observeData() {
        with(viewModel) {
            colorEffectData.nonNull().observe(viewLifecycleOwner) { list ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).setColorEffects(list)
            }

            // Errors are unwrapped through contentIfNotHandled; a null event or a null content
            // shows nothing, and otherwise one snackbar is shown for the exception.
            effectErrorData.observe(viewLifecycleOwner, Observer { event ->
                event?.contentIfNotHandled?.also { exception ->
                    handleEffectErrorData(exception)
                }
            })

            // The overlay shows the playing state for every PlayState except PAUSED and
            // USER_TRACKING_TIMELINE.
            playState.nonNull().observe(viewLifecycleOwner) { state ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).changePlayState(
                    state != PlayState.PAUSED && state != PlayState.USER_TRACKING_TIMELINE
                )
            }

            thumbsMetaData.nonNull().observe(viewLifecycleOwner) { meta ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).setThumbsMeta(
                    meta
                )
            }

            // The waiting-state flow is collected only while the view lifecycle is at least
            // resumed; launchWhenResumed suspends collection when it drops below that.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                waitingState.collect { state -> handleWaitingState(state) }
            }

            // Each position update moves the progress marker, and while an effect is being applied
            // it also extends that effect's overlay to the same position.
            editorPositionUpdateData.nonNull().observe(viewLifecycleOwner) { value ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).setProgressPosition(value)
                if (isEffectApplying) {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).updateEffect(value)
                }
            }

            // A null uuid means nothing is being applied. The overlay's effect is stopped only on
            // the change from applying to null; after that, the fragment flag and the overlay flag
            // follow the uuid.
            editorApplyingEffect.observe(viewLifecycleOwner) { uuid ->
                if (isEffectApplying && uuid == null) {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).stopEffect()
                }
                isEffectApplying = uuid != null
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).isEffectApplying = uuid != null
            }

            editorTotalDurationData.nonNull().observe(viewLifecycleOwner) { duration ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).setDuration(
                    duration
                )
            }

            effectsAppliedData.nonNull().observe(viewLifecycleOwner) { state ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).showUndo(
                    state
                )
            }

            effectsData.nonNull().observe(viewLifecycleOwner) { state ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).setEffects(
                    state
                )
            }
            effectHistoryData.nonNull().observe(viewLifecycleOwner) { state ->
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).setEffectsHistory(
                    state
                )
            }

            // Any unhandled action event shows the not-enough-space snackbar; its content is not
            // inspected.
            actionEventData.nonNull().observe(viewLifecycleOwner) { event ->
                event.contentIfNotHandled?.also {
                    notifyNotEnoughSpace()
                }
            }

            playerExceptionData.nonNull().observe(viewLifecycleOwner, Observer { event ->
                event?.contentIfNotHandled?.also {
                    handlePlayerError(it)
                }
            })

            // When an interaction has just been added, the overlay switches to the text editor
            // state and the host opens the interaction flow, once per event.
            interactionOnVideoJustAdded.nonNull().observe(viewLifecycleOwner) { event ->
                event.contentIfNotHandled?.also {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).onShowTextEditor()
                    actionCallback?.onEditorAddInteractionOnVideo()
                }
            }

            // The overlay's screen viewport follows each non-null value from the view model.
            getScreenViewportData().nonNull().observe(viewLifecycleOwner) { requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).screenViewport = it }

            nextActionData.nonNull().observe(viewLifecycleOwner, Observer { event ->
                event?.contentIfNotHandled?.also {
                    handleNextAction(it)
                }
            })

        }
    }

    private fun handleEffectErrorData(e: Exception) {
        requireView().findViewById<FrameLayout>(R.id.editorParentView).showSnackbar(
            getEffectErrorMessage(e)
        )
    }

    /**
     * ShowDialog forwards its alert type and both blocks to the confirmation dialog, and
     * DoActionNext runs its action at once; any other subtype is ignored.
     */
    private fun handleNextAction(action: EditorNextAction) {
        if (action is EditorNextAction.ShowDialog) {
            with(action) {
                showConfirmationDialogInternal(
                    alertType = alertType,
                    positiveBlock = positiveBlock,
                    negativeBlock = negativeBlock
                )
            }
        } else if (action is EditorNextAction.DoActionNext) {
            action.onActionNext()
        }
    }

    /**
     * effect is null when opened from the toolbar and holds the tapped effect when editing from
     * the board. The fragment is passed weakly together with the current ranges.
     */
    private fun handleObjectEffectAction(effectType: KClass<out ObjectEffect>, effect: ObjectEffect? = null) {
        viewModel.objectEffectEditorFeatureProvider.handleAction(WeakReference(this), effectType, effect, videoRanges)
    }

    /**
     * Returns the drawable only when the provider yields a VisualEffectDrawable, starting the
     * overlay marker in the effect's color first. A null provider or result returns null silently;
     * any other type is logged and returns null.
     */
    private fun startVisualEffect(effect: Effect): EffectDrawable? {
        effect.provider?.provide()?.also { provided ->
            when (provided) {
                is VisualEffectDrawable -> {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).startEffect(
                        getAssignedOverlayColor(effect)
                    )
                    return provided
                }

                else -> Log.w(TAG, "Not supported effect $effect")
            }
        }

        return null
    }

    /**
     * Same flow as startVisualEffect, but only a SpeedEffectDrawable is accepted.
     */
    private fun startTimeEffect(effect: Effect): EffectDrawable? {
        effect.provider?.provide()?.also { provided ->
            when (provided) {
                is SpeedEffectDrawable -> {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).startEffect(
                        getAssignedOverlayColor(effect)
                    )
                    return provided
                }

                else -> Log.w(TAG, "Not supported effect $effect")
            }
        }

        return null
    }

    /**
     * Masks are accepted only as VisualEffectDrawable, exactly like visual effects; only the
     * typeId that routes here differs.
     */
    private fun startMaskEffect(effect: Effect): EffectDrawable? {
        effect.provider?.provide()?.also { provider ->
            when (provider) {
                is VisualEffectDrawable -> {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).startEffect(
                        getAssignedOverlayColor(effect)
                    )
                    return provider
                }

                else -> Log.w(TAG, "Not supported effect $effect")
            }
        }

        return null
    }

    /**
     * colorInt wins when set. Otherwise colorRes is resolved through the context, falling back to
     * transparent when that is also null.
     */
    private fun getAssignedOverlayColor(effect: Effect): Int =
        effect.colorInt ?: ContextCompat.getColor(requireContext(), effect.colorRes ?: R.color.transparent)

    /**
     * The chosen effect is always stored as the last LUT first. checked == false puts its
     * arEffect, and checked == true removes the current LUT; onCancel relies on the false case to
     * restore the previous color.
     */
    private fun handleCheckedColorEffect(checkableEffect: CheckableArEffect) {
        viewModel.setLastLutEffect(checkableEffect)
        if (!checkableEffect.checked) {
            viewModel.putLutEffect(checkableEffect.arEffect)
        } else {
            viewModel.removeLutEffect()
        }
    }

    private fun notifyNotEnoughSpace() {
        requireView().findViewById<FrameLayout>(R.id.editorParentView).showSnackbar(getString(R.string.err_no_space_left))
    }

    /**
     * Init and video errors map to fixed messages. An effect error also removes the last overlay
     * and the applied effect with that id, but only while an effect is being applied.
     */
    private fun handlePlayerError(error: PlaybackError) {
        val errorMessage = when (error) {
            is PlaybackError.Init -> getString(R.string.err_editor_player_initializer)
            is PlaybackError.Video -> getString(R.string.err_playback)
            is PlaybackError.Effects -> {
                if (isEffectApplying) {
                    requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).removeLastOverlay()
                    viewModel.removeAppliedEffect(error.effectId)
                }
                getString(R.string.err_playback)
            }
        }

        requireView().findViewById<FrameLayout>(R.id.editorParentView).showSnackbar(errorMessage)
    }

    /**
     * The first matching branch wins, so a network-unavailable error is reported as such even if
     * it is also one of the listed types. Unpack and effect-not-found share a message, and unknown
     * errors show their own message or a generic text.
     */
    private fun getEffectErrorMessage(exception: Exception): String = when {
        exception.isNetworkUnavailableError() -> getString(R.string.exception_msg_network_unavailable)
        exception is UnpackFileException || exception is EffectNotFoundException -> getString(R.string.exception_msg_mask_is_not_found)
        exception is NotEnoughDiskSpaceException -> getString(R.string.exception_msg_no_space_left)
        exception is MaskNotFoundException -> getString(R.string.exception_msg_mask_is_not_available)
        exception is EffectsServerException -> getString(R.string.exception_msg_server_is_not_available)
        else -> exception.message ?: getString(R.string.exception_msg_unknown_error)
    }

    /**
     * Undoes onExportStarted: it reopens the player on the overlay's surface with the cached
     * ranges, shows the surface, re-enables options and board gestures, then restarts playback.
     */
    private fun restartView() {
        with(viewModel) {
            onReOpen(
                requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView).surfaceHolder,
                videoRanges.data
            )
            requireView().findViewById<EditorOverlayView>(R.id.editorOverlayView)?.apply {
                findViewById<SurfaceView>(R.id.editorSurfaceView).visibility = View.VISIBLE
                showEditorOptions(true)
                allowBoardGestures(true)
            }
            restartVideo()
        }
    }

    /**
     * Navigation contract the host implements; the fragment calls it only through the nullable
     * actionCallback.
     */
    interface OnActionCallback {
        /**
         * trackData is the first camera-track music entry, or null when there is none.
         */
        fun onEditorOpenTrimmer(videoRanges: VideoRangeList, trackData: TrackData?)

        fun onEditorHandleMusic(videoRanges: VideoRangeList)
        fun onEditorOpenInteractionOnVideo(effect: InteractionEffect)
        fun onEditorNext(skipExport: Boolean)
        fun onEditorBack()
        fun onEditorOpenInteractions()
        fun onEditorAddInteractionOnVideo()
        /**
         * effect defaults to null for opening pixelate from the toolbar; board taps pass the
         * tapped PixelateEffect.
         */
        fun onEditorOpenPixelate(videoRanges: VideoRangeList, effect: PixelateEffect? = null)
    }
}
