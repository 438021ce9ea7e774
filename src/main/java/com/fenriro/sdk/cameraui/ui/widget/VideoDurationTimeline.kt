package com.fenriro.sdk.cameraui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.fenriro.sdk.cameraui.R
import kotlin.math.max
import kotlin.math.min

/**
 * Custom view component that visualises video recording progress utilizing
 * several public API functions and [ActionCallback] for interaction with user.
 * It shows the recorded duration and reports the requested duration via
 * [ActionCallback.onRequestedDurationChanged].
 */
class VideoDurationTimeline : View {

    /**
     * Called on touch down, move and up, and once after the first layout with the cursor at the
     * right edge. It always gets a value already rounded down to 100 ms.
     */
    interface ActionCallback {
        fun onRequestedDurationChanged(requestedDurationMs: Long)
    }

    // duration of the already recorded part; changing it redraws the view
    var recordedDurationMs: Long = 0
        set(value) {
            // Redraw so the recorded background and line colours follow the new value.
            field = value
            invalidate()
        }

    // duration selected with the cursor, rounded down to 100 milliseconds
    val requestedDurationMs: Long
        get() = positionToDurationMs(currentCursorPosition)

    // duration at the left edge of the timeline
    var minDurationMs: Long = 0
        set(value) {
            // Both bounds feed positionToDurationMs and the number of scale lines, so a change
            // must redraw.
            field = value
            invalidate()
        }

    // duration at the right edge of the timeline
    var maxDurationMs: Long = 0
        set(value) {
            field = value
            invalidate()
        }

    // paints for drawing the background. Background consists of two parts
    // which visualise recorded and clear parts. Look at [drawDefaultBackground]
    // and [drawRecordedBackground] for more details
    private val defaultBackgroundPaint = Paint()
    private val recordedBackgroundPaint = Paint()

    // default lines paint which used for visualising time scale
    private val defaultLinesPaint = Paint().apply {
        isAntiAlias = true
    }

    // recorded lines paint which used for visualising time scale
    private val recordedLinesPaint = Paint().apply {
        isAntiAlias = true
    }

    // paint of the cursor
    private val cursorPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    // internal state of current position of the cursor that is visualised
    // using the [cursorPaint]
    private var currentCursorPosition = 0F

    // callback notified when the user changes the requested duration
    var onActionCallback: ActionCallback? = null

    // width of a single scale line
    private val lineWidth: Float

    // percentage of height for vertical lines
    private val linesHeightPercent: Float

    // time between two neighbouring scale lines
    private val linesIntervalMs: Long

    // corner radius for the timeline view
    private val cornerRadius: Float

    // alpha value for disabled state
    private val disabledAlpha: Float

