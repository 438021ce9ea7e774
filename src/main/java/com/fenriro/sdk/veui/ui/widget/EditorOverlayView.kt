/*
 * Hosts the video editor's overlay. It inflates one layout and drives the playback surface,
 * drawing board, effects timeline, effect lists and navigation buttons through a single integer
 * view state. Button handlers move that state through setState, which first runs the exit
 * animation for the old state and then the enter step for the new one, while the owner hears about
 * each action through Callback. Subviews are looked up by id on each call, apart from three lazily
 * built view groups. One lastTimeClicked timestamp throttles button clicks and touch interception,
 * and an animation flag keeps taps outside the color panel from ending editing while the panel
 * moves.
 */
package com.fenriro.sdk.veui.ui.widget

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.veui.R
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.whenStateAtLeast
import com.fenriro.sdk.core.gl.GlViewport
import com.fenriro.sdk.core.ui.CheckableArEffectsAdapter
import com.fenriro.sdk.core.ui.ClickInterval
import com.fenriro.sdk.core.ui.ClickIntervalProvider
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.core.ui.ext.animateAlpha
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.shiftToBottomAnimator
import com.fenriro.sdk.core.ui.ext.shiftToTopAnimator
import com.fenriro.sdk.core.ui.ext.translateYAnimator
import com.fenriro.sdk.core.ui.widget.TitledImageView
import com.fenriro.sdk.core.ui.widget.WaitDialogView
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.domain.TimeLineEntryPosition
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ext.scaleAnimator
import com.fenriro.sdk.veui.ui.ActionableEffectsAdapter
import com.fenriro.sdk.veui.ui.EffectsData
import com.fenriro.sdk.veui.ui.PlaybackControllerView

import java.util.Stack

/**
 * Construction order matters. The layout is inflated first, then the styled attributes are read,
 * then the init helpers wire listeners. Every findViewById in this class therefore assumes
 * view_editor_overlay is already inflated into this RelativeLayout.
 */
