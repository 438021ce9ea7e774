/*
 * Lays out one draggable range view per VideoRecordRange side by side in a horizontally moving
 * FrameLayout. Each range is as wide as its playback duration times a pixels-per-millisecond
 * scale, and optional transition icons are centred on the left edge of the range they lead into.
 * setThumbsMeta derives the scale from the measured visible width and setScale changes it;
 * invalidateViewsInternal then reapplies size, position, selection and icon layout to all
 * children, usually through a posted, coalesced call. On each draw pass the container's own x
 * follows the playback position from ActionCallback, except while a range is being dragged.
 * Dragging a range's left or right pointer goes through TimelineDragTouchListener into
 * VideoRangeDragTouchCallback, which resizes the range, shifts neighbouring views, drives a
 * Scroller near the screen edges, and finally converts pixel offset and width back into
 * playFromMs/playToMs.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children

import com.fenriro.android.sdk.ve.timeline.music.widget.DimenAttributeReader
import com.fenriro.sdk.core.ext.CoreTimeUtils
import com.fenriro.sdk.core.ui.ClickInterval
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.ui.widget.TransitionIconView
import com.fenriro.sdk.veui.ui.widget.gestures.ClickGestureDetector
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView.DragMode

import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sign

/**
 * Container for the video range views and transition icons. Children are placed by setting their x
 * and y directly instead of through layout gravity or margins.
 */
class TimelineVideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Pixels the finger may move against the auto-scroll direction before scrolling stops. For
         * example, in the right edge zone a finger step of -3 px ends the scroll, while -2 px
         * keeps it going.
         */
        private const val AUTO_SCROLL_STOP_THRESHOLD = 2
        /**
         * Minimum gap between two scroll restarts in performHorizontalScroll, measured with
         * SystemClock.elapsedRealtime.
         */
        private const val HORIZONTAL_SCROLL_UPDATE_DELAY_MS = 30L
        /**
         * Period at which scrollerRunnable reposts itself while the scroller is still running.
         */
        private const val SCROLLER_UPDATE_DELAY_MS = 10L
        /**
         * Elevation of unselected range views. Selected, clicked or dragged ranges get
         * CHILD_MAX_ELEVATION so they draw above their neighbours.
         */
        private const val CHILD_MIN_ELEVATION = 2f
        private const val CHILD_MAX_ELEVATION = 10f
        /**
         * Bounds for transition icon elevation. invalidateTransitionViews steps down from the max
         * towards the min when icons overlap.
         */
        private const val TRANSITION_ICON_MIN_ELEVATION = 4f
        private const val TRANSITION_ICON_MAX_ELEVATION = 8f
    }

    /**
     * Clamped to 0..1. It is the fraction of the visible width at each edge that triggers
     * auto-scroll while dragging. With the default 0.1 and a 1080 px visible width, the right zone
     * starts above 972 px and the left zone ends below 108 px.
     */
    private val scrollableAreaPercent: Float
    /**
     * Added to or subtracted from the accumulated scroll target on each throttled auto-scroll
     * step.
     */
    private val scrollInitialOffset: Int
    /**
     * Height of every range view. It is also used to centre ranges vertically and to derive
     * imageWidth from the aspect ratio.
     */
    private val imageHeight: Int
    private val cornerRadius: Float

    private val rangeLeftPointerResId: Int
    private val rangeRightPointerResId: Int
    private val videoViewBgColor: Int
    private val transitionIconBg: Int
    private val transitionIconViewSize: Int
    private val transitionIconImageSize: Int
    /**
     * Ordered pairs of range and view. List order is left-to-right order, and mediaId is the
     * identity used to reuse views, compute x positions and match transitions.
     */
    private var videoRanges = listOf<Pair<VideoRecordRange, TimelinePointersView>>()
    /**
     * Only its mediaId is compared, so any range with the same mediaId counts as selected.
     */
    private var selectedVideoRange: VideoRecordRange? = null
    /**
     * Raises the clicked view immediately. The next invalidate pass recomputes elevation from the
     * selection. The range is read back from the view tag.
     */
    private val onRangeClickCallback: (View) -> Unit = {
        it.elevation = CHILD_MAX_ELEVATION
        it.getVideoRange()?.let { vrt ->
            actionCallback?.onVideoRangeClicked(vrt)
        }
    }
    /**
     * effectDragMode is read from the view and defaults to EFFECT when unset. In EFFECT mode the
     * long click is only reported; any other mode starts a pointer drag. Returns false, so the
     * long click is never reported as consumed.
     */
    private val onRangeLongClickListener: View.OnLongClickListener = object : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            val videoRange = view.getVideoRange()
            if (videoRange == null) {
                // do nothing, something went wrong
            } else {
                val dragMode = view.effectDragMode ?: DragMode.EFFECT
                view.effectDragMode = dragMode
                if (view.effectDragMode == DragMode.EFFECT) {
                    actionCallback?.onVideoRangeLongClicked(videoRange)
                } else {
                    // Each drag starts its scroller bookkeeping from zero, because
                    // performHorizontalScroll starts the Scroller at previousScrollPosition.
                    previousScrollPosition = 0
                    videoRangeDragTouchListener.startDrag(view)
                }
            }
            return false
        }
    }

    // transition icons
    private var transitions = listOf<Pair<TransitionData, TransitionIconView>>()
    /**
     * The tag of every transition icon is set to its TransitionData in setVideoRanges. This cast
     * relies on that.
     */
    private val onTransitionIconClickCallback: (View) -> Unit = { view ->
        val transitionData = view.tag as TransitionData
        actionCallback?.onTransitionIconClicked(transitionData)
    }

    /**
     * Click gestures
     */
    private val clickGestureDetector = ClickGestureDetector(object : ClickGestureDetector.ActionCallback {
        // Fires only for touches that reach the container's own touch listener; the range is
        // reported as null.
        override fun onClick() {
            // click on the empty area (not on the video timeline view)
            actionCallback?.onVideoRangeClicked(null)
        }
    })

    /**
     * Timeline view parameters
     */
    private var timeMsPerPixel: Double = 0.0
    /**
     * Scale at which the current thumbnails were produced. It is the divisor of imageScaleFactor
     * while a pinch scale is in progress.
     */
    private var previousThumbsTimeMsPerPixel: Double = 0.0
    /**
     * Pixels per millisecond at zoom 1, despite the name: milliseconds are multiplied by it to get
     * pixels. It equals visible width divided by the screen duration in ms, for example 1080 px /
     * 10000 ms = 0.108. setScale multiplies this value.
     */
    private var defaultTimeMsPerPixel: Double = 0.0
    /**
     * Zero until the first onSizeChanged. Once non-zero it stops onSizeChanged from requesting
     * thumbnails again.
     */
    private var imageWidth: Int = 0
    /**
     * Set in every onMeasure to min(measured width, screen width). The scale, the auto-scroll
     * zones and the thumbnail counts are all based on it.
     */
    private var visibleAreaWidth: Int = 0
    /**
     * True from onScaleStarted until the next setThumbsMeta. While true, existing thumbnails are
     * stretched instead of matching the scale they were made for.
     */
    private var shouldScaleVideoTimeline = false

    /**
     * When true, setRangeViewParams also pushes rotation and the playFromMs pixel offset into each
     * content view. Changing it schedules a relayout.
     */
    var shouldSetThumbsParamsDirectly = false
        set(value) {
            field = value
            invalidateView()
        }

    /**
     * Must be set before setVideoRanges for icons to be created. It also decides whether time
     * labels are shown only on the selected range.
     */
    private var supportsTransitions: Boolean = false

    /**
     * Falls back to an aspect ratio of 1.25 when no ActionCallback is attached.
     */
    private var timelineVideoViewCallback = object : TimelineVideoView.ActionCallback {
        override val aspect: Float get() = actionCallback?.getAspectRatio() ?: 1.25f
    }

    /**
     * Scrolling view
     */
    var actionCallback: ActionCallback? = null
    /**
     * Used only as a virtual position source. Its currX deltas are read by scrollerRunnable, and
     * scrollX of this view is never set from it.
     */
    private val scroller = Scroller(context, DecelerateInterpolator())
    /**
     * Playback position last applied as negative x in dispatchDraw. onEnd subtracts it to turn
     * view x into a position offset.
     */
    private var previousPosition = 0
    /**
     * Scroller currX already consumed by scrollerRunnable. It is reset to 0 when a drag starts and
     * when the scroller stops.
     */
    private var previousScrollPosition = 0
    /**
     * While false, onLocation hands finger movement to scrollerRunnable instead of resizing the
     * range from the finger delta.
     */
    private var isScrollerIdle = true

    /**
     * DragHandler
     */
    private val videoRangeDragTouchListener = TimelineDragTouchListener(VideoRangeDragTouchCallback())

    /**
     * Runnables
     */
    private val invalidateViewCallback = Runnable { invalidateViewsInternal() }
    /**
     * All work posted here touches views, so it runs on the main looper. Calls to
     * removeCallbacksAndMessages(null) clear every pending tick of this handler.
     */
    private val scrollerHandler = Handler(Looper.getMainLooper())
    /**
     * Each tick takes the scroller movement since the last tick and rounds its magnitude up to a
     * multiple of 4 (5 becomes 8, -3 becomes -4). The dragged range is resized by that amount, and
     * views or the container are shifted by the amount actually applied.
     */
    private val scrollerRunnable = object : Runnable {

        override fun run() {
            val computeScrollOffset = scroller.computeScrollOffset()
            val viewInDrag: View? = videoRangeDragTouchListener.currentViewInDrag
            val viewXOffset = scaleUp(scroller.currX - previousScrollPosition, 4)
            // Stops when the scroller has finished, no view is being dragged, or the rounded delta
            // is zero. Resetting previousScrollPosition and the idle flag lets the next edge entry
            // start a fresh scroll.
            if (!computeScrollOffset || viewInDrag == null || viewXOffset == 0) {
                isScrollerIdle = true
                scroller.forceFinished(true)
                previousScrollPosition = 0
                scrollerHandler.removeCallbacksAndMessages(null)
            } else {
                // Clamping to the min and max duration can make the applied offset smaller than
                // requested, down to zero.
                val actualViewXOffset: Int = updateViewSizeOnDrag(viewInDrag, viewXOffset)

                // A negative applied offset moves every range and icon right by twice its size,
                // for example -4 shifts them +8 px. A positive offset moves the whole container
                // left by the offset itself.
                when {
                    actualViewXOffset < 0 -> {
                        videoRanges.forEach { rangeViewPair ->
                            rangeViewPair.second.x -= actualViewXOffset * 2
                        }
                        transitions.forEach { rangeViewPair ->
                            rangeViewPair.second.x -= actualViewXOffset * 2
                        }
                    }
                    else -> {
                        x -= actualViewXOffset
                    }
                }
                // Records the consumed position so the next tick only applies new movement.
                previousScrollPosition = scroller.currX
                requestLayout()
                scrollerHandler.removeCallbacksAndMessages(null)
                // Keeps the loop running every SCROLLER_UPDATE_DELAY_MS until the stop condition
                // above is met.
                scrollerHandler.postDelayed(this, SCROLLER_UPDATE_DELAY_MS)
            }
        }
    }

    init {
        // Styled attributes override the dimension and drawable defaults. The TypedArray must be
        // recycled once all values are read.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TimelineContainerView)
        scrollableAreaPercent = attributes.getFloat(R.styleable.TimelineContainerView_timeline_scrollable_area_percent, 0.1f)
            .coerceAtMost(1f)
            .coerceAtLeast(0f)
        scrollInitialOffset = attributes.getDimensionPixelOffset(
            R.styleable.TimelineContainerView_timeline_scroll_initial_offset,
            context.resources.getDimensionPixelSize(R.dimen.timeline_music_scroll_distance)
        )
        imageHeight = DimenAttributeReader.getAndCheckDimension(
            context, R.dimen.timeline_video_height, attributes, R.styleable.TimelineContainerView_timeline_video_timeline_height
        )
        cornerRadius = attributes.getDimension(R.styleable.TimelineContainerView_timeline_video_corner_radius, 0f)

        // video ranges
        rangeLeftPointerResId = attributes.getResourceId(R.styleable.TimelineContainerView_timelineVideoRangeLeftPointer, R.drawable.ic_timeline_left_pointer)
        rangeRightPointerResId = attributes.getResourceId(R.styleable.TimelineContainerView_timelineVideoRangeRightPointer, R.drawable.ic_timeline_right_pointer)
        transitionIconBg = attributes.getResourceId(R.styleable.TimelineContainerView_timelineTransitionIconBg, R.drawable.bg_transition_icon)
        transitionIconViewSize = DimenAttributeReader.getAndCheckDimension(
            context, R.dimen.timeline_transition_icon_view_size, attributes, R.styleable.TimelineContainerView_timelineTransitionIconViewSize
        )
        transitionIconImageSize = DimenAttributeReader.getAndCheckDimension(
            context, R.dimen.timeline_transition_icon_image_size, attributes, R.styleable.TimelineContainerView_timelineTransitionIconImageSize
        )
        videoViewBgColor = attributes.getColor(R.styleable.TimelineContainerView_timelineVideoViewBgColor, Color.WHITE)

        // After recycle no further attribute reads are allowed, so every attribute-backed field is
        // assigned above this line.
        attributes.recycle()

        // The container's own listener only feeds the click detector, so taps on empty space can
        // be detected while children keep their touch handling.
        setOnTouchListener { _, event ->
            clickGestureDetector.onTouchEvent(event)
            // return false to let the touched child handle touch events
            false
        }
    }

    /**
     * Creates TimelinePointersView, that contains left and right pointers of video range view
     */
    private fun createVideoRangeView(range: VideoRecordRange): TimelinePointersView {
        // Content width is playback duration times the current scale, for example 5000 ms at 0.1
        // px/ms gives 500 px. It is 0 before the scale is known, and setRangeViewParams later sets
        // the real width.
        val videoTimelineView = TimelineVideoView(context).apply {
            id = generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                (timeMsPerPixel * range.providePlaybackDurationMs()).roundToInt(), imageHeight
            )
            bgColor = videoViewBgColor
            cornerRadius = this@TimelineVideoContainerView.cornerRadius
            actionCallback = timelineVideoViewCallback
        }
        // The wrapper width follows the content view, and the time label sits inside the same
        // wrapper.
        val timelineWrapperView = VideoTimelineWrapperView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageHeight)
            addView(videoTimelineView)
            addTimeLabel()
            foreground = ContextCompat.getDrawable(context, R.drawable.bg_selectable_video_timeline)
        }
        return wrapToPointersView(timelineWrapperView, range)
    }

    /**
     * Unwraps the pointer view, then the wrapper, down to the TimelineVideoView. Any other view
     * type throws, so this is only called on range views or their parts.
     */
    private fun View.getContentView(): TimelineVideoView = when (this) {
        is TimelinePointersView -> contentView.getContentView()
        is TimelineVideoView -> this
        is VideoTimelineWrapperView -> videoTimelineView
        else -> throw IllegalArgumentException("Not found")
    }

    /**
     * Same unwrapping as getContentView, but returns null instead of throwing for unknown views.
     */
    private fun View.getTimeView(): TextView? = when (this) {
        is TimelinePointersView -> contentView.getTimeView()
        is TextView -> this
        is VideoTimelineWrapperView -> timeLabelText
        else -> null
    }

    private fun View.setVideoRange(value: VideoRecordRange) {
        // The range is stored under a dedicated id tag so it does not collide with the plain tag
        // used by transition icons.
        setTag(R.id.tag_video_range, value)
    }

    private fun View.getVideoRange(): VideoRecordRange? {
        // Returns null when no range was tagged or when the tag holds another type.
        return this.getTag(R.id.tag_video_range) as? VideoRecordRange
    }

    private fun invalidateView() {
        // Removing the pending runnable first merges several calls made before the next main-loop
        // turn into one invalidateViewsInternal pass.
        removeCallbacks(invalidateViewCallback)
        post(invalidateViewCallback)
    }

    /**
     * View layout calculations
     */
    private fun invalidateViewsInternal() {
        // Before setThumbsMeta provides a scale, every width would be 0, so the pass is skipped.
        if (timeMsPerPixel == 0.0) {
            return
        }
        videoRanges.forEach { rangeViewPair ->
            rangeViewPair.second.setRangeViewParams(rangeViewPair.first)
        }
        if (supportsTransitions) {
            invalidateTransitionViews()
        }
    }

    private fun invalidateTransitionViews() {
        val minElevation = TRANSITION_ICON_MIN_ELEVATION
        var maxElevation = TRANSITION_ICON_MAX_ELEVATION
        // The elevation step is the icon range split by icon count. With 3 icons it is (8 - 4) / 3
        // ≈ 1.33. With no icons the result is infinite, but the loop below does not run.
        val step = (maxElevation - minElevation) / transitions.size
        var previousVideoRanges: ClosedFloatingPointRange<Float> = 0f..0f
        transitions.forEach { rangeViewPair ->
            val transitionView: TransitionIconView = rangeViewPair.second
            // Also makes icons visible, since they are created INVISIBLE in setVideoRanges.
            transitionView.setTransitionIconParams(rangeViewPair.first, true)
            // An icon whose x lies inside the previous icon's horizontal span gets one step lower
            // elevation than the last lowered value, never below the minimum. The value is never
            // raised again within a pass. The first icon is compared with 0..0, which matches only
            // when its x is exactly 0.
            transitionView.resolveTransitionElevation(previousVideoRanges) { visible ->
                if (visible) {
                    maxElevation = maxOf(maxElevation - step, minElevation)
                }
                maxElevation
            }
            // Overlap is checked only against the immediately preceding icon in list order.
            previousVideoRanges = transitionView.x..(transitionView.x + transitionView.width)
        }
    }

    private fun View.resolveTransitionElevation(range: ClosedFloatingPointRange<Float>, callback: (visible: Boolean) -> Float) {
        // The callback decides the elevation from whether this view's x lies inside the given
        // range.
        elevation = callback.invoke(range.contains(x))
    }

    /**
     * Sets size, position and selection state of video range view.
     */
    private fun View.setRangeViewParams(value: VideoRecordRange) {
        // Retagging keeps getResultRange and transition lookups in line with the latest range
        // data.
        setVideoRange(value)
        val timelineStartPosition = actionCallback?.getStartPosition() ?: 0
        // x is the sum of the widths of all ranges listed before this mediaId, each rounded the
        // same way as its own width so edges meet. For example, at 0.1 px/ms, earlier ranges of
        // 5000 and 3000 ms give 500 + 300 = 800. With a start position of 40 the view's x becomes
        // 840.
        val positionX =
            videoRanges
                .takeWhile { it.first.mediaId != value.mediaId }
                .sumOf { view -> (timeMsPerPixel * view.first.providePlaybackDurationMs()).roundToInt() }
        val contentView = getContentView()
        contentView.layoutParams = contentView.layoutParams.apply {
            width = (timeMsPerPixel * value.providePlaybackDurationMs()).roundToInt()
        }
        // playFromMs becomes a pixel offset into the thumbnails, for example 2000 ms at 0.1 px/ms
        // gives 200 px.
        if (shouldSetThumbsParamsDirectly) {
            contentView.thumbsRotation = value.rotation
            contentView.offset = value.playFromMs * timeMsPerPixel
        }
        // During a pinch scale, thumbnails are stretched by current scale over thumbnail scale,
        // for example 0.2 / 0.1 = 2.0. Otherwise they are drawn at 1.0.
        contentView.imageScaleFactor =
            if (shouldScaleVideoTimeline) {
                timeMsPerPixel / previousThumbsTimeMsPerPixel
            } else {
                1.0
            }
        x = timelineStartPosition + positionX.toFloat()
        isSelected = value.mediaId == selectedVideoRange?.mediaId
        getTimeView()?.let {
            it.text = actionCallback?.getFormattedDuration(value.providePlaybackDurationMs())
            // With transitions enabled only the selected range shows its duration label. Without
            // them, label visibility is left as is.
            if (supportsTransitions) {
                it.visibility = if (isSelected) View.VISIBLE else View.GONE
            }
        }
        elevation = if (isSelected) CHILD_MAX_ELEVATION else CHILD_MIN_ELEVATION
    }

    /**
     * Centres the icon on the left edge and vertical middle of the range whose mediaId equals
     * rightRangeId. When no such range exists the position and activation state are left
     * unchanged, but visibility is still applied.
     */
    private fun View.setTransitionIconParams(data: TransitionData, visible: Boolean) {
        val currentVideoView =
            videoRanges
                .find { it.second.getVideoRange()?.mediaId == data.rightRangeId }
                ?.second

        if (currentVideoView != null) {
            x = currentVideoView.x - width / 2
            y = currentVideoView.y + (currentVideoView.height - height) / 2
            // The activated state lets the background drawable reflect whether the transition is
            // available.
            isActivated = data.isAvailable
        }
        visibility = if (visible) VISIBLE else INVISIBLE
    }

    /**
     * Wraps video range view into TimelinePointersView container and sets dragging handlers
     */
    private fun wrapToPointersView(value: VideoTimelineWrapperView, range: VideoRecordRange): TimelinePointersView {
        val pointersView = TimelinePointersView(rangeLeftPointerResId, rangeRightPointerResId, value, context).apply {
            id = generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Clicks are throttled to one per ClickInterval.SHORT. Touch goes to the shared drag
            // listener, and a long click decides between reporting and dragging.
            setOneFirePerIntervalClickListener(ClickInterval.SHORT, onRangeClickCallback)
            setOnTouchListener(videoRangeDragTouchListener)
            setOnLongClickListener(onRangeLongClickListener)
        }

        // Vertical centring needs the container's height. When the new view is not yet laid out, a
        // one-shot layout listener applies the centring after its first layout and then removes
        // itself.
        if (ViewCompat.isLaidOut(pointersView) && !pointersView.isLayoutRequested) {
            // Already measured
            pointersView.y = (height - imageHeight) / 2f
        } else {
            // Wait until we get measures
            pointersView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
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
                    pointersView.y = (height - imageHeight) / 2f
                }
            })
        }
        // Width, x, selection and label are applied right away using the current scale.
        pointersView.setRangeViewParams(range)
        return pointersView
    }

    /**
     * New thumbnails meta received.
     */
    fun setThumbsMeta(meta: ThumbCollectorThread.ResultVideoThumbsMeta) {
        // The scale needs visibleAreaWidth from a finished measure, otherwise the same work is
        // deferred to the next layout change. An existing zoom is kept by scaling it with the
        // change of the default. For example, old default 0.1, current 0.2 and new default 0.15
        // give 0.2 × 1.5 = 0.3.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            val newDefaultTimeMsPerPixel = visibleAreaWidth.toDouble() / CoreTimeUtils.micro2milli(meta.durationScreenScaleMicroSec)
            val tempDefaultTimeMsPerPixel = defaultTimeMsPerPixel
            defaultTimeMsPerPixel = newDefaultTimeMsPerPixel
            timeMsPerPixel = when {
                tempDefaultTimeMsPerPixel != 0.0 -> {
                    val scale = defaultTimeMsPerPixel / tempDefaultTimeMsPerPixel
                    timeMsPerPixel * scale
                }
                else -> defaultTimeMsPerPixel
            }
            // The thumbnails now match this scale, so stretching is switched off.
            previousThumbsTimeMsPerPixel = timeMsPerPixel
            shouldScaleVideoTimeline = false
            actionCallback?.onTimeValueCalculated(timeMsPerPixel)
            invalidateViewsInternal()
        } else {
            // One-shot listener that repeats the calculation above once the container has been
            // laid out.
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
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
                    val newDefaultTimeMsPerPixel = visibleAreaWidth.toDouble() / CoreTimeUtils.micro2milli(meta.durationScreenScaleMicroSec)
                    val tempDefaultTimeMsPerPixel = defaultTimeMsPerPixel
                    defaultTimeMsPerPixel = newDefaultTimeMsPerPixel
                    timeMsPerPixel = when {
                        tempDefaultTimeMsPerPixel != 0.0 -> timeMsPerPixel * (defaultTimeMsPerPixel / tempDefaultTimeMsPerPixel)
                        else -> defaultTimeMsPerPixel
                    }
                    previousThumbsTimeMsPerPixel = timeMsPerPixel
                    shouldScaleVideoTimeline = false
                    actionCallback?.onTimeValueCalculated(timeMsPerPixel)
                    invalidateViewsInternal()
                }
            })
        }
    }

    /**
     * New video ranges received.
     */
    fun setVideoRanges(ranges: List<VideoRecordRange>, transitionData: List<TransitionData>) {
        // mediaId is the identity. Views whose id is gone are removed, existing ids keep their
        // view with updated data, and new ids get a new view. The list is replaced in the new
        // order. Repeated ids of an existing range share one view.
        val ids = ranges.map { it.mediaId }
        videoRanges.filter { it.first.mediaId !in ids }.forEach {
            removeView(it.second)
        }
        videoRanges = ranges.map { vr: VideoRecordRange ->
            val pointersViewPair: Pair<VideoRecordRange, TimelinePointersView>
            val targetRangeView = videoRanges.find { it.first.mediaId == vr.mediaId }
            if (targetRangeView != null) {
                pointersViewPair = vr to targetRangeView.second
            } else {
                // The new view is already sized and positioned with the current scale before it is
                // added.
                val pv = createVideoRangeView(vr)
                addView(pv)
                pointersViewPair = vr to pv
            }
            pointersViewPair
        }
        if (supportsTransitions) {
            // Icons are never reused: all old ones are removed and a fresh INVISIBLE icon is built
            // per TransitionData. invalidateTransitionViews later positions them and makes them
            // visible.
            transitions.forEach {
                removeView(it.second)
            }
            transitions = transitionData.map { td ->
                val transitionView = TransitionIconView(context).apply {
                    id = generateViewId()
                    tag = td
                    layoutParams = FrameLayout.LayoutParams(transitionIconViewSize, transitionIconViewSize)
                    background = ContextCompat.getDrawable(context, transitionIconBg)
                    setIconSize(transitionIconImageSize)
                    setIcon(td.effectProvider.iconRes)
                    setOneFirePerIntervalClickListener(ClickInterval.SHORT, onTransitionIconClickCallback)
                    setTransitionIconParams(td, false)
                }
                addView(transitionView)
                td to transitionView
            }
        }
        // Posted, so positions are recomputed once for both ranges and icons.
        invalidateView()
    }

    fun supportsTransitions(supports: Boolean) {
        // Only stores the flag. Icons appear on the next setVideoRanges call.
        supportsTransitions = supports
    }

    fun setSelectedRange(range: VideoRecordRange?) {
        // Selection, elevation and label visibility update on the next posted pass.
        selectedVideoRange = range
        invalidateView()
    }

    fun setThumbs(data: Map<ParcelUuid, List<Bitmap>>) {
        // Bitmaps are matched by mediaId. A range without an entry gets an empty list.
        videoRanges.forEach { pair ->
            pair.second.getContentView().setThumbs(data[pair.first.mediaId].orEmpty())
        }
    }

    fun setScale(scale: Float) {
        // The scale is relative to the default, for example 2.0 at a default of 0.1 gives 0.2
        // px/ms. Relayout runs synchronously. Before setThumbsMeta the default is 0, so the result
        // is 0 and the pass is skipped.
        timeMsPerPixel = scale * defaultTimeMsPerPixel
        actionCallback?.onTimeValueCalculated(timeMsPerPixel)
        invalidateViewsInternal()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Runs its body only once, because imageWidth stays non-zero after the first time.
        if (imageWidth != 0) {
            return
        }
        // Thumbnail width follows the aspect ratio, for example 60 px × 1.25 = 75 px. At a visible
        // width of 1080 that asks for 1080 / 75 = 14.4 images per screen.
        imageWidth = (imageHeight * (actionCallback?.getAspectRatio() ?: 1.25f)).roundToInt()
        val scale = if (defaultTimeMsPerPixel != 0.0) {
            timeMsPerPixel / defaultTimeMsPerPixel
        } else {
            1.0
        }
        val factor = visibleAreaWidth.toDouble() / imageWidth
        actionCallback?.onLoadThumbs(
            ThumbParams(
                imageWidth = imageWidth, imageHeight = imageHeight, numImagesPerScreen = factor, scale = scale
            )
        )
        // Centres already created ranges now that the container height is known.
        for (rangeViewPair in videoRanges) {
            rangeViewPair.second.y = (height - imageHeight) / 2f
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height and width of timeline view
        val timelineHeight = max(MeasureSpec.getSize(heightMeasureSpec), imageHeight)
        val screenWidth = context.resources.displayMetrics.widthPixels

        // Width of timeline view is increased by the start position of the timeline
        val timelineStartPosition = actionCallback?.getStartPosition() ?: 0
        // Width reaches the right edge of the farthest child. Since child x already includes the
        // start position, adding it again leaves the same amount of space after the last range.
        // For example, a child edge of 2400 and a start of 540 give 2940. The width is never less
        // than the screen width.
        val childWidth = children
            .map { view -> ceil(view.x + view.measuredWidth).toInt() }
            .maxOrNull()
        var timelineWidth = (childWidth ?: MeasureSpec.getSize(widthMeasureSpec)) + timelineStartPosition
        if (timelineWidth < screenWidth) {
            timelineWidth = screenWidth
        }
        setMeasuredDimension(timelineWidth, timelineHeight)
        // Capped at the screen width, so a long timeline never widens the area used for scale and
        // edge zones.
        visibleAreaWidth = min(timelineWidth, screenWidth)
    }

    fun onScaleStarted() {
        // Cleared only by the next setThumbsMeta, not by onScaleFinished.
        shouldScaleVideoTimeline = true
    }

    fun onScaleFinished() {
        // Requests thumbnails for the zoom reached, given relative to the default scale.
        actionCallback?.onLoadThumbs(
            ThumbParams(
                imageWidth = imageWidth,
                imageHeight = imageHeight,
                numImagesPerScreen = visibleAreaWidth.toDouble() / imageWidth,
                scale = timeMsPerPixel / defaultTimeMsPerPixel
            )
        )
    }

    /**
     * Resizes the dragged range's content by deltaX within the min/max duration limits, updates
     * its label, and shifts views to match. Returns the pixel shift actually applied, which
     * scrollerRunnable uses to move the rest. Only LEFT_POINTER and RIGHT_POINTER change anything.
     */
    private fun updateViewSizeOnDrag(viewInDrag: View, deltaX: Int): Int {
        val vRange = viewInDrag.getVideoRange() ?: error("Video range is null!")
        val originContentViewWidth = viewInDrag.getContentView().layoutParams.width
        val newContentViewWidth: Int
        // Minimum duration in pixels, truncated. For example, 1000 ms at 0.1 px/ms gives 100 px.
        val minVideoWidth = ((actionCallback?.getMinRangeDurationMs() ?: 0L) * timeMsPerPixel).toInt()
        when (viewInDrag.effectDragMode) {
            // Dragging the left pointer left (negative delta) widens the range. The width can grow
            // up to playToMs in pixels, which moves the start back to the source start. For
            // example, width 500 and delta -30 give 530.
            DragMode.LEFT_POINTER -> {
                // prevent dragging below min duration
                var maxWidth: Int = (vRange.playToMs * timeMsPerPixel).toInt()
                if (maxWidth < minVideoWidth) {
                    maxWidth = minVideoWidth
                }
                newContentViewWidth = (viewInDrag.getContentView().layoutParams.width + (deltaX * -1)).coerceIn(minVideoWidth, maxWidth)
            }
            // Dragging right widens the range up to the rest of the source after playFromMs, and
            // never below the minimum width.
            DragMode.RIGHT_POINTER -> {
                // prevent dragging below min duration
                val maxW = ((vRange.durationMs - vRange.playFromMs) * timeMsPerPixel).toInt()
                val maxWidth: Int = if (maxW < minVideoWidth) {
                    minVideoWidth
                } else {
                    maxW
                }
                newContentViewWidth = (viewInDrag.getContentView().layoutParams.width + deltaX).coerceIn(minVideoWidth, maxWidth)
            }
            else -> {
                // Other modes keep the content view's current laid-out width.
                newContentViewWidth = viewInDrag.getContentView().width
            }
        }
        viewInDrag.getContentView().apply { layoutParams = layoutParams.apply { width = newContentViewWidth } }
        // Converts back to milliseconds and truncates, for example 530 px / 0.1 gives 5300 ms, for
        // the live duration label.
        val newDuration = newContentViewWidth / timeMsPerPixel
        val newLayoutDuration = newDuration.toLong()
        viewInDrag.getTimeView()?.let {
            it.text = actionCallback?.getFormattedDuration(newLayoutDuration)
        }

        when (viewInDrag.effectDragMode) {
            DragMode.LEFT_POINTER -> {
                var maxWidth: Int = (vRange.playToMs * timeMsPerPixel).toInt()
                if (maxWidth < minVideoWidth) {
                    maxWidth = minVideoWidth
                }
                // The left-pointer offset is the pixel start into the source. It moves by deltaX
                // and is clamped to 0..(maxWidth − minVideoWidth). For example, offset 100 and
                // delta -30 give 70. Only the clamped, int-truncated change moves this view and
                // the ranges listed before it.
                val offset: Int = maxWidth - minVideoWidth
                val originalOffset = viewInDrag.getContentView().offset
                viewInDrag.getContentView().offset = viewInDrag.getContentView().offset + deltaX
                viewInDrag.getContentView().offset = viewInDrag.getContentView().offset.coerceIn(0.0, offset.toDouble())
                val shiftedXOffset: Int = (viewInDrag.getContentView().offset - originalOffset).toInt()
                viewInDrag.x += shiftedXOffset
                videoRanges
                    .takeWhile { it.first.mediaId != vRange.mediaId }
                    .forEach { rangeViewPair ->
                        rangeViewPair.second.x += shiftedXOffset
                    }
                // When no icon leads into this range the index is -1, and the subList starts at 0.
                val idx = transitions.indexOfFirst { it.first.rightRangeId == vRange.mediaId }
                transitions.subList(idx + 1, transitions.size).forEach { rangeViewPair ->
                    rangeViewPair.second.x += shiftedXOffset
                }
                return shiftedXOffset
            }
            DragMode.RIGHT_POINTER -> {
                // The width change is split: earlier ranges and icons up to this range's icon move
                // by half, and later ones by one and a half. The container moves by a quarter and
                // the dragged view by half. For example, +20 px gives +10, +30, +5 and +10.
                val scrollXOffset = newContentViewWidth - originContentViewWidth
                videoRanges
                    .takeWhile { it.first.mediaId != vRange.mediaId }
                    .forEach { rangeViewView ->
                        rangeViewView.second.x += scrollXOffset / 2f
                    }
                videoRanges
                    .takeLastWhile { it.first.mediaId != vRange.mediaId }
                    .forEach { rangeViewPair ->
                        rangeViewPair.second.x += scrollXOffset * 3f / 2f
                    }

                val idx = transitions.indexOfFirst { it.first.rightRangeId == vRange.mediaId }
                transitions.subList(0, idx + 1).forEach { rangeViewPair ->
                    rangeViewPair.second.x += scrollXOffset / 2f
                }
                transitions
                    .takeLastWhile { it.first.rightRangeId != vRange.mediaId }
                    .forEach { rangeViewPair ->
                        rangeViewPair.second.x += scrollXOffset * 3f / 2f
                    }

                // Correct our position relative to boundaries of video fragments
                x += scrollXOffset.toFloat() / 4f
                // Move drag boundary
                viewInDrag.x += scrollXOffset / 2f
                return scrollXOffset
            }
            else -> {
                // do nothing
            }
        }
        // Reached only for modes other than the two pointers, meaning nothing moved.
        return 0
    }

    /**
     * Check if drag in progress to prevent default touch event handling
     */
    val isDragInProgress: Boolean
        get() = videoRangeDragTouchListener.currentViewInDrag != null

    /**
     * Consumes the events only while a drag is running.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = videoRangeDragTouchListener.isDragInProgress

    /**
     * Stop touches from scrolling this container while timeline item is dragged
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Always returns false, so children keep receiving events. The result of the super call is
        // ignored.
        if (videoRangeDragTouchListener.isDragInProgress) {
            super.onInterceptTouchEvent(event)
        }
        // return false to let child handle touch event
        return false
    }

    /**
     * Don't allow the range container to handle any touches, let it be done by its children
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Always reports the event as handled. The container therefore keeps getting the rest of
        // every gesture even when no child takes it.
        super.dispatchTouchEvent(ev)
        return true
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // While nothing is dragged, each draw pins the container to the playback position, for
        // example position 300 gives x = -300. During a drag, x is left to the drag and scroll
        // code.
        if (videoRangeDragTouchListener.currentViewInDrag == null) {
            val currentPosition = actionCallback?.getCurrentPosition() ?: 0
            x = -currentPosition.toFloat()
            previousPosition = currentPosition
        }
        super.dispatchDraw(canvas)
    }

    /**
     * Returns common range of all video timeline views
     */
    val imageAreaRange: Int
        get() {
            // The range being dragged contributes its live content width, and every other range
            // its width computed from the scale.
            return videoRanges.sumOf {
                if (videoRangeDragTouchListener.currentViewInDrag?.id == it.second.id) {
                    it.second.getContentView().layoutParams.width
                } else {
                    (timeMsPerPixel * it.first.providePlaybackDurationMs()).roundToInt()
                }
            }
        }

    inner class VideoRangeDragTouchCallback : TimelineDragTouchListener.ActionCallback {

        /**
         * -1 stands for "no scroll started yet", so the first throttle check always passes.
         */
        private var previousHorizontalScrollUpdateTime = -1L
        /**
         * -1 marks that no finger position has been seen in this drag. onLocation seeds it and
         * onEnd resets it.
         */
        private var previousX: Float = -1f
        /**
         * Accumulated scroll target. It grows by scrollInitialOffset per throttled step while the
         * finger stays in an edge zone, and drops to 0 outside the zones.
         */
        private var currentScrollOffset: Int = 0

        private fun View.getResultRange(): VideoRecordRange {
            val vRange = getVideoRange() ?: error("Video range is null!")
            val rangeContentView = getContentView()
            // Pixels are converted back to milliseconds. For example, offset 70 px and width 530
            // px at 0.1 px/ms give playFromMs 700 and playToMs 700 + 5300 = 6000.
            val playFromMs = (rangeContentView.offset / timeMsPerPixel).roundToLong()
            return vRange.copy(
                playFromMs = playFromMs,
                playToMs = playFromMs + (rangeContentView.layoutParams.width / timeMsPerPixel).roundToLong()
            )
        }

        /**
         * Controls scroll when horizontal scrolling is started
         */
        private fun performHorizontalScroll(fingerX: Float) {
            // The throttle timestamp changes only when a scroll is actually started, so idle calls
            // do not delay the next start.
            val currentTimeMillis = SystemClock.elapsedRealtime()
            val previousHorizontalScrollUpdateInterval = currentTimeMillis - previousHorizontalScrollUpdateTime

            if (previousHorizontalScrollUpdateInterval < HORIZONTAL_SCROLL_UPDATE_DELAY_MS) return

            val isScrollNeededAtRight = fingerX > (visibleAreaWidth * (1 - scrollableAreaPercent))
            val isScrollNeededAtLeft = fingerX < (visibleAreaWidth * scrollableAreaPercent)

            when {
                // For example, with scrollInitialOffset 40 in the right zone, successive steps
                // give targets 40, 80, 120. Moving the finger back by more than the threshold
                // falls to the else branch and resets the target.
                isScrollNeededAtRight && fingerX - previousX >= -AUTO_SCROLL_STOP_THRESHOLD -> {
                    currentScrollOffset += scrollInitialOffset
                }
                isScrollNeededAtLeft && fingerX - previousX <= AUTO_SCROLL_STOP_THRESHOLD -> {
                    currentScrollOffset -= scrollInitialOffset
                }
                else -> {
                    currentScrollOffset = 0
                }
            }
            // startScroll takes a distance, so the scroll runs from previousScrollPosition to
            // previousScrollPosition + currentScrollOffset.
            if (currentScrollOffset - previousScrollPosition != 0) {
                scroller.forceFinished(true)
                scroller.startScroll(
                    previousScrollPosition,
                    0,
                    currentScrollOffset,
                    0
                )
                isScrollerIdle = false
                previousHorizontalScrollUpdateTime = currentTimeMillis
            }
        }

        /**
         * Set other callbacks and reset parameters on drag finished
         */
        override fun onEnd(view: View, fingerY: Float) {
            // Clearing the sentinel makes the next drag seed its own starting finger position.
            previousX = -1f
            if (view is TimelinePointersView) {
                view.activateCurrentPointer(false)
            }

            // The range is computed from the final offset and width before anything else reads the
            // view.
            val resultRange = view.getResultRange()
            actionCallback?.onVideoRangeChanged(resultRange)

            // The offset is measured from the first range's x and the last applied playback
            // position. The right pointer uses the view's right edge and the left pointer its left
            // edge. For example, view x 840, width 530, first x 40 and position 300 give 1030.
            // Other modes report 0.
            val firstViewX = videoRanges.firstOrNull()?.second?.x ?: 0f
            val changePositionXOffset = when (view.effectDragMode) {
                DragMode.RIGHT_POINTER ->
                    (view.x + view.getContentView().layoutParams.width - firstViewX - previousPosition).roundToInt()
                DragMode.LEFT_POINTER -> (view.x - firstViewX - previousPosition).roundToInt()
                else -> 0
            }
            actionCallback?.changePosition(changePositionXOffset)
        }

        /**
         * Handles scroll and drag actions while item is being dragged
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
            performHorizontalScroll(fingerX)
            // When idle, the range is resized by the finger movement since the last event, and
            // previousX only advances here. While scrolling, a single pending scroller tick is
            // kept by clearing then reposting.
            if (isScrollerIdle) {
                // Dragging
                val viewXOffset = (fingerX - previousX).roundToInt()
                updateViewSizeOnDrag(view, viewXOffset)
                previousX = fingerX
                requestLayout()
            } else {
                // Scrolling
                scrollerHandler.removeCallbacksAndMessages(null)
                scrollerHandler.post(scrollerRunnable)
            }
        }

        /**
         * View is being dragged: elevation, pointers
         */
        override fun onStart(view: View) {
            // Lifts the dragged view above its neighbours. The elevation is reset by the next
            // invalidate pass.
            view.elevation = CHILD_MAX_ELEVATION
            if (view is TimelinePointersView) {
                view.activateCurrentPointer(true)
            }
            actionCallback?.onDragActionStarted()
        }
    }

    private fun scaleUp(value: Int, factor: Int): Int {
        // Rounds the magnitude up to a multiple of factor and keeps the sign, for example (5, 4)
        // gives 8, (-6, 4) gives -8 and (8, 4) stays 8. Zero stays zero, and a zero factor returns
        // the value unchanged.
        if (factor == 0) return value
        val remaining = value.absoluteValue % factor
        if (remaining == 0) return value
        return value.sign * (value.absoluteValue + factor - remaining)
    }

    /**
     * numImagesPerScreen is the visible width divided by the thumbnail width. scale is the current
     * zoom relative to the default scale.
     */
    data class ThumbParams(
        val imageWidth: Int,
        val imageHeight: Int,
        val numImagesPerScreen: Double,
        val scale: Double
    )

    interface ActionCallback {
        /**
         * A pixel position that dispatchDraw applies as the container's negative x.
         */
        fun getCurrentPosition(): Int
        /**
         * A left inset in pixels, added to every range's x and to the measured width.
         */
        fun getStartPosition(): Int
        /**
         * Converted to the minimum pixel width that a pointer drag can shrink a range to.
         */
        fun getMinRangeDurationMs(): Long
        fun getAspectRatio(): Float
        fun getFormattedDuration(durationMs: Long): String
        fun onDragActionStarted()
        fun onVideoRangeChanged(range: VideoRecordRange)
        fun onVideoRangeLongClicked(range: VideoRecordRange)
        fun onVideoRangeClicked(range: VideoRecordRange?)
        fun onTransitionIconClicked(transitionData: TransitionData)
        fun onLoadThumbs(thumbParams: ThumbParams)
        /**
         * Receives the pixels-per-millisecond value each time it is recomputed.
         */
        fun onTimeValueCalculated(msPerPixel: Double)
        /**
         * Receives the pixel offset computed in onEnd after a drag finishes.
         */
        fun changePosition(offset: Int)
    }
}