    // corner path for clipping canvas for drawing rounded corner
    private val cornersPath: Path = Path()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attr: AttributeSet?, defStyle: Int
    ) : super(context, attr, defStyle) {

        // The cursor starts at the right edge, so the requested duration starts at maxDurationMs.
        // The width is only known after layout, so until then the start position waits for a
        // one-shot layout listener.
        if (isLaidOut && !isLayoutRequested) {
            currentCursorPosition = width.toFloat()
            notifyPositionChanged()
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so later layouts don't move the cursor back after the user has
                    // dragged it.
                    v.removeOnLayoutChangeListener(this)
                    // The callback only hears this start value if it was set before the first
                    // layout.
                    currentCursorPosition = width.toFloat()
                    notifyPositionChanged()
                }
            })
        }

        // attr may be null; every read below then falls back to its default.
        context.obtainStyledAttributes(
            attr, R.styleable.VideoDurationTimeline
        ).apply {
            defaultBackgroundPaint.color = getColor(
                R.styleable.VideoDurationTimeline_video_duration_timeline_default_background_color, ContextCompat.getColor(
                    context, R.color.black50
                )
            )

            recordedBackgroundPaint.color = getColor(
                R.styleable.VideoDurationTimeline_video_duration_timeline_recorded_background_color, ContextCompat.getColor(
                    context, R.color.white90
                )
            )

            lineWidth = getDimension(
                R.styleable.VideoDurationTimeline_video_duration_timeline_lines_width,
                context.resources.getDimension(R.dimen.video_duration_timeline_line_width)
            )

            linesHeightPercent = getFloat(
                R.styleable.VideoDurationTimeline_video_duration_timeline_lines_height_percent,
                DEFAULT_LINES_HEIGHT_PERCENT
            )

            // With the default of 1000 ms and a 0..15000 ms range there are 16 line slots. The
            // division is integer, so 15500 ms also gives 16.
            linesIntervalMs = getInt(
                R.styleable.VideoDurationTimeline_video_duration_timeline_lines_interval_ms, 1000
            ).toLong()

            defaultLinesPaint.color = getColor(
                R.styleable.VideoDurationTimeline_video_duration_timeline_default_lines_color, ContextCompat.getColor(
                    context, R.color.yellow
                )
            )

            recordedLinesPaint.color = getColor(
                R.styleable.VideoDurationTimeline_video_duration_timeline_recorded_lines_color, ContextCompat.getColor(
                    context, R.color.white50
                )
            )

            val cursorWidth = getDimension(
                R.styleable.VideoDurationTimeline_video_duration_timeline_cursor_width,
                context.resources.getDimension(R.dimen.video_duration_timeline_pointer_width)
            )

            val cursorColor = getColor(
                R.styleable.VideoDurationTimeline_video_duration_timeline_cursor_color, ContextCompat.getColor(
                    context, R.color.white
                )
            )

            cursorPaint.apply {
                strokeWidth = cursorWidth
                color = cursorColor
            }

            cornerRadius = getDimension(
                R.styleable.VideoDurationTimeline_video_duration_timeline_corner_radius,
                context.resources.getDimension(R.dimen.video_duration_timeline_corner_radius)
            )

            // Applied as the view alpha in setEnabled(false).
            disabledAlpha = getFloat(R.styleable.VideoDurationTimeline_video_duration_timeline_disabled_alpha, 0.5f)

            // Must come after the last read; the TypedArray can't be used once recycled.
            recycle()
        }
    }

    private fun drawCursor(canvas: Canvas, position: Float) {
        // The line is inset by half the stroke width so the round caps stay inside the top and
        // bottom edges.
        val halfPointerWidth = cursorPaint.strokeWidth / 2
        canvas.drawLine(
            position,
            halfPointerWidth,
            position,
            canvas.height.toFloat() - halfPointerWidth,
            cursorPaint
        )
    }

    private fun drawLines(canvas: Canvas, recordedPartWidth: Float) {
        // Example: range 0..15000 ms at 1000 ms gives 16 slots. At width 320 and lineWidth 2,
        // freeSpace is 288 and each gap 19.2, so slot 15 ends exactly at 320.
        val totalLines =
            ((maxDurationMs - minDurationMs) / linesIntervalMs).toInt() + 1
        val freeSpace = canvas.width - lineWidth * totalLines
        val gapWidth = freeSpace / (totalLines - 1)

        // Lines are centred vertically; with 0.2 and height 50, each is 10 px tall from y 20 to
        // 30.
        val lineHeight = canvas.height * linesHeightPercent
        val lineTop = (canvas.height - lineHeight) / 2
        val lineBottom = lineTop + lineHeight

        // the first and the last line are not drawn
        val linesCount = totalLines - 1
        for (i in 1 until linesCount) {
            val leftStartPosition = i * lineWidth + i * gapWidth
            val lineRight = leftStartPosition + lineWidth

            // A line uses the recorded paint only when it lies wholly inside the recorded part; a
            // line the boundary crosses keeps the default paint.
            val activeLinesPaint = if (lineRight <= recordedPartWidth) {
                recordedLinesPaint
            } else {
                defaultLinesPaint
            }

            canvas.drawRect(
                leftStartPosition, lineTop, lineRight, lineBottom, activeLinesPaint
            )
        }
    }

    private fun drawDefaultBackground(canvas: Canvas, recordedPartWidth: Float) {
        canvas.drawRect(
            recordedPartWidth, 0f, canvas.width.toFloat(), canvas.height.toFloat(), defaultBackgroundPaint
        )
    }

    private fun drawRecordedBackground(canvas: Canvas, recordedPartWidth: Float) {
        canvas.drawRect(
            0f, 0f, recordedPartWidth, canvas.height.toFloat(), recordedBackgroundPaint
        )
    }

    /**
     * Notifies [onActionCallback] about the currently requested duration.
     */
    private fun notifyPositionChanged() {
        // The reported value comes from the stored cursor position, so callers must update the
        // cursor before calling this.
        onActionCallback?.onRequestedDurationChanged(requestedDurationMs)
    }

    /**
     * Method converts cursor position to duration.
     *
     * @param position cursor position in the view's coordinates
     * @return duration that corresponds to the position, rounded down to 100 milliseconds
     */
    private fun positionToDurationMs(position: Float): Long {
        // in terms of coordinates the timeline looks like
        // minDuration ----------------------------------------------------- maxDuration
        // left ---------------------------------------------------------------- right
        // so final formula is
        val durationMs =
            ((maxDurationMs - minDurationMs) * position / width).toLong() + minDurationMs
        // round down to a step of 100 milliseconds
        val step = 100L
        // Example: range 3000..15000, width 300, position 150.5 gives 12000*150.5/300 = 6020, plus
        // 3000 = 9020. Integer division then yields 9000.
        return durationMs / step * step
    }

    /**
     * Method that converts some duration to a position in the view.
     *
     * @param durationMs Time in milliseconds to be converted
     * @return result position in terms of the view's width, or zero
     * if [maxDurationMs] is zero
     */
    fun durationToPosition(durationMs: Long): Float {
        // Scales the argument by width / (max - min) without adding an offset. With range
        // 3000..15000 and width 300, 6000 maps to 150.
        return if (maxDurationMs == 0L) 0F else durationMs * (width.toFloat() / (maxDurationMs - minDurationMs))
    }

    override fun onDraw(canvas: Canvas) {
        // Clip first so every later draw, the cursor included, is cut to the rounded rectangle
        // built in onSizeChanged.
        canvas.clipPath(cornersPath)

        // normalize timeline to be in terms of [minDurationMs]. It means that value
        // equal to [minDurationMs] will be processed as zero after normalization
        val recordedDuration = max(recordedDurationMs - minDurationMs, 0L)
        val recordedPartWidth = durationToPosition(recordedDuration)

        // Order sets the layering: backgrounds, then scale lines, then the cursor on top.
        drawRecordedBackground(canvas, recordedPartWidth)
        drawDefaultBackground(canvas, recordedPartWidth)
        drawLines(canvas, recordedPartWidth)
        drawCursor(canvas, currentCursorPosition)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // path is rebuilt for the new width and height
        cornersPath.apply {
            // Without reset the old rounded rectangle would stay in the path next to the new one.
            reset()

            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        }
    }

    /**
     * Disabled views still return true, so touches are swallowed rather than passed to views
     * behind.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // just ignore all actions if the view is disabled
        if (!isEnabled) return true

        // prevent the parent from intercepting the following touch events
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Requested on DOWN so a scrolling parent cannot take over the drag for the rest of
            // the gesture.
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // the cursor can't be moved into the recorded part or beyond the view's width
                currentCursorPosition = event.x
                val recordedDuration = if (recordedDurationMs == 0L) {
                    0f
                } else {
                    durationToPosition(max(recordedDurationMs - minDurationMs, 0L))
                }
                // Clamped between the recorded position (0 when nothing is recorded) and the
                // width. With width 300, x = 350 gives 300.
                currentCursorPosition = min(max(currentCursorPosition, recordedDuration), width.toFloat())
                notifyPositionChanged()
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                // UP does not move the cursor; it reports the last position again, so the callback
                // may see the same value twice.
                notifyPositionChanged()
                invalidate()
            }

            else -> invalidate() // e.g. MotionEvent.ACTION_CANCEL
        }
        // Returning true for DOWN is what makes the view receive the following MOVE and UP events.
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Dims the whole view, cursor included, while disabled.
        alpha = if (enabled) 1F else disabledAlpha
    }

    companion object {
        private const val DEFAULT_LINES_HEIGHT_PERCENT = 0.2f
    }
}
