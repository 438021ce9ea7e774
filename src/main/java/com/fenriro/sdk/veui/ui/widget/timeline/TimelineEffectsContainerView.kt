/*
 * Lays out timed effects as draggable tracks stacked on horizontal timelines, with vertical
 * scrolling, flinging, and dragging to move or resize a track. Callers set timeMsPerPixel, the
 * effect list and the selection. A posted runnable then rebuilds the children from effectsInfo,
 * reusing views matched by uuid, and setEffectParams turns milliseconds into x and width and a
 * timeline index into y. dispatchDraw applies horizontal scrolling by translating the container to
 * the callback's currentPosition, while vertical scrolling uses scrollY. TrackDragTouchCallback
 * turns drag events into live geometry changes and, on release, into a copied effect reported
 * through ActionCallback.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.children

import com.fenriro.android.sdk.ve.timeline.music.widget.DimenAttributeReader
import com.fenriro.sdk.core.ui.ClickInterval
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class TimelineEffectsContainerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {
    /**
     * Selects what a drag changes: EFFECT moves the whole track, LEFT_POINTER resizes it while
     * keeping the right edge, RIGHT_POINTER resizes it while keeping the left edge. It is read
     * from each child through effectDragMode, and a missing value is treated as EFFECT.
     */
    enum class DragMode {
        LEFT_POINTER,
        RIGHT_POINTER,
        EFFECT
    }

    /**
     * Host contract. The view reads positions and limits from it in pixels, except
     * minEffectDurationMs. It pushes horizontal scroll changes, selection, shadow visibility,
     * timeline-count growth and finished edits back through it. Every call site uses a safe call,
     * so a null actionCallback falls back to 0 or false and drops the notifications.
     */
    interface ActionCallback {
        /**
         * Horizontal scroll offset. dispatchDraw sets the container x to its negative on every
         * frame.
         */
        val currentPosition: Int
        /**
         * X of timeline time zero. It is added when placing effects and subtracted when converting
         * positions back to milliseconds.
         */
        val startPosition: Int
        val maxPosition: Int
        val minEffectDurationMs: Long
        val supportsTimePointers: Boolean
        val supportsTimelineCountIncrement: Boolean

        fun changePosition(offset: Int)
        fun changeIncrementCountShadowVisibility(topVisible: Boolean, bottomVisible: Boolean)
        fun changeShadowVisibility(topVisible: Boolean, bottomVisible: Boolean)
        fun switchEffectSelection(effect: TimedEffect?)
        fun incrementTimelineCount(topIncrement: Boolean)
        fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean
        /**
         * Gets the effect rebuilt from the dragged geometry. A null result skips the live view
         * update in onLocation.
         */
        fun recalculateEffect(effect: TimedEffect): TimedEffect?
        fun onEffectChanged(effect: TimedEffect)
        fun onDragActionStarted()
    }

    /**
     * Set once a finger has moved more than 10 raw pixels vertically; from then on this view
     * intercepts and scrolls instead of its children.
     */
    private var isScrolling = false
    /**
     * Raw Y at ACTION_DOWN. It is the reference for the 10 px intercept threshold.
     */
    private var initialPositionY = 0f
    /**
     * Raw Y of the previous event. onTouchEvent scrolls by the difference from it.
     */
    private var previousPositionY = 0f
    /**
     * Offset seen by the previous dispatchDraw. The difference from the current offset is how far
     * a view being dragged must shift to stay under the finger while the timeline scrolls.
     */
    private var previousPosition: Int = 0
    /**
     * Brings the tapped track above overlapping siblings and selects its effect. Views without an
     * effect tag are ignored.
     */
    private val onTrackClickCallback: (View) -> Unit = { view: View ->
        view.bringToFront()
        getTimedEffect(view)?.let { actionCallback?.switchEffectSelection(it) }
    }
    /**
     * A long press starts a drag. A mode already set on the view, such as a pointer mode, is kept;
     * otherwise the whole effect is moved. Returning false leaves the long click unconsumed.
     */
    private val onTrackLongClickListener = View.OnLongClickListener { view ->
        getTimedEffect(view) ?: return@OnLongClickListener false
        val currentDragMode = view.effectDragMode ?: DragMode.EFFECT

        view.effectDragMode = currentDragMode
        trackDragTouchListener.startDrag(view)
        false
    }

    private lateinit var detector: GestureDetector

    private val visibleAreaRect = Rect()
    /**
     * Shared by every track view as its touch listener. Its currentViewInDrag and isDragInProgress
     * decide whether this container scrolls or defers to the drag.
     */
    private val trackDragTouchListener =
        TimelineDragTouchListener(TrackDragTouchCallback())
    /**
     * Rebuilds the track views only once timeMsPerPixel is non-zero, since every x and width is
     * derived from it. It always refreshes the top and bottom shadows.
     */
    private val invalidateViewCallback = Runnable {
        if (timeMsPerPixel != 0.0) {
            invalidateTrackViews()
        }

        addHorizontalShadowIfNeeded()
    }

    /**
     * Drives flings and drag auto-scroll. Only its currY is used, and dispatchDraw applies it to
     * scrollY.
     */
    private val scroller: Scroller = Scroller(context, DecelerateInterpolator())
    /**
     * False while the scroller has pending work. dispatchDraw sets it back to true once
     * computeScrollOffset reports the scroller finished.
     */
    private var isScrollerIdle = true

    private val timelineHeight: Int
    private val singleLineVerticalMargin: Int
    private val trackDragInvalidColor: Int
    private val trackDragAlpha: Int
    private val trackDefaultAlpha: Int
    private val trackPadding: Int

    private val scrollableAreaPercent: Float
    private val scrollInitialOffset: Int
    private val effectLeftPointerResId: Int
    private val effectRightPointerResId: Int

    /**
     * Reads the track sizing and colors from the effect-container styleable, falling back to
     * dimension resources and defaults. Alphas are clamped to 0..255.
     */
    init {
        attr.let { attrs ->
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.TimelineEffectsContainerView
            )
            timelineHeight = DimenAttributeReader.readDimension(
                context,
                R.dimen.timeline_music_height,
                a,
                R.styleable.TimelineEffectsContainerView_timeline_effect_height
            )
            singleLineVerticalMargin = DimenAttributeReader.readDimension(
                context,
                R.dimen.timeline_music_margin,
                a,
                R.styleable.TimelineEffectsContainerView_timeline_single_line_vertical_margin
            )
            trackDragInvalidColor =
                a.getColor(
                    R.styleable.TimelineEffectsContainerView_timeline_effect_drag_invalid_color,
                    Color.GRAY
                )
            trackDragAlpha = a.getInteger(
                R.styleable.TimelineEffectsContainerView_timeline_effect_drag_alpha,
                100
            ).coerceIn(0, 255)
            trackDefaultAlpha = a.getInteger(
                R.styleable.TimelineEffectsContainerView_timeline_effect_default_alpha,
                200
            ).coerceIn(0, 255)
            trackPadding = DimenAttributeReader.readDimension(
                context,
                R.dimen.timeline_music_selection_rect_width,
                a,
                R.styleable.TimelineEffectsContainerView_timeline_effect_padding
            )
            a.recycle()
        }

        // Reads the scroll settings and pointer drawables from the container styleable. The edge
        // fraction is clamped to 0..1, because performHorizontalScroll uses it and 1 minus it as
        // fractions of the visible width.
        attr.let { attrs ->
            val a = context.obtainStyledAttributes(attrs, R.styleable.TimelineContainerView)
            scrollableAreaPercent = a.getFloat(
                R.styleable.TimelineContainerView_timeline_scrollable_area_percent,
                DEFAULT_SCROLLABLE_AREA_PERCENT
            ).coerceIn(0f, 1f)

            scrollInitialOffset = a.getDimensionPixelOffset(
                R.styleable.TimelineContainerView_timeline_scroll_initial_offset,
                context.resources.getDimensionPixelSize(R.dimen.timeline_music_scroll_distance)
            )

            effectLeftPointerResId = a.getResourceId(
                R.styleable.TimelineContainerView_timelineEffectLeftPointer,
                R.drawable.ic_timeline_left_pointer
            )

            effectRightPointerResId = a.getResourceId(
                R.styleable.TimelineContainerView_timelineEffectRightPointer,
                R.drawable.ic_timeline_right_pointer
            )

            a.recycle()
        }

        // Must run in init because detector is lateinit and onTouchEvent uses it unconditionally.
        initGestureListener()
    }

    var actionCallback: ActionCallback? = null

    lateinit var timelineViewProvider: TimelineViewProvider

    private var selectedEffect: TimedEffect? = null

    private var timeMsPerPixel: Double = 0.0

    /**
     * Changing the count rebuilds the per-line Y table and remeasures, since the scroll range and
     * the drop targets both depend on it. Setting the same value does nothing.
     */
    var timelineCount: Int = DEFAULT_TIMELINE_COUNT
        set(value) {
            val oldTimelineCount = field
            field = value
            if (oldTimelineCount != value) {
                timelineIndexYValues = calculateTimelineYValues(value)
                requestLayout()
            }
        }

    /**
     * Caps the measured height at this many lines; any extra lines are reached by vertical
     * scrolling.
     */
    var maxVisibleTimelineCount: Int = DEFAULT_MAX_VISIBLE_TIMELINES
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * Maps each timeline index to the top Y of its line. setEffectParams places views with it, and
     * restrictDragY and getTimelineIndexFor snap to it.
     */
    private var timelineIndexYValues: Map<Int, Float> =
        calculateTimelineYValues(DEFAULT_TIMELINE_COUNT)

    private var effectsInfo: List<TimedEffect> = listOf()

    /**
     * The selection is applied in setEffectParams through isSelected, so it is shown only on the
     * next posted rebuild.
     */
    fun setSelectedEffect(effect: TimedEffect?) {
        selectedEffect = effect
        invalidateView()
    }

    /**
     * Runs the rebuild synchronously instead of posting it, so views are repositioned right away
     * at the new scale.
     */
    fun setTimeMsPerPixel(timeMsPerPixel: Double) {
        this.timeMsPerPixel = timeMsPerPixel
        invalidateViewCallback.run()
    }

    fun setEffectsInfo(info: List<TimedEffect>) {
        effectsInfo = info
        invalidateView()
    }

    /**
     * Line i starts at i times (height + margin) plus paddingTop. For example, with height 40,
     * margin 8 and padding 4, index 2 gives 100. The table holds the padding value from when it
     * was computed.
     */
    private fun calculateTimelineYValues(totalCount: Int): Map<Int, Float> =
        (0 until totalCount).map { index ->
            Pair(
                index,
                index * timelineHeight.toFloat() + index * singleLineVerticalMargin.toFloat() + paddingTop
            )
        }.toMap()

    /**
     * The shadows show that content is hidden above or below, based on whether scrollY can still
     * move in each direction.
     */
    private fun addHorizontalShadowIfNeeded() {
        val topVisible = canScrollVertically(-1)
        val bottomVisible = canScrollVertically(1)
        actionCallback?.changeShadowVisibility(topVisible, bottomVisible)
    }

    public override fun computeVerticalScrollExtent(): Int = height
    public override fun computeVerticalScrollRange(): Int = calculateHeight(timelineCount)
    /**
     * Largest valid scrollY: the full content height minus the visible height.
     */
    private fun computeMaxScrollY(): Int = computeVerticalScrollRange() - computeVerticalScrollExtent()

    /**
     * Builds a track view through the provider. It keeps a positive width the provider set,
     * otherwise uses WRAP_CONTENT, and forces the line height. The base color is stored as a tag
     * on this inner view; drag colouring later tints from that tag and onEnd restores it. The view
     * is then wrapped with pointers if supported.
     */
    private fun createTimedEffectView(timedEffect: TimedEffect): View {
        val view = timelineViewProvider.provideView(context, timedEffect, timeMsPerPixel)

        view.layoutParams =
            ViewGroup.LayoutParams(
                if (view.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT > 0) view.layoutParams.width else ViewGroup.LayoutParams.WRAP_CONTENT,
                timelineHeight
            )

        val backgroundOutlineRes = timelineViewProvider.provideBackgroundOutlineResource(view)
        view.setBackgroundResource(backgroundOutlineRes)

        val viewColor =
            timelineViewProvider.provideBackgroundColor(view, alpha = trackDefaultAlpha)
        view.setColorFilter(viewColor)
        view.setTag(R.id.tag_color_filter_color, viewColor)
        view.setPadding(trackPadding, trackPadding, trackPadding, trackPadding)
        return wrapToPointersView(view, timedEffect)
    }

    /**
     * Removing before posting merges bursts of setter calls into one rebuild on the main thread
     * queue.
     */
    private fun invalidateView() {
        removeCallbacks(invalidateViewCallback)
        post(invalidateViewCallback)
    }

    /**
     * Snaps a drag Y to the nearest line top among lines currently inside the visible scroll
     * window [scrollY, scrollY + height]. If no line lies in that window the result is 0.
     */
    private fun restrictDragY(currentY: Float): Float {
        val result = timelineIndexYValues
            .filter { (_, value) ->
                value >= scrollY && value <= scrollY + computeVerticalScrollExtent()
            }
            .minByOrNull {
                (abs(currentY - it.value))
            }?.value ?: 0f
        return result
    }

    /**
     * Clamps a track's left edge to [startPosition, maxPosition + startPosition −
     * minEffectDurationMs × timeMsPerPixel]. For example, start 100, max 1000 and a product of 50
     * give [100, 1050], so 1200 becomes 1050 and 20 becomes 100.
     */
    private fun restrictDragX(currentX: Float): Float {
        val startX = actionCallback?.startPosition?.toFloat() ?: 0f
        val maxX = actionCallback?.maxPosition?.toFloat() ?: 0f
        val minEffectDurationPx = ((actionCallback?.minEffectDurationMs ?: 0L) * timeMsPerPixel).toFloat()
        return min(max(currentX, startX), maxX + startX - minEffectDurationPx)
    }

    /**
     * Clamps a resized width so it stays at least the minimum duration product and does not cross
     * the nearest track on the same line. Tracks count as on the same line only when their y is
     * exactly equal.
     */
    private fun restrictDragWidth(
        view: View,
        currentWidth: Int,
        leftDirection: Boolean
    ): Int {

        val maxWidth = actionCallback?.maxPosition ?: Int.MAX_VALUE
        val minWidth = actionCallback?.startPosition ?: 0
        val effectPointerWidth = getUtilView(view)?.width ?: 0
        val minEffectDurationPx = (actionCallback?.minEffectDurationMs ?: 0L) * timeMsPerPixel

        val otherEffects = children.filter { it !== view }
            .filter { it.y == view.y }

        // Growing leftwards: the limit is the right edge of the closest track starting at or
        // before this one, else startPosition. For example, x 300, width 100 and a neighbour
        // ending at 250 allow at most 150, which puts the left edge at 250.
        return if (leftDirection) {
            val startX =
                otherEffects.filter { it.x <= view.x }.maxByOrNull { it.x }?.let { view ->
                    view.x.roundToInt() + getContentView(view).width
                } ?: (actionCallback?.startPosition ?: 0)
            currentWidth.coerceIn(
                minEffectDurationPx.roundToInt(),
                view.x.roundToInt() + getContentView(view).width - startX
            )
        } else {
            // Growing rightwards: the limit is the left edge of the next track at or after this
            // one. Without such a track it is 2 × startPosition + maxPosition − left pointer
            // width; for example, 100, 1000 and 20 give 1180, so at x 500 the maximum width is
            // 680.
            val maxX =
                otherEffects.filter { it.x >= view.x }.minByOrNull { it.x }?.x?.toInt()
                    ?: (minWidth * 2 + maxWidth - effectPointerWidth)
            currentWidth.coerceIn(
                minEffectDurationPx.roundToInt(),
                maxX - view.x.roundToInt()
            )
        }
    }

    /**
     * Applies scrolling on every frame. The dragged view is first shifted by the change in
     * horizontal offset so it follows the finger, then the container is translated to the negative
     * offset. A running scroller is then advanced, with its Y clamped to the scroll range.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        val offset = actionCallback?.currentPosition ?: 0

        val currentViewInDrag = trackDragTouchListener.currentViewInDrag
        if (currentViewInDrag != null) {
            // Must run before previousPosition is overwritten, because it uses the difference
            // between the old and new offsets.
            updateDragViewPositionOnScroll(currentViewInDrag, offset, previousPosition)
        }

        x = -offset.toFloat()
        previousPosition = offset

        if (scroller.computeScrollOffset()) {
            scrollY =
                (scroller.currY).coerceIn(0, computeMaxScrollY())
        } else if (!isScrollerIdle) {
            isScrollerIdle = true
        }

        super.dispatchDraw(canvas)
    }

    /**
     * Shifts or resizes the dragged view by the scroll delta, matching what a finger move of the
     * same distance would do.
     */
    private fun updateDragViewPositionOnScroll(view: View, currentOffset: Int, previousOffset: Int) {
        when (view.effectDragMode) {
            DragMode.EFFECT -> view.x =
                restrictDragX(view.x + currentOffset - previousOffset)

            DragMode.RIGHT_POINTER -> updateViewWidthRight(view, currentOffset - previousOffset)
            DragMode.LEFT_POINTER -> updateViewWidthLeft(view, currentOffset - previousOffset)
            else -> { }
        }
    }

    /**
     * Resizes from the left while keeping the right edge fixed: the width grows by −dx and x moves
     * by the same amount. For example, x 300, width 100 and dx −20 give width 120 at x 280. The
     * width is committed only when the clamped x actually changes.
     */
    private fun updateViewWidthLeft(view: View, dx: Int) {
        val contentView = getContentView(view)
        val layoutParams = contentView.layoutParams as ViewGroup.LayoutParams
        val tempWidth = restrictDragWidth(view, layoutParams.width - dx, true)
        val xUpdateOffset = restrictDragX(view.x + layoutParams.width - tempWidth)

        if (view.x != xUpdateOffset) {
            view.x = xUpdateOffset
            layoutParams.width = tempWidth
        }

        // Reassigning layoutParams is what makes the child remeasure with the new width.
        contentView.layoutParams = layoutParams
    }

    /**
     * Resizes from the right: the left edge stays and only the width changes by dx, within
     * restrictDragWidth's bounds.
     */
    private fun updateViewWidthRight(view: View, dx: Int) {
        val contentView = getContentView(view)
        val layoutParams = contentView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = restrictDragWidth(view, layoutParams.width + dx, false)

        contentView.layoutParams = layoutParams
    }

    /**
     * Always reports the event as handled, so this view keeps receiving the rest of the gesture
     * even when no child or onTouchEvent consumed the down event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        super.dispatchTouchEvent(ev)
        return true
    }

    /**
     * Takes the gesture away from the tracks once a vertical move passes 10 raw pixels. It never
     * intercepts while a track drag is running.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (trackDragTouchListener.isDragInProgress) {
            //terminate scrolling
            super.onInterceptTouchEvent(event)
            return false
        }

        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any fling or auto-scroll in progress.
                scroller.forceFinished(true)
                isScrolling = false
                initialPositionY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                if (isScrolling) {
                    isScrolling = false
                    // Intercepting the release of a scroll keeps the child from treating it as a
                    // click.
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.rawY - initialPositionY) > 10f) {
                    isScrolling = true
                    previousPositionY = event.rawY
                    return true
                }
            }
        }

        return false
    }

    /**
     * Width is the right edge of the rightmost child, so the parent can scroll horizontally over
     * every effect; with no children it falls back to the spec size. Height is the full content
     * height capped at maxVisibleTimelineCount lines.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val calculatedScrollRangeHeight = calculateHeight(timelineCount)
        //Nullable right boundary of the rightmost child view
        //In case when this view is results, it affects the whole width for the parent scrollable container
        val extraWidthByEffects: Int? = children
            .map { childView ->
                (childView.x + childView.measuredWidth).roundToInt()
            }
            .maxOrNull()
        val calculatedWidth = extraWidthByEffects ?: MeasureSpec.getSize(widthMeasureSpec)
        val calculatedHeight = min(
            calculatedScrollRangeHeight,
            calculateHeight(maxVisibleTimelineCount)
        )
        setMeasuredDimension(calculatedWidth, calculatedHeight)

        // Stores the on-screen bounds used for auto-scroll zones and out-of-bounds drop checks.
        // The right edge is capped at the display width.
        getGlobalVisibleRect(visibleAreaRect)
        visibleAreaRect.right = min(
            calculatedWidth,
            context.resources.displayMetrics.widthPixels
        )
    }


    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        addHorizontalShadowIfNeeded()
    }

    /**
     * Scrolls by the raw finger delta once a scroll has started and feeds every event to the fling
     * detector. During a track drag the event is consumed without scrolling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (trackDragTouchListener.isDragInProgress) return true
        detector.onTouchEvent(event)

        if (event.actionMasked == MotionEvent.ACTION_MOVE && isScrolling) {
            scrollY = (scrollY - (event.rawY - previousPositionY).roundToInt())
                .coerceIn(0, computeMaxScrollY())
        }

        // Updated for every event, including down, so the first move after interception scrolls
        // from the correct reference.
        previousPositionY = event.rawY

        return isScrolling
    }

    /**
     * Total height for a number of lines: lines × height plus margins between lines, plus this
     * view's own layout margins and vertical padding. For example, 3 lines of 40 with margin 8 and
     * padding 4+4 give 144; 0 lines give 0.
     */
    private fun calculateHeight(timelineCount: Int): Int {
        return if (timelineCount == 0) {
            0
        } else {
            timelineHeight * timelineCount +
                    singleLineVerticalMargin * (timelineCount - 1) +
                    ((this.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) +
                    ((this.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) +
                    paddingBottom + paddingTop
        }
    }

    private fun initGestureListener() {
        val listener = object : OnGestureListenerWrapper() {
            // Velocity is negated because dragging up must increase scrollY. The scroller only
            // records the motion; dispatchDraw applies it frame by frame.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, vX: Float, vY: Float): Boolean {
                // start fling that keeps scrolling if we have velocity
                scroller.fling(
                    0,
                    scrollY,
                    0,
                    -vY.roundToInt(),
                    0,
                    0,
                    0,
                    computeMaxScrollY()
                )

                isScrollerIdle = false

                return true
            }
        }
        detector = GestureDetector(context, listener)
    }

    /**
     * Syncs the children with effectsInfo. Views whose effect uuid is no longer listed are
     * removed, and views without an effect tag are left alone. Each listed effect then updates its
     * matching view in place, or a new view is created and added.
     */
    private fun invalidateTrackViews() {
        // iterate over a snapshot, removing views while iterating children skips the next child
        children.toList().forEach { view: View ->
            val effect = getTimedEffect(view) ?: return@forEach

            val hasEffect = effectsInfo.map { it.uuid }.contains(effect.uuid)

            if (hasEffect) return@forEach

            removeView(view)
        }

        effectsInfo.forEach { currentEffect ->
            val existingView = children.firstOrNull {
                getTimedEffect(it)?.uuid == currentEffect.uuid
            }

            if (existingView != null) {
                getTimedEffect(existingView)?.also { oldEffect: TimedEffect ->
                    timelineViewProvider.updateViewIfNeeded(
                        getContentView(existingView),
                        currentEffect,
                        oldEffect,
                        timeMsPerPixel
                    )
                }
                // Also resets position, width and selection from the effect, which is how a
                // rejected drop snaps back.
                setEffectParams(existingView, currentEffect)
            } else addView(createTimedEffectView(currentEffect))
        }
    }

    /**
     * A drop is allowed when a new timeline can be created by releasing above or below the visible
     * area, or when the view does not overlap any other track on the same line. Edges that only
     * touch, where one ends exactly where the other starts, do not count as overlapping.
     */
    private fun View.allowForDrop(fingerY: Float): Boolean {
        val supportsTimelineCountIncrement: Boolean =
            actionCallback?.supportsTimelineCountIncrement ?: false
        val dropToNewTrackAvailable =
            supportsTimelineCountIncrement && (isFingerInTopOutside(fingerY) || isFingerInBottomOutside(
                fingerY
            ))

        val viewsOnThisLineExceptCurrentOne = children
            .filter { it !== this@allowForDrop }
            .filter { it.y == this@allowForDrop.y }

        val outOfTrackVerticalBounds = viewsOnThisLineExceptCurrentOne
            .all { (it.x + getContentView(it).width) <= this.x || (this.x + getContentView(this).width) <= it.x }

        return dropToNewTrackAvailable || outOfTrackVerticalBounds
    }

    /**
     * Top edge drop only counts when the content is already scrolled to the top and the finger is
     * above the visible rectangle.
     */
    private fun isFingerInTopOutside(fingerY: Float) =
        !canScrollVertically(-1) && fingerY < visibleAreaRect.top

    private fun isFingerInBottomOutside(fingerY: Float) =
        !canScrollVertically(1) && fingerY > visibleAreaRect.bottom

    /**
     * Receives drag events for one track at a time. It moves or resizes the track live,
     * auto-scrolls near the edges, tints it by drop validity, and on release converts its geometry
     * into a copied effect.
     */
    inner class TrackDragTouchCallback : TimelineDragTouchListener.ActionCallback {
        /**
         * −1 is the sentinel for no drag yet; onLocation seeds it from the first finger position
         * and onEnd resets it.
         */
        private var previousX: Float = -1f
        /**
         * Offset between the finger and the view top in content coordinates, fixed at the start of
         * the drag.
         */
        private var initialY: Float = -1f
        /**
         * Accumulated horizontal auto-scroll step. It grows each tick while the finger stays in an
         * edge zone and resets in the middle.
         */
        private var currentScrollOffset = 0
        private var previousHorizontalScrollUpdateTime = -1L
        private var previousVerticalScrollUpdateTime = -1L
        /**
         * True only while onEnd builds the result effect, so calculateResultTimelineIndex creates
         * new timelines on release and never during a live preview.
         */
        private var isDropInProgress = false

        /**
         * Only a whole-effect move tints the track and clears the selection; pointer resizes keep
         * both.
         */
        override fun onStart(view: View) {
            view.bringToFront()

            if (view.effectDragMode == DragMode.EFFECT) {
                val viewColorFromApply =
                    getContentView(view).getTag(R.id.tag_color_filter_color) as? Int ?: 0
                getContentView(view).setColorFilter(
                    getTrackActiveDragColor(viewColorFromApply, true)
                )
                //deselect effect
                actionCallback?.switchEffectSelection(null)
            }

            if (view is TimelinePointersView) {
                view.activateCurrentPointer(true)
            }
            actionCallback?.onDragActionStarted()
        }

        /**
         * Applies one drag step and then updates the effect view live if the host asks for it.
         * requestLayout follows every step because width changes and the measured width of this
         * container depend on the children.
         */
        override fun onLocation(
            view: View,
            x: Float,
            y: Float,
            fingerX: Float,
            fingerY: Float
        ) {
            if (previousX == -1f) {
                previousX = fingerX
            }

            if (initialY == -1f) {
                // Stores fingerY − viewY + scrollY, so later y = fingerY − initialY + scrollY
                // equals the start y plus finger travel plus any scroll since the start. For
                // example, view at 100, finger 130 and scroll 0 give 30; after the finger reaches
                // 180 and the scroll reaches 48, y is 198 before snapping.
                initialY = fingerY - view.y + scrollY
            }

            when (view.effectDragMode) {
                DragMode.EFFECT -> {
                    view.updateViewLocation(fingerX, fingerY)
                    performVerticalScroll(fingerY)
                    if (actionCallback?.supportsTimelineCountIncrement == true) {
                        actionCallback?.changeIncrementCountShadowVisibility(
                            isFingerInTopOutside(
                                fingerY
                            ), isFingerInBottomOutside(fingerY)
                        )
                    }
                }

                DragMode.RIGHT_POINTER -> updateViewWidthRight(
                    view,
                    (fingerX - previousX).roundToInt()
                )

                DragMode.LEFT_POINTER -> updateViewWidthLeft(
                    view,
                    (fingerX - previousX).roundToInt()
                )
                else -> {
                    //no-op
                }
            }

            performHorizontalScroll(fingerX)

            previousX = fingerX
            requestLayout()

            // The rest only refreshes the track's content while dragging; without an effect tag or
            // host approval nothing more happens.
            val actualTimedEffect = getTimedEffect(view) ?: return

            val updateViewImmediately =
                actionCallback?.shouldUpdateEffectViewImmediately(actualTimedEffect)
                    ?: false
            if (!updateViewImmediately) return

            val finalTimedEffect =
                actionCallback?.recalculateEffect(getResultEffect(view, fingerY))
                    ?: return

            // The recalculated effect replaces the view's tag, so the next step compares against
            // it as the old effect.
            setTimedEffect(view, finalTimedEffect)
            timelineViewProvider.updateViewIfNeeded(
                getContentView(view),
                finalTimedEffect,
                actualTimedEffect,
                timeMsPerPixel
            )
        }

        /**
         * Every 30 ms or more, pushes an auto-scroll step when the finger is in an edge zone. For
         * example, width 1000 and fraction 0.1 give zones below 100 and above 900; a step of 10
         * then sends 10, 20, 30 while the finger stays there.
         */
        private fun performHorizontalScroll(fingerX: Float) {
            val currentTime = SystemClock.elapsedRealtime()

            if (currentTime - previousHorizontalScrollUpdateTime < HORIZONTAL_SCROLL_UPDATE_DELAY_MS) {
                return
            }

            if (fingerX > visibleAreaRect.width() * (1 - scrollableAreaPercent)) {
                currentScrollOffset += scrollInitialOffset
            } else if (fingerX < visibleAreaRect.width() * scrollableAreaPercent) {
                currentScrollOffset -= scrollInitialOffset
            } else {
                currentScrollOffset = 0
            }

            actionCallback?.changePosition(currentScrollOffset)
            previousHorizontalScrollUpdateTime = currentTime
        }

        /**
         * At most every 400 ms, scrolls one full line (height + margin, for example 40 + 8 = 48)
         * when the finger is within half a line of the visible top or bottom. Otherwise it starts
         * a zero-distance scroll.
         */
        private fun performVerticalScroll(fingerY: Float) {
            val currentTime = SystemClock.elapsedRealtime()

            if (currentTime - previousVerticalScrollUpdateTime < VERTICAL_SCROLL_UPDATE_DELAY_MS) {
                return
            }

            val denominator = 2
            val verticalScrollDistance = when {
                fingerY < visibleAreaRect.top + timelineHeight / denominator ->
                    -(timelineHeight + singleLineVerticalMargin)
                fingerY > (visibleAreaRect.bottom - timelineHeight / denominator) ->
                    timelineHeight + singleLineVerticalMargin
                else -> 0
            }

            scroller.startScroll(0, scrollY, 0, verticalScrollDistance)
            isScrollerIdle = false
            previousVerticalScrollUpdateTime = currentTime
        }

        /**
         * Moves the track with the finger, clamping x to the timeline and snapping y to a visible
         * line. It then tints it with its own color, or with the invalid color when it would not
         * be accepted here, both at the drag alpha.
         */
        private fun View.updateViewLocation(fingerX: Float, fingerY: Float) {
            x = restrictDragX(x + fingerX - previousX)
            y = restrictDragY(fingerY - initialY + this@TimelineEffectsContainerView.scrollY)

            val viewColorFromApply =
                getContentView(this).getTag(R.id.tag_color_filter_color) as? Int ?: 0
            val allowedForDrop = allowForDrop(fingerY)
            getContentView(this).setColorFilter(
                getTrackActiveDragColor(viewColorFromApply, allowedForDrop)
            )
        }

        private fun hotFixAudioTrackOverlapping(view: View) {
            //Due to the overlapping between background music and effect track - move effect track on top
            view.bringToFront()
        }

        /**
         * Ends a drag by restoring the tint from the stored base color. A rejected drop rebuilds
         * from effectsInfo, so the view returns to its effect's position. An accepted drop reports
         * the recalculated effect and moves the timeline position for pointer drags.
         */
        override fun onEnd(view: View, fingerY: Float) {
            previousX = -1f
            initialY = -1f

            val tag =
                getContentView(view).getTag(R.id.tag_color_filter_color) as? Int ?: 0

            getContentView(view).setColorFilter(tag)

            if (!view.allowForDrop(fingerY)) {
                invalidateTrackViews()
            } else {
                val startX = actionCallback?.startPosition ?: 0
                isDropInProgress = true
                val effect =
                    getResultEffect(view, fingerY)
                isDropInProgress = false
                actionCallback?.onEffectChanged(effect)

                // For pointer drags, the edge that moved (right edge for RIGHT_POINTER, left edge
                // for LEFT_POINTER), measured from startPosition, minus the last horizontal
                // offset. Moving the whole effect sends 0.
                val update = when (view.effectDragMode) {
                    DragMode.RIGHT_POINTER -> {
                        (view.x + getContentView(view).width - startX - previousPosition).roundToInt()
                    }
                    DragMode.LEFT_POINTER -> {
                        (view.x - startX - previousPosition).roundToInt()
                    }
                    else -> {
                        0
                    }
                }
                actionCallback?.changePosition(update)
            }

            actionCallback?.changeIncrementCountShadowVisibility(false, false)

            if (view is TimelinePointersView) {
                view.activateCurrentPointer(false)
            }

            hotFixAudioTrackOverlapping(view)
        }

        /**
         * Copies the view's effect with its start from (x − startPosition) / timeMsPerPixel and
         * its line from calculateResultTimelineIndex. For example, scale 0.1 and x 600 with start
         * 100 give 5000 ms. Text, sticker and pixelate effects also take their duration from the
         * content width, so 200 px gives 2000 ms; music keeps its duration. A missing tag or any
         * other type throws IllegalStateException.
         */
        private fun getResultEffect(from: View, fingerY: Float): TimedEffect {

            val actualTimedEffect = getTimedEffect(from)
            check (actualTimedEffect != null) {
                "Timed effect is null!"
            }

            val startX = actionCallback?.startPosition ?: 0
            val result: TimedEffect = when (actualTimedEffect) {
                is EditorMusicEffect -> actualTimedEffect.copy(
                    startOnTimelineMs = ((from.x - startX) / timeMsPerPixel).roundToLong(),
                    timelineIndex = calculateResultTimelineIndex(
                        from,
                        fingerY
                    )
                )
                is ObjectEffect.TextEffect -> actualTimedEffect.copy(
                    startOnTimelineMs = ((from.x - startX) / timeMsPerPixel).roundToLong(),
                    effectDurationMs = (getContentView(from).width / timeMsPerPixel).roundToLong(),
                    timelineIndex = calculateResultTimelineIndex(
                        from,
                        fingerY
                    )
                )
                is ObjectEffect.StickerEffect -> actualTimedEffect.copy(
                    startOnTimelineMs = ((from.x - startX) / timeMsPerPixel).roundToLong(),
                    effectDurationMs = (getContentView(from).width / timeMsPerPixel).roundToLong(),
                    timelineIndex = calculateResultTimelineIndex(
                        from,
                        fingerY
                    )
                )
                is ObjectEffect.PixelateEffect -> {
                    actualTimedEffect.copy(
                        startOnTimelineMs = ((from.x - startX) / timeMsPerPixel).roundToLong(),
                        effectDurationMs = (getContentView(from).width / timeMsPerPixel).roundToLong(),
                        timelineIndex = calculateResultTimelineIndex(
                            from, fingerY
                        )
                    )
                }
                else -> throw IllegalStateException("Not supported effect type")
            }


            return result
        }

        /**
         * A drop outside the visible area at the top grows the timeline count at the top and goes
         * to index 0. A drop at the bottom grows the count at the bottom and goes to the old
         * count, which becomes the new last index. Every other case snaps to the nearest line by
         * y.
         */
        private fun calculateResultTimelineIndex(
            from: View,
            fingerY: Float
        ): Int {
            //Count before a possible increment, used as index of the new bottom timeline
            val currentTimelineCount = timelineCount
            //New index for dragged view
            val resultTimelineIndex: Int
            //Effects in drag could be relocated to a new timeline
            val actualDragMode =
                from.effectDragMode ?: DragMode.EFFECT
            val supportsNewTimelinesCreation =
                actionCallback?.supportsTimelineCountIncrement ?: false

            resultTimelineIndex = if (actualDragMode == DragMode.EFFECT && supportsNewTimelinesCreation && isDropInProgress) {
                when {
                    isFingerInTopOutside(fingerY) -> {
                        actionCallback?.incrementTimelineCount(topIncrement = true)
                        0
                    }
                    isFingerInBottomOutside(fingerY) -> {
                        actionCallback?.incrementTimelineCount(topIncrement = false)
                        currentTimelineCount
                    }
                    else -> getTimelineIndexFor(
                        from.y
                    )
                }
            } else {
                getTimelineIndexFor(
                    from.y
                )
            }

            return resultTimelineIndex
        }
    }

    /**
     * Click, touch and long-click listeners and the effect tag all go on the outer view, which is
     * the one this container positions. Sizing and color stay on the inner content view returned
     * by getContentView.
     */
    private fun wrapToPointersView(effectView: View, timedEffect: TimedEffect): View {
        var resultView = effectView

        if (actionCallback?.supportsTimePointers == true) {
            resultView = TimelinePointersView(
                effectLeftPointerResId,
                effectRightPointerResId,
                effectView,
                context
            ).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        resultView.setOneFirePerIntervalClickListener(
            ClickInterval.SHORT,
            onTrackClickCallback
        )
        resultView.setOnTouchListener(trackDragTouchListener)
        resultView.setOnLongClickListener(onTrackLongClickListener)
        setEffectParams(resultView, timedEffect)

        return resultView
    }

    /**
     * Places a view from its effect: x = startOnTimelineMs × timeMsPerPixel + startPosition, and y
     * = the top of its line, or 0 for an index missing from the table. The content width is
     * durationMs × timeMsPerPixel, rounded. Selection is matched by uuid.
     */
    private fun setEffectParams(
        view: View,
        effect: TimedEffect
    ) {
        setTimedEffect(view, effect)
        view.x =
            effect.startOnTimelineMs.times(timeMsPerPixel).toFloat() +
                    (actionCallback?.startPosition ?: 0)
        view.y = timelineIndexYValues[effect.timelineIndex] ?: 0f
        getContentView(view).layoutParams =
            (getContentView(view).layoutParams as ViewGroup.LayoutParams).apply {
                width =
                    effect.effectDurationMs.times(timeMsPerPixel)
                        .roundToInt()
            }

        view.isSelected = effect.uuid == selectedEffect?.uuid
    }

    private fun setTimedEffect(view: View, value: TimedEffect?) {
        view.setTag(R.id.tag_timed_effect, value)
    }

    /**
     * Nearest line to a Y among all lines, visible or not, returning its index. An empty table
     * gives 0.
     */
    private fun getTimelineIndexFor(currentY: Float): Int {
        return timelineIndexYValues
            .minByOrNull {
                (abs(currentY - it.value))
            }?.key ?: 0
    }

    private fun getTimedEffect(view: View): TimedEffect? =
        view.getTag(R.id.tag_timed_effect) as? TimedEffect

    /**
     * Valid positions keep the track's own color with only its alpha replaced; invalid ones use
     * the configured invalid color at the same alpha.
     */
    private fun getTrackActiveDragColor(sourceColor: Int, dragAllowedForRelease: Boolean) =
        if (dragAllowedForRelease) {
            ColorUtils.setAlphaComponent(sourceColor, trackDragAlpha)
        } else {
            ColorUtils.setAlphaComponent(trackDragInvalidColor, trackDragAlpha)
        }

    /**
     * DST_OVER keeps the background's own pixels and fills only the transparent parts with the
     * color.
     */
    private fun View.setColorFilter(color: Int) {
        background.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color,
                BlendModeCompat.DST_OVER
            )
        )
    }

    /**
     * Its width is subtracted from the right-hand limit in restrictDragWidth; for unwrapped views
     * it is null and counts as 0.
     */
    private fun getUtilView(view: View): View? {
        return (view as? TimelinePointersView)?.leftPointer
    }

    /**
     * Returns the wrapped inner view for pointer wrappers and the view itself otherwise. Size and
     * color tag operations must go through it.
     */
    private fun getContentView(view: View): View {
        return (view as? TimelinePointersView)?.contentView ?: view
    }

    companion object {
        private const val DEFAULT_TIMELINE_COUNT = 1
        private const val DEFAULT_MAX_VISIBLE_TIMELINES = 5
        private const val HORIZONTAL_SCROLL_UPDATE_DELAY_MS = 30L
        /**
         * Vertical auto-scroll moves a whole line each time, so it is throttled far more than
         * horizontal scrolling.
         */
        private const val VERTICAL_SCROLL_UPDATE_DELAY_MS = 400L
        private const val DEFAULT_SCROLLABLE_AREA_PERCENT = 0.1f
    }
}