internal class EditorOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Back icon. Set by xml attribute
     */
    @DrawableRes
    private val iconBack: Int

    /**
     * Close icon. Set by xml attribute
     */
    @DrawableRes
    private val iconClose: Int

    /**
     * Trim icon. Set by xml attribute
     */
    @DrawableRes
    private val iconTrim: Int

    /**
     * Close button state
     */
    var closeButtonState = EditorCloseButtonState.NORMAL
        private set

    /**
     * Current screen mode, one of the companion constants. Only setState assigns it, and it starts
     * as NORMAL, which init applies through invalidateViewState.
     */
    @ViewState
    var viewState: Int = NORMAL
        private set

    /**
     * Holds the running fade of editorOptionViews so that animateControls can cancel it before
     * starting the opposite fade. It stays null until the first transition into or out of the text
     * editor or board state.
     */
    private var controlsAnimatorSet: AnimatorSet? = null
    /**
     * Elapsed-realtime millis of the last click accepted by handleOneActionPerInterval. It starts
     * at zero, so the first click passes once the device's realtime clock exceeds the interval.
     * onInterceptTouchEvent reads it as well.
     */
    private var lastTimeClicked = 0L
    /**
     * Adapter of the horizontal LUT list. initColorEffectsView attaches it to its RecyclerView,
     * and setColorEffects fills it.
     */
    private val colorEffectsAdapter =
        CheckableArEffectsAdapter(effectLayoutId = R.layout.item_editor_lut)
    /**
     * Adapter of the list shared by the visual, time and mask panels. It is cleared at the start
     * of every expand animation and refilled by setEffects.
     */
    private val visualEffectsAdapter = ActionableEffectsAdapter()
    /**
     * Receives every user action. All calls go through a safe call, so with a null callback the
     * local state changes still happen but nothing is reported.
     */
    var callback: Callback? = null
    /**
     * Minimum gap between accepted throttled clicks, and the window in which touches are
     * intercepted after one.
     */
    private var actionClickInterval: ClickInterval = ClickIntervalProvider.obtainInterval()

    /**
     * Views faded by showActions when an effect panel opens or closes. The set is mutable because
     * invalidateTrimButton adds the trim button in the DRAFTS state. Lazy without synchronization,
     * so the first access has to come after inflation, on the UI thread.
     */
    private val actionViews: MutableSet<View> by lazy(mode = LazyThreadSafetyMode.NONE) {
        mutableSetOf<View>(
            findViewById<EditorActionsView>(R.id.editorActionsView),
            findViewById<AppCompatImageView>(R.id.editorBackView),
        )
    }

    /**
     * Views faded by animateControls for the text editor and board states, and toggled directly by
     * showEditorOptions. It starts with the same two views as actionViews but is a separate set,
     * and invalidateTrimButton extends both.
     */
    private val editorOptionViews: MutableSet<View> by lazy(mode = LazyThreadSafetyMode.NONE) {
        mutableSetOf<View>(
            findViewById<AppCompatImageView>(R.id.editorBackView),
            findViewById<EditorActionsView>(R.id.editorActionsView)
        )
    }

    /**
     * The eleven views whose clickability is switched off during panel slides. The interactions
     * button and the config buttons are not listed, so they keep their clickability throughout.
     */
    private val navigationButtonViews: List<View> by lazy(mode = LazyThreadSafetyMode.NONE) {
        listOf(
            findViewById<TitledImageView>(R.id.editorVisualEffectsBtn),
            findViewById<TitledImageView>(R.id.editorMaskEffectsBtn),
            findViewById<TitledImageView>(R.id.editorTimeEffectsBtn),
            findViewById<TitledImageView>(R.id.editorLutsEffectsBtn),
            findViewById<TitledImageView>(R.id.editorMusicBtn),
            findViewById<TextView>(R.id.editorNextButton),
            findViewById<TitledImageView>(R.id.editorStickersBtn),
            findViewById<TitledImageView>(R.id.editorTextBtn),
            findViewById<AppCompatImageView>(R.id.editorBackView),
            findViewById<TitledImageView>(R.id.editorTrimBtn),
            findViewById<TitledImageView>(R.id.editorPixelateEffectsBtn),
        )
    }

    /**
     * Reused by onTouchEvent to hold the color panel's hit rect, so each touch avoids allocating a
     * Rect.
     */
    private val utilRect = Rect()

    /**
     * Set from outside while an effect is being applied. While it is true, cancel and done are
     * ignored and the effects list refuses horizontal scrolling.
     */
    var isEffectApplying = false

    /**
     * Pass-through to the board view's action callback; nothing is stored in this class.
     */
    var boardCallback: BoardView.OnActionCallback?
        get() = findViewById<BoardView>(R.id.editorBoardView).onActionCallback
        set(value) {
            findViewById<BoardView>(R.id.editorBoardView).onActionCallback = value
        }

    /**
     * Pass-through to the board view's viewport, read and written on each access.
     */
    var screenViewport: GlViewport?
        get() = findViewById<BoardView>(R.id.editorBoardView).screenViewport
        set(value) {
            findViewById<BoardView>(R.id.editorBoardView).screenViewport = value
        }

    /**
     * Exposes the holder of the playback SurfaceView, looked up again on each read.
     */
    val surfaceHolder: SurfaceHolder
        get() = findViewById<SurfaceView>(R.id.editorSurfaceView).holder

    /**
     * Handed to every expand and collapse animation of the effect panels. The default records the
     * flag that isAnimationInProgress returns. Because that flag is private, assigning another
     * lambda stops those updates.
     */
    var animationInProgressCallback: ((Boolean) -> Unit) = { inProgress ->
        animationInProgress = inProgress
    }

    /**
     * Read by onTouchEvent so that a tap outside the color panel does not finish editing while a
     * panel is moving.
     */
    private var animationInProgress = false

    fun isAnimationInProgress(): Boolean = animationInProgress

    init {
        // Inflates into this view, so every findViewById below resolves against the overlay
        // layout. It must run before any other init step.
        context.layoutInflater.inflate(R.layout.view_editor_overlay, this)

        // The three icon fields are vals and get their only assignment here, before
        // initTopActionViews reads them. ic_default is used when an attribute is missing.
        with(context.obtainStyledAttributes(attrs, R.styleable.EditorOverlayView)) {
            iconBack = getResourceId(R.styleable.EditorOverlayView_editor_icon_back, R.drawable.ic_default)
            iconClose = getResourceId(R.styleable.EditorOverlayView_editor_icon_close, R.drawable.ic_default)
            iconTrim = getResourceId(R.styleable.EditorOverlayView_editor_icon_trim, R.drawable.ic_default)

            // Optional fade gradients over the top and bottom edges
            getResourceId(R.styleable.EditorOverlayView_editor_gradient_top, 0)
                .also { res ->
                    if (res != 0) {
                        // Only a nonzero resource shows the gradient. With 0, the view keeps
                        // whatever visibility the layout gives it.
                        findViewById<AppCompatImageView>(R.id.editorTopFadeGradient)
                            .apply {
                                setImageResource(res)
                                visibility = View.VISIBLE
                            }
                    }
                }

            getResourceId(R.styleable.EditorOverlayView_editor_gradient_bottom, 0)
                .also { res ->
                    if (res != 0) {
                        findViewById<AppCompatImageView>(R.id.editorBottomFadeGradient)
                            .apply {
                                setImageResource(res)
                                visibility = View.VISIBLE
                            }
                    }
                }

            // TypedArray.getDrawable returns null when the attribute is absent. Both effect
            // parents then get a null background, replacing any background set in the layout.
            getDrawable(R.styleable.EditorOverlayView_editor_effects_parent_view_background)
                .also { background ->
                    findViewById<ConstraintLayout>(R.id.editorVisualAndTimeEffectsParentView)
                        .background = background
                    findViewById<LinearLayout>(R.id.editorColorEffectsParentView)
                        .background = background
                }
            // Releases the TypedArray after the last read; no attribute may be read from it after
            // this.
            recycle()
        }

        // Playback callbacks and top buttons are wired first, then lists and button handlers.
        // invalidateViewState comes last, so NORMAL is applied only once everything is connected.
        initEffectsPlaybackView()
        initTopActionViews()
        initColorEffectsView()
        initActionViews()
        initVisualAndTimeEffectsViews()
        invalidateViewState()

        // Goes through the override below, which registers an empty DecoratorClickListener.
        // Setting a click listener makes a view clickable, so touches that no child takes are
        // consumed by the overlay.
        setOnClickListener(null)
    }

