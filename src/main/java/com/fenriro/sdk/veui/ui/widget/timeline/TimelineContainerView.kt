/*
 * Hosts a horizontally scrolling media timeline: a video strip, an effects area or a single-row
 * view, duration labels and a volume label, all drawn against one shared pixel offset,
 * currentPosition. Touch drags, flings from the GestureDetector and scroll requests from the child
 * views change that offset; each drawn frame moves an active Scroller, clamps the offset and
 * reports it to ActionCallback as a time in milliseconds. Child views read the offset, the start
 * position and the maximum position back through callbacks, and forward their own events to
 * ActionCallback. A pinch, when the callback allows scaling, changes the video strip's scale. The
 * strip then reports a new pixels-per-millisecond value, and the offset is rescaled to keep the
 * same time under the start position.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.ParcelUuid
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.R.id.timelineAddVideo
import com.fenriro.sdk.veui.R.id.timelineContainerBottomTouchLine
import com.fenriro.sdk.veui.R.id.timelineContainerCurrentDuration
import com.fenriro.sdk.veui.R.id.timelineContainerTotalDuration
import com.fenriro.sdk.veui.R.id.timelineEffectContainerBottomIncrementIndicatorView
import com.fenriro.sdk.veui.R.id.timelineEffectContainerBottomShadowView
import com.fenriro.sdk.veui.R.id.timelineEffectContainerTopIncrementIndicatorView
import com.fenriro.sdk.veui.R.id.timelineEffectContainerTopShadowView
import com.fenriro.sdk.veui.R.id.timelineEffectContainerView
import com.fenriro.sdk.veui.R.id.timelineSingleTimelineView
import com.fenriro.sdk.veui.R.id.timelineVideoTimelineView
import com.fenriro.sdk.veui.R.id.videoVolumeView
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.ui.widget.gestures.ScaleGestureDetector
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineVideoContainerView.ThumbParams
import com.google.android.material.textview.MaterialTextView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.properties.Delegates

class TimelineContainerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    /**
     * Only getAspectRatio, getFormattedDuration and onLoadThumbs must be implemented; every other
     * member has a no-op or false/zero default.
     */
    interface ActionCallback {

        /**
         * In this class pauseVideo is true at every call; fromUser is true while a finger or fling
         * moves the timeline and false once the gesture or scroll has ended.
         */
        fun onPositionChanged(positionMs: Long, pauseVideo: Boolean, fromUser: Boolean) {}

        /**
         * The duration reported is the view width divided by the new pixels-per-millisecond value,
         * so it is the time span that fits across the view.
         */
        fun onTimelineDurationChanged(durationMs: Long) {}

        fun onVideoRangeChanged(range: VideoRecordRange) {}

        fun onVideoRangeLongClicked(range: VideoRecordRange) {}

        /**
         * When false, pinch events are not fed to the scale detector, so no scale gesture can
         * start.
         */
        val supportsScale: Boolean get() = false

        fun getAspectRatio(): Float

        fun getFormattedDuration(durationMs: Long): String?

        fun getMinRangeDurationMs(): Long = 0

        fun onEffectChanged(effect: TimedEffect) {}

        fun changeEffectSelection(effect: TimedEffect?) {}

        fun recalculateEffect(effect: TimedEffect): TimedEffect? = null

        val supportsTimePointers: Boolean get() = false

        fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean = false

        val supportsTimelineCountIncrement: Boolean get() = false

        fun incrementTimelineCount(topIncrement: Boolean) {}

        fun getMinEffectDurationMs(): Long = 0

        /**
         * Also called with null when the bottom touch line is clicked.
         */
        fun onVideoRangeClicked(range: VideoRecordRange?) {}

        fun onTransitionClicked(data: TransitionData) {}

        fun onLoadThumbs(thumbParams: ThumbParams)

        fun onAddVideoClicked() {}

        /**
         * Receives SCALE when a pinch starts, VIDEO_DRAG or EFFECT_DRAG when the matching child
         * starts a drag.
         */
        fun onActionStarted(action: TimelineAction) {}
    }

    private val videoVolumeStartMargin = context.resources.getDimensionPixelSize(
        R.dimen.timeline_video_volume_outer_margin
    )

    var actionCallback: ActionCallback? = null
    /**
     * Switching mode shows either the single-row view or the effects container, never both;
     * dispatchDraw invalidates only the one that matches the mode.
     */
    var mode: TimelineMode = TimelineMode.MULTI
        set(value) {
            field = value
            val isSingleMode = (value == TimelineMode.SINGLE)
            findViewById<TimelineSingleView>(timelineSingleTimelineView).isVisible = isSingleMode
            findViewById<View>(timelineEffectContainerView).isVisible = !isSingleMode
            requestLayout()
        }
    /**
     * When false, both touch handlers consume every event, so neither this view nor its children
     * react to touch.
     */
    var isEnabledTouch = true

    /**
     * Applied to fling velocity, read from the timeline_scroll_speed_multiplier attribute with a
     * default of 1.3.
     */
    private val scrollSpeedMultiplier: Float

    /**
     * Half the view width, set in onSizeChanged; the children and the volume label position
     * content relative to it.
     */
    private var startPosition: Int = 0
    private val scroller = Scroller(context, DecelerateInterpolator())
    /**
     * Becomes false when a fling or programmatic scroll starts, and returns to true in
     * dispatchDraw after the Scroller finishes, which sends one final non-user position update.
     */
    private var isScrollerIdle = true
    private lateinit var detector: GestureDetector
    private val scaleDetector = ScaleGestureDetector(object : ScaleGestureDetector.ActionCallback {
        // Scale already applied during the current gesture; small changes below SCALE_THRESHOLD
        // relative to it are ignored to avoid redundant rescaling.
        var previousStepScale = 1f
        // Scale kept from earlier gestures, so each new pinch multiplies it instead of starting
        // again from 1.
        var previousActionScale = 1f
        var currentScale = 1f
        override fun onScale(scale: Float) {
            if (abs(scale - previousStepScale) > SCALE_THRESHOLD) {
                // Example: previousActionScale 2 and a detector factor of 1.5 give 3; a factor of
                // 3 would give 6, clamped to 5 by TIMELINE_SCALE_RANGE.
                currentScale =
                    (previousActionScale * scale).coerceIn(TIMELINE_SCALE_RANGE)
                findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).setScale(
                    currentScale
                )
                previousStepScale = scale
            }
        }

        override fun onStart() {
            findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).onScaleStarted()
            actionCallback?.onActionStarted(TimelineAction.SCALE)
        }

        override fun onEnd() {
            // Saving the final scale here makes the next gesture build on it.
            previousActionScale = currentScale
            findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).onScaleFinished()
        }

    })
    /**
     * Set while a pinch is active so the finger lifted at its end can be handled without a jump.
     */
    private var isScaleGestureWasInProgress = false
    /**
     * Scroll offset in pixels, kept within 0..getMaxPosition() by every path that moves it except
     * the child-driven offset adjustment in onTimeValueCalculated.
     */
    private var currentPosition = 0

    /**
     * Last video position in milliseconds shown in the current duration label
     */
    private var lastVideoPos = 0L
    /**
     * Used as pixels per millisecond: times are multiplied by it to get pixels, and pixels divided
     * by it to get times. Example: width 1000 and value 0.1 give a reported duration of 10000 ms.
     */
    private var timeMsPerPixel: Double by Delegates.observable(0.0) { _, _, newValue ->
        val lastVideoPositionMs = width / newValue
        actionCallback?.onTimelineDurationChanged(lastVideoPositionMs.roundToLong())
    }
    /**
     * True once a move has passed the threshold or reached onTouchEvent; setPlayerPosition is
     * ignored while it is set.
     */
    private var isScrolling: Boolean = false
    /**
     * X of the previous touch event; the difference to the next event gives the drag distance in
     * onTouchEvent.
     */
    private var previousPositionX = 0f
    /**
     * X of the ACTION_DOWN, used to decide whether a move has gone past MOVE_THRESHOLD.
     */
    private var initialPositionX = 0f

    private val supportAddButton: Boolean

    init {
        // Forced left-to-right, so offsets computed from x coordinates are never mirrored.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // Inflation must come before initViews, which looks up the inflated children by id.
        inflate(context, R.layout.view_media_timeline_container, this)
        val array = context.obtainStyledAttributes(attr, R.styleable.TimelineContainerView)
        scrollSpeedMultiplier = array.getFloat(
            R.styleable.TimelineContainerView_timeline_scroll_speed_multiplier,
            DEFAULT_SCROLL_SPEED_MULTIPLIER
        )

        supportAddButton = array.getBoolean(
            R.styleable.TimelineContainerView_timeline_supports_add_new_video,
            false
        )
        // The attributes are read into fields before recycle, since the TypedArray must not be
        // used afterwards.
        array.recycle()

        initViews()
        initTouchListener()
    }

    private fun getFormattedDuration(durationMs: Long): String {
        // Returns an empty string when there is no callback or it returns null.
        return actionCallback?.getFormattedDuration(durationMs) ?: ""
    }

    /**
     * Maximum scroll offset, taken from the video strip's image area range.
     */
    private fun getMaxPosition(): Int = findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).imageAreaRange

    private fun getPositionFromTime(positionMs: Int): Int {
        // Example: 2000 ms at 0.15 pixels per millisecond gives 300 px.
        val result = positionMs * timeMsPerPixel
        return result.roundToInt()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        detector = GestureDetector(context, object : OnGestureListenerWrapper() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, vX: Float, vY: Float): Boolean {
                // The velocity is negated so that swiping right moves toward smaller offsets; the
                // X range is 0..getMaxPosition(). Example: vX 1000 with multiplier 1.3 starts a
                // fling at -1300 px/s.
                scroller.fling(
                    currentPosition, 0,
                    -(vX * scrollSpeedMultiplier).roundToInt(),
                    0, 0, getMaxPosition(), 0, 10
                )
                isScrollerIdle = false
                // The invalidate lets dispatchDraw start pulling positions from the Scroller.
                updateViews()
                return true
            }
        })
    }

    private fun initViews() {
        findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).actionCallback = (
            object : TimelineVideoContainerView.ActionCallback {

                override fun changePosition(offset: Int) {
                    // Any running fling is stopped first so the new scroll starts from the current
                    // offset instead of being overridden.
                    scroller.forceFinished(true)
                    scroller.startScroll(currentPosition, 0, offset, 0)
                    isScrollerIdle = false
                    invalidate()
                }

                override fun getAspectRatio(): Float {
                    return actionCallback?.getAspectRatio() ?: 1.25f
                }

                override fun getCurrentPosition(): Int {
                    return currentPosition
                }

                override fun getMinRangeDurationMs(): Long {
                    return actionCallback?.getMinRangeDurationMs() ?: 0
                }

                // Carries the fractional pixels left over from earlier rescales, so repeated small
                // scale steps do not lose position through truncation.
                private var positionOffsetRemainder: Double = 0.0
                override fun onTimeValueCalculated(millisecondsInPixelOfTimeline: Double) {
                    var positionOffset = 0
                    if (timeMsPerPixel != 0.0) {
                        // Rescales the offset so the same time stays under the start position.
                        // Example: offset 200, old 0.1 and new 0.15 px/ms give (1.5 - 1) * 200 =
                        // 100, so the offset becomes 300. Skipped on the first value, when the old
                        // value is zero.
                        positionOffsetRemainder += (millisecondsInPixelOfTimeline / timeMsPerPixel - 1) * currentPosition
                        positionOffset = positionOffsetRemainder.toInt()
                        positionOffsetRemainder -= positionOffset
                    }
                    // Assigning here also fires the observer, which reports the new visible
                    // duration.
                    timeMsPerPixel = millisecondsInPixelOfTimeline
                    findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).setTimeMsPerPixel(
                        millisecondsInPixelOfTimeline
                    )
                    currentPosition += positionOffset
                    invalidate()
                }

                override fun onVideoRangeChanged(range: VideoRecordRange) {
                    actionCallback?.onVideoRangeChanged(range)
                }

                override fun onVideoRangeLongClicked(range: VideoRecordRange) {
                    actionCallback?.onVideoRangeLongClicked(range)
                }

                override fun onVideoRangeClicked(range: VideoRecordRange?) {
                    actionCallback?.onVideoRangeClicked(range)
                }

                override fun onTransitionIconClicked(data: TransitionData) {
                    actionCallback?.onTransitionClicked(data)
                }

                override fun getStartPosition(): Int {
                    return startPosition
                }

                override fun getFormattedDuration(durationMs: Long): String {
                    return actionCallback?.getFormattedDuration(durationMs) ?: ""
                }

                override fun onLoadThumbs(thumbParams: ThumbParams) {
                    actionCallback?.onLoadThumbs(thumbParams)
                }

                override fun onDragActionStarted() {
                    actionCallback?.onActionStarted(TimelineAction.VIDEO_DRAG)
                }
            }
        )
        findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).actionCallback = (
            object : TimelineEffectsContainerView.ActionCallback {
                // Same scroll request as the video strip's changePosition: any fling is stopped
                // and a Scroller animation is started from the current offset.
                override fun changePosition(offset: Int) {
                    scroller.forceFinished(true)
                    scroller.startScroll(currentPosition, 0, offset, 0)
                    isScrollerIdle = false
                    invalidate()
                }

                override fun changeShadowVisibility(
                    isTopVisible: Boolean,
                    isBottomVisible: Boolean
                ) {
                    findViewById<View>(timelineEffectContainerTopShadowView).isInvisible =
                        !isTopVisible
                    findViewById<View>(timelineEffectContainerBottomShadowView).isInvisible =
                        !isBottomVisible
                }

                override fun changeIncrementCountShadowVisibility(
                    isTopVisible: Boolean,
                    isBottomVisible: Boolean
                ) {
                    findViewById<View>(timelineEffectContainerTopIncrementIndicatorView).isInvisible =
                        !isTopVisible
                    findViewById<View>(timelineEffectContainerBottomIncrementIndicatorView).isInvisible =
                        !isBottomVisible
                }

                // Read live on each access, so the effects container always sees the latest
                // offset.
                override val currentPosition: Int get() {
                    return this@TimelineContainerView.currentPosition
                }

                override val supportsTimePointers: Boolean get() {
                    return actionCallback?.supportsTimePointers ?: false
                }

                override fun shouldUpdateEffectViewImmediately(effect: TimedEffect): Boolean {
                    return actionCallback?.shouldUpdateEffectViewImmediately(effect) ?: false
                }

                override fun recalculateEffect(timedEffect: TimedEffect): TimedEffect? {
                    return actionCallback?.recalculateEffect(timedEffect)
                }

                override val supportsTimelineCountIncrement: Boolean get() {
                    return actionCallback?.supportsTimelineCountIncrement ?: false
                }

                override val minEffectDurationMs: Long get() {
                    return actionCallback?.getMinEffectDurationMs() ?: 0
                }

                override val maxPosition: Int get() {
                    return this@TimelineContainerView.getMaxPosition()
                }

                override val startPosition: Int get() {
                    return this@TimelineContainerView.startPosition
                }

                override fun switchEffectSelection(effect: TimedEffect?) {
                    actionCallback?.changeEffectSelection(effect)
                }

                override fun onEffectChanged(effect: TimedEffect) {
                    actionCallback?.onEffectChanged(effect)
                }

                override fun incrementTimelineCount(increment: Boolean) {
                    actionCallback?.incrementTimelineCount(increment)
                }

                override fun onDragActionStarted() {
                    actionCallback?.onActionStarted(TimelineAction.EFFECT_DRAG)
                }
            }
        )
        findViewById<TimelineSingleView>(timelineSingleTimelineView).actionCallback = (
            object : TimelineSingleView.ActionCallback {
                override fun getCurrentPosition(): Int {
                    return currentPosition
                }

                override fun getMaxPosition(): Int {
                    return this@TimelineContainerView.getMaxPosition()
                }

                override fun getStartPosition(): Int {
                    return startPosition
                }
            }
        )

        findViewById<AppCompatImageView>(timelineAddVideo).apply {
            isVisible = supportAddButton
            setOneFirePerIntervalClickListener {
                actionCallback?.onAddVideoClicked()
            }
        }

        // A click on the bottom line is reported as a range click with no range.
        findViewById<View>(timelineContainerBottomTouchLine).setOneFirePerIntervalClickListener {
            actionCallback?.onVideoRangeClicked(null)
        }
    }

    fun availableToAddNewSources(available: Boolean) {
        // Sets the add button's activated state without changing its visibility.
        findViewById<AppCompatImageView>(timelineAddVideo).isActivated = available
    }

    override fun dispatchDraw(canvas: Canvas) {
        // While the Scroller runs, each frame takes its X, clamps it and reports it as
        // user-driven; the invalidate inside notifyPositionChanged schedules the next frame, which
        // keeps the animation going.
        if (scroller.computeScrollOffset()) {
            currentPosition = min(max(scroller.currX, 0), getMaxPosition())
            notifyPositionChanged(pauseVideo = true, fromUser = true)
        } else if (!isScrollerIdle) {
            isScrollerIdle = true
            notifyPositionChanged(pauseVideo = true, fromUser = false)
        }

        // Children are invalidated on every frame so they redraw at the new offset.
        findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).invalidate()
        findViewById<MaterialTextView>(timelineContainerCurrentDuration).text =
            getFormattedDuration(lastVideoPos)

        when (mode) {
            TimelineMode.MULTI -> findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).invalidate()
            TimelineMode.SINGLE -> findViewById<TimelineSingleView>(timelineSingleTimelineView).invalidate()
        }

        updateVideoVolumeViewPos()
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The start position is the horizontal centre; a width of 1080 gives 540.
        startPosition = w / 2
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Always returns true so the view keeps receiving the rest of the gesture even when no
        // child took the ACTION_DOWN.
        super.dispatchTouchEvent(ev)
        return true
    }

    fun setMaxVisibleTimelineCount(rowCount: Int) {
        findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).maxVisibleTimelineCount = rowCount
    }

    fun setSelectedEffect(effect: TimedEffect?) =
        findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).setSelectedEffect(effect)

    /**
     * The position is in milliseconds and is converted to pixels before it is passed on.
     */
    fun startApplyingEffect(position: Int) =
        findViewById<TimelineSingleView>(timelineSingleTimelineView).startApplying(getPositionFromTime(position))

    fun stopApplyingEffect(position: Int) =
        findViewById<TimelineSingleView>(timelineSingleTimelineView).stopApplying(getPositionFromTime(position))

    fun removeLastAppliedEffect() = findViewById<TimelineSingleView>(timelineSingleTimelineView).removeLastEffect()

    fun setSelectedRange(range: VideoRecordRange?) =
        findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).setSelectedRange(range)

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Intercepting every event keeps children from receiving touches while touch is disabled.
        if (!isEnabledTouch) return true
        if (actionCallback?.supportsScale == true) {
            scaleDetector.onTouchEvent(event)
        }
        // During a pinch all events are taken from the children so they cannot start drags.
        if (scaleDetector.isInProgress) return true
        // The effects container and then the video strip are given the event directly; if either
        // wants it, false is returned so the event also reaches the children and this view does
        // not scroll.
        if (findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).onInterceptTouchEvent(
                event
            ) || findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).onTouchEvent(event)
        ) {
            return false
        }
        if (findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).onInterceptTouchEvent(
                event
            ) || findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).onTouchEvent(event)
        ) {
            return false
        }
        previousPositionX = event.x

        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any running fling so the finger takes over at once.
                scroller.forceFinished(true)
                isScrolling = false
                initialPositionX = event.x
                false
            }
            MotionEvent.ACTION_UP -> {
                if (isScrolling) {
                    isScrolling = false
                    true
                } else {
                    false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Only a horizontal move of more than MOVE_THRESHOLD pixels from the down point
                // intercepts, handing the rest of the gesture to onTouchEvent.
                if (abs(event.x - initialPositionX) > MOVE_THRESHOLD) {
                    isScrolling = true
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabledTouch) return true
        if (actionCallback?.supportsScale == true) {
            scaleDetector.onTouchEvent(event)
        }
        if (scaleDetector.isInProgress) {
            isScaleGestureWasInProgress = true
            return true
        }
        if (isScaleGestureWasInProgress && event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.pointerCount == 2) {
            // Prevent jumping of timeline when scale ends and one finger is lifted and second is in moving state
            isScaleGestureWasInProgress = false
            // With two pointers, (actionIndex + 1) % 2 is the index of the finger that stays down;
            // its X becomes the reference for the next move delta.
            previousPositionX = event.getX((event.actionIndex + 1) % 2)
            return true
        } else {
            // The gesture detector sees each event so it can start a fling on release.
            detector.onTouchEvent(event)

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    notifyPositionChanged(pauseVideo = true, fromUser = true)
                }
                MotionEvent.ACTION_UP -> {
                    isScrolling = false
                    notifyPositionChanged(pauseVideo = true, fromUser = false)
                }

                MotionEvent.ACTION_MOVE -> {
                    isScrolling = true
                    // Moving the finger right lowers the offset. Example: offset 500, previous X
                    // 300 and new X 340 give 460, clamped to 0..getMaxPosition().
                    currentPosition = min(
                        max(
                            currentPosition - (event.x - previousPositionX).roundToInt(),
                            0
                        ), getMaxPosition()
                    )
                    notifyPositionChanged(pauseVideo = true, fromUser = true)
                }
            }

        }

        previousPositionX = event.x
        // False after ACTION_UP, true while dragging.
        return isScrolling
    }

    /**
     * @param fromUser passed on to [ActionCallback.onPositionChanged]; false once a scroll or touch gesture has finished
     */
    private fun notifyPositionChanged(pauseVideo: Boolean, fromUser: Boolean) {
        // No conversion is possible before the first scale value arrives, and dividing by zero
        // would give an infinite time.
        if (timeMsPerPixel == 0.0) {
            return
        }
        // Example: offset 300 at 0.15 pixels per millisecond gives 2000 ms.
        val videoPosition = (currentPosition / timeMsPerPixel).roundToLong()
        // The label value changes only when the time moves more than 100 ms away from it: from
        // 1000, 1050 keeps the label at 1000 and 1101 replaces it. The callback always gets the
        // exact time.
        if (abs(videoPosition - lastVideoPos) > 100L) {
            lastVideoPos = videoPosition
        }
        updateViews()
        actionCallback?.onPositionChanged(videoPosition, pauseVideo, fromUser)
    }

    fun setPlayerPosition(videoPositionMs: Long) {
        // Player updates are ignored while the user scrolls, a fling runs or the video strip is
        // dragging, so playback does not fight the gesture.
        if (!isScrolling && isScrollerIdle &&
            !findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).isDragInProgress
        ) {
            // Only the upper bound is enforced here; the time goes through an Int before being
            // converted to pixels.
            currentPosition = min(getPositionFromTime(videoPositionMs.toInt()), getMaxPosition())
            lastVideoPos = videoPositionMs
            updateViews()
        }
    }

    fun setVideoVolumeString(videoVolume: String) {
        findViewById<VideoVolumeView>(videoVolumeView).setVolumeText(videoVolume)
    }

    fun showVideoVolume(showVideoVolume: Boolean) {
        findViewById<VideoVolumeView>(videoVolumeView).isVisible = showVideoVolume
    }

    private fun setupWidthForTimelineCurrentPos() {
        val currentPosView = findViewById<MaterialTextView>(timelineContainerCurrentDuration)
        currentPosView.text = getFormattedDuration(lastVideoPos)
        // The label is measured with no constraints to get the natural width of its current text.
        currentPosView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        currentPosView.layoutParams.apply {
            // The width is fixed at 1.5 times that measure, leaving room for longer duration
            // strings without the label changing size.
            width = (currentPosView.measuredWidth * APPROXIMATE_WIDTH_MULTIPLIER).roundToInt()
            currentPosView.layoutParams = this
        }
    }

    fun setThumbs(data: Map<ParcelUuid, List<Bitmap>>) {
        findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).setThumbs(data)
    }

    fun updateTotalDuration(totalDuration: Long) {
        findViewById<MaterialTextView>(timelineContainerTotalDuration).text =
            getFormattedDuration(totalDuration)
    }

    fun setThumbsMeta(result: ThumbCollectorThread.ResultVideoThumbsMeta) {
        findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).setThumbsMeta(result)
        // The label width is set again after new thumbnail metadata arrives.
        setupWidthForTimelineCurrentPos()
    }

    fun setVideoRanges(
        ranges: List<VideoRecordRange>,
        transitions: List<TransitionData> = emptyList()
    ) {
        findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).setVideoRanges(
            ranges,
            transitions
        )
    }

    fun supportsTransitions(supportsTransitions: Boolean) {
        findViewById<TimelineVideoContainerView>(timelineVideoTimelineView).supportsTransitions(
            supportsTransitions
        )
    }

    fun submitEffectList(appliedEffects: List<TimedEffect>) {
        findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).setEffectsInfo(
            appliedEffects
        )
    }

    fun setTimelineViewProvider(provider: TimelineViewProvider) {
        findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).timelineViewProvider =
            provider
    }

    fun setTimelineCount(timelineCount: Int) {
        findViewById<TimelineEffectsContainerView>(timelineEffectContainerView).timelineCount =
            timelineCount
    }

    private fun updateViews() {
        invalidate()
    }

    var shouldSetThumbsParamsDirectly: Boolean
        get() = findViewById<TimelineVideoContainerView>(timelineVideoTimelineView)
            .shouldSetThumbsParamsDirectly
        set(value) {
            findViewById<TimelineVideoContainerView>(timelineVideoTimelineView)
                .shouldSetThumbsParamsDirectly = value
        }
    private fun updateVideoVolumeViewPos() {
        findViewById<VideoVolumeView>(videoVolumeView).x =
            (startPosition - currentPosition + videoVolumeStartMargin).toFloat()
    }

    companion object {
        /**
         * Pixels a finger must travel horizontally from the down point before
         * onInterceptTouchEvent takes over the gesture.
         */
        const val MOVE_THRESHOLD = 10
        private const val APPROXIMATE_WIDTH_MULTIPLIER = 1.5f
        private const val DEFAULT_SCROLL_SPEED_MULTIPLIER = 1.3f

        /**
         * Smallest change in the detector's scale factor that causes a new setScale call.
         */
        private const val SCALE_THRESHOLD = 0.005

        /**
         * Format string step in ms
         */
        private const val FORMATTED_DURATION_STEP_MS = 100

        /**
         * Bounds for the combined scale passed to the video strip.
         */
        private val TIMELINE_SCALE_RANGE = 0.1f..5f
    }
}