//    ----------------------------------------------------------------------------------------------
//    Public methods
//    ----------------------------------------------------------------------------------------------

    val videoEffectsHistory
        get() = findViewById<TimeLineEditorView>(
            R.id.editorTimeLineView
        )
            .getEffectsHistory()

    fun isNormalState(): Boolean {
        return viewState == NORMAL
    }

    /**
     * Mask counts here because visual, time and mask all use the same timeline panel.
     */
    fun isVisualOrTimeEffectsState(): Boolean {
        return viewState == SHOW_VISUAL_EFFECTS || viewState == SHOW_TIME_EFFECTS || viewState == SHOW_MASK_EFFECTS
    }

    fun isColorState(): Boolean {
        return viewState == SHOW_COLOR_EFFECTS
    }

    fun isTextEditorState(): Boolean {
        return viewState == SHOW_TEXT_EDITOR
    }

    /**
     * Changes only isClickable, not isEnabled, so the buttons keep their normal look while a panel
     * slides.
     */
    private fun enableClicksOnNavigationButtons(enabled: Boolean) {
        navigationButtonViews.forEach { it.isClickable = enabled }
    }

    fun allowBoardGestures(allow: Boolean) {
        findViewById<BoardView>(R.id.editorBoardView).isGesturesEnabled = allow
    }

    /**
     * The interactions button also enters this state, so text and interactions hide the board and
     * fade the controls in the same way.
     */
    fun onShowTextEditor() {
        setState(SHOW_TEXT_EDITOR)
    }

    fun onShowBoard(show: Boolean) {
        setState(if (show) SHOW_BOARD else NORMAL)
    }

    /**
     * Forwards only while the timeline panel is shown (visual, time or mask). In any other state
     * the call is logged and dropped.
     */
    fun startEffect(colorInt: Int) {
        if (viewState == SHOW_VISUAL_EFFECTS || viewState == SHOW_TIME_EFFECTS || viewState == SHOW_MASK_EFFECTS) {
            findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
                .startEffect(colorInt)
        } else {
            Log.e(TAG, "Wrong view state ($viewState) to apply timeline effect")
        }
    }

    /**
     * Same state guard as startEffect; newPosition reaches the timeline unchanged.
     */
    fun updateEffect(newPosition: Int) {
        if (viewState == SHOW_VISUAL_EFFECTS || viewState == SHOW_TIME_EFFECTS || viewState == SHOW_MASK_EFFECTS) {
            findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
                .updateEffect(newPosition)
        } else {
            Log.e(TAG, "Wrong view state ($viewState) to apply timeline effect")
        }
    }

    /**
     * Same state guard; it ends the effect that startEffect began on the timeline.
     */
    fun stopEffect() {
        if (viewState == SHOW_VISUAL_EFFECTS || viewState == SHOW_TIME_EFFECTS || viewState == SHOW_MASK_EFFECTS) {
            findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
                .stopEffect()
        } else {
            Log.e(TAG, "Wrong view state ($viewState) to apply timeline effect")
        }
    }

    /**
     * Silent no-op outside the timeline states, unlike the three methods above, which log.
     */
    fun removeLastOverlay() {
        if (viewState == SHOW_VISUAL_EFFECTS || viewState == SHOW_TIME_EFFECTS || viewState == SHOW_MASK_EFFECTS) {
            findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
                .removeLastOverlay()
        }
    }

    /**
     * For the four effect panels, this reports onCancel with the same id used when the panel was
     * opened, then returns to NORMAL. Text editor, board and NORMAL go straight to NORMAL. The
     * early return never fires, because each of those four states maps to an id.
     */
    fun reset() {
        if (viewState != NORMAL && viewState != SHOW_TEXT_EDITOR && viewState != SHOW_BOARD) {
            val effectTypeId = findEffectTypeIdByViewState() ?: return
            callback?.onCancel(effectTypeId)
        }
        setState(NORMAL)
    }


//    ----------------------------------------------------------------------------------------------
//    Boolean states (active, visible)
//    ----------------------------------------------------------------------------------------------

    fun setSupportsPixelateEffects(flag: Boolean) {
        // Each of these setters passes its flag to EditorActionsView unchanged; this class keeps
        // no copy of it.
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsPixelateEffects(flag)
        }
    }


    fun setSupportsColorEffects(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsColorEffects(flag)
        }
    }

    fun setSupportsVisualEffects(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsVisualEffects(flag)
        }
    }

    fun setSupportsTimeEffects(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsTimeEffects(flag)
        }
    }

    fun setSupportsMaskEffects(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsMaskEffects(flag)
        }
    }

    fun setSupportsMusicMixer(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsMusicMixer(flag)
        }
    }

    fun setSupportsStickersInteractions(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsStickers(flag)
        }
    }

    fun setSupportsTextOnVideo(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsTextOnVideo(flag)
        }
    }

    fun setSupportsInteractions(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsInteractions(flag)
        }
    }

    fun setSupportsConfigView(flag: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setSupportsConfigView(flag)
        }
    }

    /**
     * The applied flags are forwarded the same way. setPixelateApplied maps to
     * setPixelateEffectsApplied.
     */
    fun setColorEffectsApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setColorEffectsApplied(applied)
        }
    }

    fun setVisualEffectsApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setVisualEffectsApplied(applied)
        }
    }

    fun setMaskEffectsApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setMaskEffectsApplied(applied)
        }
    }

    fun setPixelateApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setPixelateEffectsApplied(applied)
        }
    }

    fun setTimeEffectsApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setTimeEffectsApplied(applied)
        }
    }

    fun setMusicApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setMusicApplied(applied)
        }
    }

    fun setStickerApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setStickerApplied(applied)
        }
    }

    fun setTextApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setTextApplied(applied)
        }
    }

    fun setInteractionEffectApplied(applied: Boolean) {
        with(findViewById<EditorActionsView>(R.id.editorActionsView)) {
            setInteractionEffectApplied(applied)
        }
    }

    /**
     * Forwards to the playback control shown with the effect panels; this view does not play
     * anything itself.
     */
    fun changePlayState(playing: Boolean) {
        findViewById<PlaybackControllerView>(R.id.editorEffectsPlaybackView)
            .play(playing)
    }

    fun setObjectEffects(effects: Set<ObjectEffect>) {
        findViewById<BoardView>(R.id.editorBoardView).setEffects(effects)
    }

    /**
     * One loader is shared by the board and both effect adapters.
     */
    fun setImageLoader(imageLoader: ImageLoader) {
        with(findViewById<BoardView>(R.id.editorBoardView)) {
            setImageLoader(imageLoader)
        }
        colorEffectsAdapter.setImageLoader(imageLoader)
        visualEffectsAdapter.imageLoader = imageLoader
    }

    /**
     * INVISIBLE rather than GONE keeps the undo button's space, so the views laid out around it do
     * not move.
     */
    fun showUndo(show: Boolean) {
        findViewById<TextView>(R.id.editorEffectUndoBtn).visibility =
            if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The text-editor state takes priority: while it is active, the board stays GONE even when
     * show is true.
     */
    fun showBoard(show: Boolean) {
        with(findViewById<BoardView>(R.id.editorBoardView)) {
            visibility = if (show && viewState != SHOW_TEXT_EDITOR) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * The text is set only when showing; state is ignored when hiding.
     */
    fun showWaitDialog(show: Boolean, state: EditorWaitDialogState) {
        with(findViewById<WaitDialogView>(R.id.editorWaitDialog)) {
            visibility = if (show) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (show) {
                val text = when (state) {
                    EditorWaitDialogState.SAVING -> R.string.alert_saving
                    EditorWaitDialogState.LOADING -> R.string.alert_loading
                }
                setText(text)
            }
        }
    }

    /**
     * Within actionClickInterval after an accepted click, every event is intercepted, so children
     * get nothing and this view's onTouchEvent receives the events. Example: with a 500 ms
     * interval and a click at 10000, an event at 10300 is intercepted, one at 10500 is still
     * intercepted because the test is strict, and one at 10600 reaches the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val dt: Long = SystemClock.elapsedRealtime() - lastTimeClicked
        return if (dt > actionClickInterval.milliseconds) {
            super.onInterceptTouchEvent(ev)
        } else {
            true
        }
    }

    /**
     * In the color state, a touch outside the color panel's hit rect finishes editing and is
     * consumed. Inside the rect, or while a panel animation runs, normal handling applies. Once
     * doneEffectEditing has returned to NORMAL, the later events of the same gesture fall through.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isColorState() && !isAnimationInProgress()) {
            findViewById<LinearLayout>(R.id.editorColorEffectsParentView)
                .getHitRect(utilRect)
            if (!utilRect.contains(event.x.toInt(), event.y.toInt())) {
                doneEffectEditing()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Wraps the given listener instead of installing it directly. The platform always holds a
     * DecoratorClickListener, so passing null still leaves the overlay clickable.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        with(DecoratorClickListener()) {
            outerClickListener = listener
            super.setOnClickListener(this)
        }
    }

//    ----------------------------------------------------------------------------------------------
//    Public setters
//    ----------------------------------------------------------------------------------------------

    fun setThumbs(thumbs: List<Bitmap>) {
        findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
            .setThumbs(thumbs)
    }

    fun setDuration(duration: Int) {
        findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
            .setDuration(duration)
    }

    /**
     * The stack is handed to the timeline as is, and videoEffectsHistory reads it back from there.
     */
    fun setEffectsHistory(history: Stack<ArrayList<TimeLineEntryPosition>>) {
        findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
            .setEffectsHistory(history)
    }

    /**
     * The board always gets the position, widened to Long. The timeline gets it only while its
     * panel is shown.
     */
    fun setProgressPosition(position: Int) {
        findViewById<BoardView>(R.id.editorBoardView).setPosition(position.toLong())
        if (viewState == SHOW_VISUAL_EFFECTS || viewState == SHOW_TIME_EFFECTS || viewState == SHOW_MASK_EFFECTS) {
            findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
                .setProgressPosition(position)
        }
    }

    /**
     * Sets icon for close button
     */
    fun setCloseButtonState(state: EditorCloseButtonState) {
        // Icons and trim visibility are updated together. DRAFTS shows the close icon and the trim
        // button; NORMAL shows the back icon and removes trim from the layout.
        closeButtonState = state
        invalidateBackButton()
        invalidateTrimButton()
    }

    /**
     * After the adapter commits the new list, the scroll to the checked item runs through
     * whenStateAtLeast(CREATED). scrollToFirstEnabled is false here, so a checked item at index 0
     * does not trigger a scroll.
     */
    fun setColorEffects(newEffects: List<CheckableArEffect>) {
        colorEffectsAdapter.submitList(newEffects) {
            whenStateAtLeast(Lifecycle.State.CREATED) {
                scrollColorEffectsToChecked(scrollToFirstEnabled = false)
            }
        }
    }

    /**
     * Runs the exit step for the old state, then stores newState and runs its enter step. Both
     * steps run even when newState equals viewState, so the same panel collapses and expands
     * again.
     */
    fun setState(newState: Int) {

        when (viewState) {
            SHOW_MASK_EFFECTS,
            SHOW_VISUAL_EFFECTS,
            SHOW_TIME_EFFECTS -> {
                animateCollapseVisualEffects()
            }
            SHOW_COLOR_EFFECTS -> {
                animateCollapseColorEffects()
            }
            // Leaving the text editor shows the board again, which invalidateViewState hid on
            // entry.
            SHOW_TEXT_EDITOR -> {
                animateControls(show = true)
                findViewById<BoardView>(R.id.editorBoardView)
                    .visibility = VISIBLE
            }
            SHOW_BOARD -> {
                animateControls(show = true)
            }
            NORMAL -> {
            }
        }
        viewState = newState
        invalidateViewState()
    }

    /**
     * Scrolls to the start only after the new list is committed, and only when the list is
     * non-empty and scrollToFirst is set.
     */
    fun setEffects(effectsData: EffectsData) {
        visualEffectsAdapter.submitList(effectsData.effects) {
            if (effectsData.scrollToFirst && effectsData.effects.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.editorVisualAndTimeEffectsRv)
                    .scrollToPosition(0)
            }
        }
    }

    fun setConfig(config: String) {
        findViewById<TextView>(R.id.editorConfigViewerText).text = config
    }

    fun setActionEffectCallback(callback: ActionableViewCallback) {
        visualEffectsAdapter.effectCallback = callback
    }

    fun setThumbsMeta(meta: ThumbCollectorThread.ResultVideoThumbsMeta) {
        findViewById<TimeLineEditorView>(R.id.editorTimeLineView)
            .setThumbsMeta(meta)
    }


//    ----------------------------------------------------------------------------------------------
//    Methods that start with "on"
//    ----------------------------------------------------------------------------------------------

    private fun onVisualOrTimeEffects() {
        // Visual, time and mask share one expand animation; they differ only in the id sent to
        // onOpenEffects.
        animateExpandVisualEffects()
    }

    /**
     * Both sets hold the back button and the actions view. The options are made visible at once,
     * while showActions fades the action views to full alpha.
     */
    private fun onNormalState() {
        showActions(show = true)
        showEditorOptions(show = true)
    }

    /**
     * Moves the color panel down by its own height before animating, so the shift starts from
     * below. The visual panel is hidden, keeping only one panel on screen.
     */
    private fun onShowColorEffects() {
        with(findViewById<LinearLayout>(R.id.editorColorEffectsParentView)) {
            translationY = height.toFloat()
        }
        animateExpandColorEffects()
        findViewById<View>(R.id.editorVisualAndTimeEffectsParentView).visibility = INVISIBLE
    }

//    ----------------------------------------------------------------------------------------------
//    Private methods
//    ----------------------------------------------------------------------------------------------

    private fun isLastTimeClickGreaterInterval(): Boolean {
        // The comparison is strict: a click exactly one interval after the last accepted one is
        // still rejected.
        val dt: Long = SystemClock.elapsedRealtime() - lastTimeClicked
        return dt > actionClickInterval.milliseconds
    }

    /**
     * Takes the index of the first checked effect, or -1 when none is checked. It scrolls for any
     * index above 0, and for index 0 only when scrollToFirstEnabled is true; -1 never scrolls.
     * Example: a checked item at 3 scrolls to 3, while one at 0 is scrolled to only from the LUTs
     * button, which uses the default true.
     */
    private fun scrollColorEffectsToChecked(scrollToFirstEnabled: Boolean = true) {
        val colorEffects = colorEffectsAdapter.currentList
        val selectedPosition = if (colorEffects
                .find(CheckableArEffect::checked)
            != null
        ) {
            colorEffects.indexOf(colorEffects.first(CheckableArEffect::checked))
        } else {
            -1
        }

        with(findViewById<RecyclerView>(R.id.editorColorEffectsRv)) {
            if (selectedPosition > 0 || (selectedPosition == 0 && scrollToFirstEnabled)) {
                scrollToPosition(selectedPosition)
            }
        }
    }

    /**
     * Ignored while an effect is being applied. Otherwise it only asks the owner to confirm; the
     * view state is not changed here.
     */
    private fun cancelEffectEditing() {
        if (isEffectApplying) return
        callback?.onConfirmCancelVisualOrTimeEffects()
    }

    /**
     * Ignored while an effect is being applied. Outside the effect states the id is null and
     * nothing happens. Otherwise onDone gets the same id used when the panel opened, and then the
     * view returns to NORMAL.
     */
    private fun doneEffectEditing() {
        if (isEffectApplying) return
        findEffectTypeIdByViewState()?.let { effectTypeId ->
            callback?.onDone(effectTypeId)
            setState(NORMAL)
        }
    }

    /**
     * Maps each effect-panel state to the id used with onOpenEffects, onDone and onCancel. NORMAL,
     * text editor and board have no id.
     */
    private fun findEffectTypeIdByViewState(): Int? {
        return when (viewState) {
            SHOW_VISUAL_EFFECTS -> 2001
            SHOW_TIME_EFFECTS -> 2002
            SHOW_MASK_EFFECTS -> 1001
            SHOW_COLOR_EFFECTS -> 1000
            else -> null
        }
    }

    /**
     * Replaces any listener already on the view. lastTimeClicked is shared by every button wired
     * here, so one accepted click blocks clicks on all the others for the interval and makes
     * onInterceptTouchEvent take touches meanwhile.
     */
    private fun handleOneActionPerInterval(view: View, onClick: (v: View) -> Unit) {
        view.setOnClickListener {
            if (isLastTimeClickGreaterInterval()) {
                lastTimeClicked = SystemClock.elapsedRealtime()
                onClick(it)
            }
        }
    }

    /**
     * Each effect button changes the state before notifying, so the owner is called after the
     * panel animation has started.
     */
    private fun initActionViews() {
        handleOneActionPerInterval(findViewById(R.id.editorVisualEffectsBtn)) {
            setState(SHOW_VISUAL_EFFECTS)
            callback?.onOpenEffects(effectTypeId = 2001)
        }

        handleOneActionPerInterval(findViewById(R.id.editorMaskEffectsBtn)) {
            setState(SHOW_MASK_EFFECTS)
            callback?.onOpenEffects(effectTypeId = 1001)
        }

        handleOneActionPerInterval(findViewById(R.id.editorTimeEffectsBtn)) {
            setState(SHOW_TIME_EFFECTS)
            callback?.onOpenEffects(effectTypeId = 2002)
        }

        handleOneActionPerInterval(findViewById(R.id.editorLutsEffectsBtn)) {
            setState(SHOW_COLOR_EFFECTS)
            callback?.onOpenEffects(effectTypeId = 1000)
            // Runs after the state change. The default argument allows a scroll to index 0 here.
            scrollColorEffectsToChecked()
        }

        handleOneActionPerInterval(findViewById(R.id.editorMusicBtn)) {
            callback?.onEditMusic()
        }

        // isActivated is set once here and is never cleared in this class.
        with(findViewById<TextView>(R.id.editorNextButton)) {
            isActivated = true
            handleOneActionPerInterval(this) {
                callback?.onNext()
            }
        }

        handleOneActionPerInterval(findViewById(R.id.editorStickersBtn)) {
            callback?.onOpenStickers()
        }

        // The config buttons use the core throttled listener instead of
        // handleOneActionPerInterval, so they neither read nor update lastTimeClicked.
        with(findViewById<TextView>(R.id.editorViewConfigBtn)) {
            setOneFirePerIntervalClickListener {
                this@EditorOverlayView.findViewById<View>(R.id.editorConfigViewerParentView)
                    .visibility = View.VISIBLE
            }
        }

        with(findViewById<AppCompatImageView>(R.id.editorConfigViewerCloseView)) {
            setOneFirePerIntervalClickListener {
                this@EditorOverlayView.findViewById<View>(R.id.editorConfigViewerParentView)
                    .visibility = View.GONE
            }
        }

        handleOneActionPerInterval(findViewById(R.id.editorTextBtn)) {
            onShowTextEditor()
            callback?.onOpenText()
        }

        // Interactions reuse the text-editor state, so the board hides and the controls fade just
        // as they do for text.
        handleOneActionPerInterval(findViewById(R.id.editorInteractionsBtn)) {
            onShowTextEditor()
            callback?.onOpenInteractions()
        }

        // Pixelate, like music, stickers and next, changes no state here; only the callback
        // reacts.
        handleOneActionPerInterval(findViewById(R.id.editorPixelateEffectsBtn)) {
            callback?.onOpenPixelate()
        }
    }

    /**
     * itemAnimator is null, so list updates swap items without change animations. The download
     * hooks are left empty; only selection reaches the callback.
     */
    private fun initColorEffectsView() {
        with(findViewById<RecyclerView>(R.id.editorColorEffectsRv)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = colorEffectsAdapter
            itemAnimator = null
        }
        colorEffectsAdapter.setActionCallback(object : CheckableArEffectsAdapter.ActionCallback {
            override fun onEffectSelected(checkableEffect: CheckableArEffect) {
                callback?.onColorEffectChecked(checkableEffect)
            }

            override fun onStartDownloading(
                checkableEffect: CheckableArEffect,
                position: Int
            ) {
            }

            override fun onCancelDownloading(checkableEffect: CheckableArEffect) {
            }
        })
    }

    /**
     * Routes the playback control's cancel to the confirm-cancel path, done to doneEffectEditing,
     * and play toggling to the owner.
     */
    private fun initEffectsPlaybackView() {
        with(object : PlaybackControllerView.Callback {
            override fun cancel() {
                cancelEffectEditing()
            }

            override fun done() {
                doneEffectEditing()
            }

            override fun switchPlayback() {
                callback?.onTogglePlay()
            }
        }) {
            findViewById<PlaybackControllerView>(R.id.editorEffectsPlaybackView)
                .callback = this
        }
    }

    /**
     * The back icon is set before its listener. The trim icon is set once from the attribute, and
     * trim visibility follows closeButtonState, which is still NORMAL during init, so trim starts
     * GONE.
     */
    private fun initTopActionViews() {
        invalidateBackButton()
        with(findViewById<AppCompatImageView>(R.id.editorBackView)) {
            setOneFirePerIntervalClickListener { callback?.onBack() }
        }
        with(findViewById<TitledImageView>(R.id.editorTrimBtn)) {
            setImageResource(iconTrim)
        }
        invalidateTrimButton()
        with(findViewById<TitledImageView>(R.id.editorTrimBtn)) {
            setOneFirePerIntervalClickListener { callback?.onTrimVideo() }
        }
    }

    /**
     * canScrollHorizontally reads isEffectApplying on every call, so the list locks while an
     * effect is applied without replacing the layout manager.
     */
    private fun initVisualAndTimeEffectsViews() {
        with(findViewById<RecyclerView>(R.id.editorVisualAndTimeEffectsRv)) {
            itemAnimator = null
            layoutManager =
                object : LinearLayoutManager(context, HORIZONTAL, false) {
                    override fun canScrollHorizontally(): Boolean {
                        return isEffectApplying.not()
                    }
                }
            adapter = visualEffectsAdapter
        }
        with(findViewById<TimeLineEditorView>(R.id.editorTimeLineView)) {
            actionCallback = (object : TimeLineEditorView.ActionCallback {
                override fun onUserStartTrackingTimeline() {
                    callback?.onStartTrackingTimeline()
                }

                override fun onUserStopTrackingTimeline() {
                    callback?.onStopTrackingTimeline()
                }

                override fun onProgressChanged(progress: Int) {
                    callback?.onTimeLinePositionChanged(progress)
                }

                override fun onLoadThumbs(params: ThumbnailsView.ThumbParams) {
                    callback?.onLoadThumbs(params)
                }

                // The 1.25f fallback applies only when no callback is set, since getThumbAspect
                // returns a non-null Float.
                override fun getThumbAspect(): Float {
                    return callback?.getThumbAspect() ?: 1.25f
                }
            })
        }
        // A plain listener, so undo is not throttled. It notifies the owner first, then drops the
        // last timeline overlay, which happens only in a timeline state.
        with(findViewById<TextView>(R.id.editorEffectUndoBtn)) {
            setOnClickListener {
                callback?.onUndo()
                removeLastOverlay()
            }
        }
    }

    /**
     * closeButtonState picks one icon for both the back button and the config viewer's close
     * button, so the two always match.
     */
    private fun invalidateBackButton() {
        val imageRes = when (closeButtonState) {
            EditorCloseButtonState.DRAFTS -> iconClose
            EditorCloseButtonState.NORMAL -> iconBack
        }
        with(findViewById<AppCompatImageView>(R.id.editorBackView)) {
            setImageResource(imageRes)
        }

        // Config viewer close button uses the same icon
        with(findViewById<AppCompatImageView>(R.id.editorConfigViewerCloseView)) {
            setImageResource(imageRes)
        }
    }

    /**
     * In DRAFTS the trim button joins both fade sets, so it hides and shows with the back button
     * during panels and text editing. The sets ignore duplicates, so repeated calls add it only
     * once.
     */
    private fun invalidateTrimButton() {
        with(findViewById<TitledImageView>(R.id.editorTrimBtn)) {
            visibility = if (closeButtonState == EditorCloseButtonState.DRAFTS) {
                VISIBLE
            } else {
                GONE
            }
        }

        // Trim button follows the visibility of the other controls
        if (closeButtonState == EditorCloseButtonState.DRAFTS) {
            actionViews.add(findViewById<TitledImageView>(R.id.editorTrimBtn))
            editorOptionViews.add(findViewById<TitledImageView>(R.id.editorTrimBtn))
        }
    }

    /**
     * Enter step for the current viewState; it pairs with the exit branches in setState.
     */
    private fun invalidateViewState() {
        when (viewState) {
            NORMAL -> onNormalState()
            SHOW_VISUAL_EFFECTS -> onVisualOrTimeEffects()
            SHOW_TIME_EFFECTS -> onVisualOrTimeEffects()
            SHOW_MASK_EFFECTS -> onVisualOrTimeEffects()
            SHOW_COLOR_EFFECTS -> onShowColorEffects()
            // The board is hidden while text is being edited; setState shows it again on leaving.
            SHOW_TEXT_EDITOR -> {
                findViewById<BoardView>(R.id.editorBoardView)
                    .visibility = View.INVISIBLE
                animateControls(show = false)
            }
            SHOW_BOARD -> animateControls(show = false)
        }
    }

//    ----------------------------------------------------------------------------------------------
//    Animations
//    ----------------------------------------------------------------------------------------------

    private fun animateControls(show: Boolean) {
        // Cancels a fade that is still running, so two opposite fades never act on the same views.
        // Options become VISIBLE before a fade-in and INVISIBLE only after a fade-out completes.
        controlsAnimatorSet?.cancel()
        val toAlpha = if (show) 1.0f else 0.0f
        controlsAnimatorSet = editorOptionViews.animateAlpha(toAlpha).animate(
            onAnimationStart = {
                if (show) {
                    showEditorOptions(true)
                }
            },
            onAnimationEnd = {
                if (!show) {
                    showEditorOptions(false)
                }
            }
        )
    }

    /**
     * 250 ms slide. At the start, board gestures and navigation clicks are switched off; clicks
     * return at the end, while board gestures stay off until the collapse finishes.
     */
    private fun animateExpandColorEffects() {
        val parentView = findViewById<LinearLayout>(R.id.editorColorEffectsParentView)
        arrayOf(parentView.shiftToTopAnimator()).animate(
            250L,
            {
                findViewById<View>(R.id.editorColorEffectsParentView)
                    .visibility = View.VISIBLE
                showActions(show = false)
                allowBoardGestures(allow = false)
                enableClicksOnNavigationButtons(enabled = false)
            },
            {
                enableClicksOnNavigationButtons(enabled = true)
            },
            0L,
            animationInProgressCallback
        )
    }

    /**
     * Shrinks the surface and the board by one scale and moves both by one offset so they sit
     * above the panel. Example: a 2000 px display, back-button top margin 40, panel height 600 and
     * extra margin 20 give a height of 2000-40-600=1360, a scale of 1360/2000=0.68 and an offset
     * of (600-40)/-2+20=-260.
     */
    private fun animateExpandVisualEffects() {
        // When the layout params carry no margins, the safe cast yields null and the margin falls
        // back to 0.
        val topMargin = (findViewById<AppCompatImageView>(R.id.editorBackView)
            .layoutParams as? ViewGroup.MarginLayoutParams)
            ?.topMargin ?: 0
        val effectsParentViewHeight =
            findViewById<ConstraintLayout>(R.id.editorVisualAndTimeEffectsParentView)
                .height
        val timelineExtraMargin =
            context.resources.getDimensionPixelSize(R.dimen.editor_overlay_timeline_extra_margin)
        // Uses the display height, not this view's own height.
        val displayHeight = resources.displayMetrics.heightPixels

        // New surfaceView height
        val resultSurfaceViewHeight = displayHeight - topMargin - effectsParentViewHeight
        val resultScaleFactor = resultSurfaceViewHeight / (displayHeight * 1.0f)
        val sharedTranslationY =
            (effectsParentViewHeight - topMargin) / -2.0f + timelineExtraMargin

        (arrayOf(
            findViewById<SurfaceView>(R.id.editorSurfaceView).scaleAnimator(resultScaleFactor),
            findViewById<SurfaceView>(R.id.editorSurfaceView).translateYAnimator(sharedTranslationY)
        ) + findViewById<BoardView>(R.id.editorBoardView).scaleAnimator(resultScaleFactor)
            + findViewById<BoardView>(R.id.editorBoardView).translateYAnimator(sharedTranslationY)
            + findViewById<ConstraintLayout>(R.id.editorVisualAndTimeEffectsParentView).shiftToTopAnimator()
            ).animate(
                onAnimationStart = {
                    findViewById<View>(R.id.editorVisualAndTimeEffectsParentView)
                        .visibility = View.VISIBLE
                    visualEffectsAdapter.clear()
                    showActions(show = false)
                    allowBoardGestures(allow = false)
                    enableClicksOnNavigationButtons(enabled = false)
                },
                onAnimationEnd = {
                    findViewById<FrameLayout>(R.id.editorSurfaceParentView).requestLayout()
                    findViewById<FrameLayout>(R.id.editorSurfaceParentView).invalidate()
                    enableClicksOnNavigationButtons(enabled = true)
                },
                animationInProgressCallback = animationInProgressCallback
            )
    }

    /**
     * Counterpart of the color expand: action views fade back in at the start, and board gestures
     * return only when the slide ends.
     */
    private fun animateCollapseColorEffects() {
        val parentView = findViewById<LinearLayout>(R.id.editorColorEffectsParentView)
        arrayOf(parentView.shiftToBottomAnimator()).animate(
            250L,
            {
                showActions(show = true)
                enableClicksOnNavigationButtons(enabled = false)
            },
            {
                allowBoardGestures(allow = true)
                enableClicksOnNavigationButtons(enabled = true)
            },
            0L,
            animationInProgressCallback
        )
    }

    /**
     * Restores scale 1 and uses the negated expand offset. With the measurements from the expand
     * example this is (600-40)/2-20=260. Measurements are read again here, so a change in panel
     * height between expand and collapse changes the offset.
     */
    private fun animateCollapseVisualEffects() {
        val topMargin = (findViewById<AppCompatImageView>(R.id.editorBackView)
            .layoutParams as? ViewGroup.MarginLayoutParams)
            ?.topMargin ?: 0
        val effectsParentViewHeight = findViewById<ConstraintLayout>(
            R.id.editorVisualAndTimeEffectsParentView
        ).height
        val timelineExtraMargin =
            context.resources.getDimensionPixelSize(R.dimen.editor_overlay_timeline_extra_margin)

        val sharedTranslationY =
            (effectsParentViewHeight - topMargin) / 2.0f - timelineExtraMargin
        (arrayOf(
            findViewById<SurfaceView>(R.id.editorSurfaceView).scaleAnimator(1.0f),
            findViewById<SurfaceView>(R.id.editorSurfaceView).translateYAnimator(sharedTranslationY)
        ) + findViewById<BoardView>(R.id.editorBoardView).scaleAnimator(1.0f)
            + findViewById<BoardView>(R.id.editorBoardView).translateYAnimator(sharedTranslationY)
            + findViewById<ConstraintLayout>(R.id.editorVisualAndTimeEffectsParentView).shiftToBottomAnimator()
            ).animate(
                onAnimationStart = {
                    showActions(show = true)
                    enableClicksOnNavigationButtons(enabled = false)
                },
                onAnimationEnd = {
                    findViewById<View>(R.id.editorVisualAndTimeEffectsParentView)
                        .visibility = View.INVISIBLE
                    allowBoardGestures(allow = true)
                    enableClicksOnNavigationButtons(enabled = true)
                },
                animationInProgressCallback = animationInProgressCallback
            )
    }

    /**
     * Views become visible before a fade-in, and INVISIBLE, keeping their layout space, after a
     * fade-out.
     */
    private fun showActions(show: Boolean) {
        val toAlpha = if (show) 1.0f else 0.0f
        actionViews.animateAlpha(toAlpha).animate(
            onAnimationStart = {
                if (show) actionViews.forEach { it.visibility = View.VISIBLE }
            },
            onAnimationEnd = {
                if (!show) actionViews.forEach { it.visibility = View.INVISIBLE }
            }
        )
    }

    /**
     * Immediate toggle with no animation; animateControls and onNormalState call it as well.
     */
    fun showEditorOptions(show: Boolean) {
        editorOptionViews.forEach {
            it.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Forwards to outerClickListener when one is set. This wrapper is what gets registered, so the
     * overlay stays clickable even with no outer listener.
     */
    inner class DecoratorClickListener : View.OnClickListener {
        var outerClickListener: View.OnClickListener? = null

        override fun onClick(view: View?) {
            outerClickListener?.onClick(view)
        }
    }

    /**
     * Implemented by the owner of the overlay. The ids passed to onOpenEffects, onDone and
     * onCancel are the ones in findEffectTypeIdByViewState and the matching button handlers.
     */
    interface Callback {
        fun onOpenEffects(effectTypeId: Int)
        fun onOpenText()
        fun onOpenInteractions()
        fun onOpenStickers()
        fun onOpenPixelate()
        fun onEditMusic()
        fun onNext()
        fun onBack()
        fun onDone(effectTypeId: Int)
        fun onCancel(effectTypeId: Int)
        fun onColorEffectChecked(checkableEffect: CheckableArEffect)
        fun onStartTrackingTimeline()
        fun onStopTrackingTimeline()
        fun onTogglePlay()
        fun onTimeLinePositionChanged(position: Int)
        fun onLoadThumbs(params: ThumbnailsView.ThumbParams)
        fun getThumbAspect(): Float
        fun onUndo()
        fun onTrimVideo()
        fun onConfirmCancelVisualOrTimeEffects()
    }

    companion object {
        private const val TAG = "EditorOverlayView"

        /**
         * Source retention: only lint checks viewState values; at runtime the state is a plain
         * Int.
         */
        @IntDef(NORMAL, SHOW_BOARD, SHOW_VISUAL_EFFECTS, SHOW_TIME_EFFECTS, SHOW_COLOR_EFFECTS, SHOW_TEXT_EDITOR, SHOW_MASK_EFFECTS)
        @Retention(AnnotationRetention.SOURCE)
        annotation class ViewState

        /**
         * setState does not validate its argument, so an Int outside these constants matches no
         * branch in setState or invalidateViewState.
         */
        const val NORMAL = 100
        const val SHOW_COLOR_EFFECTS = 101
        const val SHOW_VISUAL_EFFECTS = 102
        const val SHOW_TIME_EFFECTS = 103
        const val SHOW_MASK_EFFECTS = 108
        const val SHOW_TEXT_EDITOR = 106
        const val SHOW_BOARD = 107
    }
}
