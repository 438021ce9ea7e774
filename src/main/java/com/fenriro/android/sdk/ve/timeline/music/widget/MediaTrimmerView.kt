/*
 * A horizontal Android view lets the user drag two trim handles and a playback cursor, and reports
 * their positions as progress values from 0 to PROGRESS_MAX_VALUE. onSizeChanged works out a
 * content area inside the padding and the handle widths, then resets the handles to its two edges
 * and the cursor to its start. onTouchEvent picks a drag mode on down, moves the chosen handle or
 * the cursor on move, and fires the final callbacks on up or cancel. Handle and cursor positions
 * are offsets from contentAreaStart, so every draw and hit test adds that start back. The setters
 * that scale by the measured width wait for layout before they apply.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Range
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import androidx.core.view.doOnLayout
import com.fenriro.sdk.veui.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that the view system uses
 * when it inflates this view from XML.
 */
class MediaTrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Every progress value is offset / contentAreaWidth * 100; for example, a handle at 150 px
         * in a 300 px content area reports 50.
         */
        private const val PROGRESS_MAX_VALUE = 100
    }

    // 0 - idle, 1 - dragging the left pointer, 2 - dragging the right pointer, 3 - dragging the player cursor
    var mode = 0
        /**
         * Only the touch handlers change the mode, and it goes back to 0 on up or cancel;
         * setPlayerPosition ignores calls while the mode is not 0.
         */
        private set

    /**
     * Visible pointers with current trim positions, shadow between trim pointers.
     * Disable this feature to have the view that draw player position pointer between the border.
     */
    var trimPointersVisible = true
        set(value) {
            // Invalidating makes onDraw switch between the trim drawing and the full-width shadow.
            field = value
            invalidate()
        }

    var onTrimmerChangeListener: OnTrimmerChangeListener? = null
    var onTrimmerCursorChangeListener: OnTrimmerCursorChangeListener? = null

    private var lineRect: RectF? = null

    // Rect of the the left pointer
    private val leftPointerRect = RectF()

    // Rect of the right pointer
    private val rightPointerRect = RectF()

    // Left offset of the allowed content area
    var contentAreaStart = 0f
        private set
    // Right offset of the allowed content area
    private var contentAreaEnd = 0f
    // Top offset of the allowed content area
    private var contentAreaTop = 0f
    // Bottom offset of the allowed content area
    private var contentAreaBottom = 0f
    // Width of the allowed content area
    var contentAreaWidth = 0f
        /**
         * contentAreaWidth is the divisor of every progress value and stays 0 until the first
         * onSizeChanged.
         */
        private set

    /**
     * onSizeChanged sets these from the content area; playerAreaMin converts between view x and
     * cursor offset, and playerRange scales the ratios passed to setPlayerPosition and
     * setTrimPositionsRatio.
     */
    private var playerAreaMin = 0f
    private var playerAreaMax = 0f
    private var playerRange = 0f
    // Current player pointer position
    private var playerScreenCurrent = 0f

    // Left pointer current offset, the left allowed content area is 0.
    private var leftPointerPosition = 0f

    // Right pointer current offset, the right allowed content area is [contentAreaWidth]
    private var rightPointerPosition = 0f
    // The default minimal delta position between pointers
    private var minPosDelta = 0f
    // The max allowed delta position between pointers
    private var maxPosDelta = 0f
    // Player pointer drawing color and width
    private val paintPlayerPointer = Paint()
    /**
     * When the attribute is missing the default is -1, which as an ARGB color int is opaque white.
     */
    @ColorInt
    private var playerPointerColor: Int
    @Dimension
    private var playerPointerWidth: Float
    // The width of left and right pointers
    private val pointerWidth: Float
    // The background color of filled area on the left and right sides (outside current range)
    @ColorInt
    private val shadowColor: Int
    // The drawable for the right pointer
    private val rightPointer: Drawable
    // The drawable for the left pointer
    private val leftPointer: Drawable
    // The drawable for left and right "border" line
    private val borderLine: Drawable

    /**
     * The same paint fills both the side shadows and the full-width shadow.
     */
    private val paintShadow = Paint()

    /**
     * onTouchEvent updates this after every event, so a handle drag applies only the x change
     * since the previous event.
     */
    private var prevPosX = 0f

    init {
        // The typed array must stay open until every attribute is read; recycle is called only
        // after the last read below.
        val array = context.obtainStyledAttributes(attrs, R.styleable.MediaTrimmerView)
        playerPointerWidth = DimenAttributeReader.readDimension(
            context,
            R.dimen.media_trimmer_player_pointer_width,
            array,
            R.styleable.MediaTrimmerView_trimmer_player_pointer_width
        ).toFloat()
        playerPointerColor =
            array.getColor(R.styleable.MediaTrimmerView_trimmer_player_pointer_color, -1)

        pointerWidth = DimenAttributeReader.readDimension(
            context,
            R.dimen.media_trimmer_pointer_width,
            array,
            R.styleable.MediaTrimmerView_trimmer_pointer_width
        ).toFloat()

        shadowColor =
            array.getColor(
                R.styleable.MediaTrimmerView_trimmer_shadow_color,
                ContextCompat.getColor(context, R.color.black_a50)
            )

        // When their attributes are absent, both handles fall back to the same drawable resource.
        rightPointer =
            array.getDrawable(R.styleable.MediaTrimmerView_music_trimmer_right_pointer)
                ?: array.resources.getDrawable(R.drawable.bg_music_trimmer_pointer, null)
        leftPointer =
            array.getDrawable(R.styleable.MediaTrimmerView_music_trimmer_left_pointer)
                ?: array.resources.getDrawable(R.drawable.bg_music_trimmer_pointer, null)

        borderLine = array.getDrawable(R.styleable.MediaTrimmerView_music_trimmer_border_line)
            ?: ColorDrawable(-1)

        array.recycle()

        paintShadow.style = Paint.Style.FILL
        paintShadow.color = shadowColor

        paintPlayerPointer.strokeWidth = playerPointerWidth
        paintPlayerPointer.color = playerPointerColor
        // drawLine uses the stroke width, so the style and the round cap decide how thick the
        // cursor line is and how its ends look.
        paintPlayerPointer.style = Paint.Style.STROKE
        paintPlayerPointer.strokeCap = Paint.Cap.ROUND
    }

    /**
     * Helper function to determine whether the pointer has clicked
     */
    private fun containsWithOffset(
        rect: RectF,
        pointerLeft: Float,
        pointerWidth: Float
    ): Boolean {
        // The rects are in handle-local coordinates, and the third argument is the handle's view
        // x, so the rect is shifted before the test; with start 40 and pointerWidth 24, the left
        // handle at offset 0 is hit for x in 16..40. Only x is tested, never y.
        return pointerLeft in (rect.left + pointerWidth)..(rect.right + pointerWidth)
    }

    /**
     * Draw the top and bottom borders between the left and right edges
     */
    private fun drawBorders(canvas: Canvas) {
        // The border spans exactly the selected range between the two handles and is as tall as
        // the drawable's intrinsic height.
        borderLine.setBounds(
            (contentAreaStart + leftPointerPosition).toInt(),
            contentAreaTop.toInt(),
            (contentAreaStart + rightPointerPosition).toInt(),
            contentAreaTop.toInt() + borderLine.intrinsicHeight
        )

        // draw top border
        borderLine.draw(canvas)

        // draw bottom border
        canvas.save()
        // Flipping vertically about the middle of the canvas redraws the same bounds as a mirrored
        // copy near the bottom; it ends flush with contentAreaBottom only when the top and bottom
        // padding match.
        canvas.scale(
            1f,
            -1f,
            canvas.width / 2f,
            canvas.height / 2f
        )
        borderLine.draw(canvas)
        // Restoring undoes the flip, so the handles drawn afterwards are not mirrored.
        canvas.restore()
    }

    /**
     * Draw shadow on the full width of view
     */
    private fun drawFullWidthShadow(canvas: Canvas) {
        // With the handles hidden, the whole content area is shaded and the cursor alone is drawn
        // over it.
        canvas.drawRect(
            contentAreaStart,
            contentAreaTop,
            contentAreaEnd,
            contentAreaBottom,
            paintShadow
        )
    }

    /**
     * Draw player pointer
     */
    private fun drawPlayerPosition(canvas: Canvas) {

        // The cursor offset is relative to the content start, so playerAreaMin is added to get the
        // view x.
        val realPointerPosition = playerAreaMin + playerScreenCurrent
        canvas.drawLine(
            realPointerPosition,
            borderLine.intrinsicHeight.toFloat(),
            realPointerPosition,
            contentAreaBottom - borderLine.intrinsicHeight,
            paintPlayerPointer
        )

        // This fires on every draw, including any invalidate while the view is idle; a cursor at
        // 75 px in a 300 px area reports 25.
        onTrimmerCursorChangeListener?.let { listener ->
            val realProgress = playerScreenCurrent / contentAreaWidth * PROGRESS_MAX_VALUE
            listener.onGetCurrentPosition(realProgress)
        }
    }

    /**
     * Draw left and right pointers
     */
    private fun drawPointers(canvas: Canvas) {
        // The origin moves to the handle's x; the left rect spans -pointerWidth..0 and the right
        // rect spans 0..pointerWidth, so both handles sit outside the selected range, which is why
        // the content area is inset by pointerWidth on each side.
        canvas.withTranslation(x = contentAreaStart + leftPointerPosition, y = contentAreaTop) {
            leftPointer.apply {
                setBounds(
                    leftPointerRect.left.roundToInt(),
                    leftPointerRect.top.roundToInt(),
                    leftPointerRect.right.roundToInt(),
                    leftPointerRect.bottom.roundToInt()
                )
            }
            leftPointer.draw(canvas)
        }

        canvas.withTranslation(x = contentAreaStart + rightPointerPosition, y = contentAreaTop) {
            rightPointer.apply {
                setBounds(
                    rightPointerRect.left.roundToInt(),
                    rightPointerRect.top.roundToInt(),
                    rightPointerRect.right.roundToInt(),
                    rightPointerRect.bottom.roundToInt()
                )
            }
            rightPointer.draw(canvas)
        }
    }

    /**
     * Draw shadows on the left and right of the pointers
     */
    private fun drawShadows(canvas: Canvas) {
        // The shaded parts are the spans outside the selection: from the content start to the left
        // handle, and from the right handle to the content end.
        canvas.drawRect(
            contentAreaStart,
            contentAreaTop,
            contentAreaStart + leftPointerPosition,
            contentAreaBottom,
            paintShadow
        )
        canvas.drawRect(
            contentAreaStart + rightPointerPosition,
            contentAreaTop,
            contentAreaEnd,
            contentAreaBottom,
            paintShadow
        )
    }

    private fun handleActionDown(event: MotionEvent) {
        // Keep the parent from intercepting the rest of the touch sequence
        parent?.requestDisallowInterceptTouchEvent(true)
        val x = event.x
        // A mode is chosen only when idle, so a second down during a drag changes nothing.
        if (mode == 0) {
            // The left handle is tested first, so it wins on the shared edge when the handles
            // touch. Any other touch, and every touch while the handles are hidden, starts a
            // cursor drag, although the cursor only moves on the first move event.
            mode = when {
                trimPointersVisible && containsWithOffset(
                    leftPointerRect,
                    x,
                    contentAreaStart + leftPointerPosition
                ) -> 1
                trimPointersVisible && containsWithOffset(
                    rightPointerRect,
                    x,
                    contentAreaStart + rightPointerPosition
                ) -> 2
                else -> 3
            }
            when (mode) {
                1 -> onTrimmerChangeListener?.onStartTrackingLeftPointer()
                2 -> onTrimmerChangeListener?.onStartTrackingRightPointer()
                3 -> onTrimmerCursorChangeListener?.onStartTrackingCursor()
                else -> {}
            }
            invalidate()
        }
    }

    private fun handleActionMove(event: MotionEvent) {
        when (mode) {
            1 -> {
                // A handle moves by the finger's change in x rather than jumping to the finger, so
                // grabbing it off-center does not make it snap; left 50, previous x 100 and new x
                // 112 give 62 before clamping.
                leftPointerPosition = event.x - prevPosX + leftPointerPosition
                leftPointerPosition = restrictLeft(
                    leftPointerPosition,
                    rightPointerPosition,
                    minPosDelta,
                    maxPosDelta
                )
                // A handle dragged past the cursor pushes the cursor along with it, keeping the
                // cursor inside the range.
                if (leftPointerPosition >= playerScreenCurrent) {
                    playerScreenCurrent = leftPointerPosition
                }
                notifyRangeChanged(true)
            }
            2 -> {
                rightPointerPosition = event.x - prevPosX + rightPointerPosition
                rightPointerPosition = restrictRight(
                    leftPointerPosition,
                    rightPointerPosition,
                    minPosDelta,
                    maxPosDelta
                )
                if (rightPointerPosition <= playerScreenCurrent) {
                    playerScreenCurrent = rightPointerPosition
                }
                notifyRangeChanged(true)
            }
            3 -> {
                // The cursor follows the finger's absolute x, clamped to the handles; during the
                // move it reports only through the draw callback.
                playerScreenCurrent = event.x - playerAreaMin
                playerScreenCurrent = max(playerScreenCurrent, leftPointerPosition)
                playerScreenCurrent = min(playerScreenCurrent, rightPointerPosition)
            }
            else -> {}
        }
        invalidate()
    }

    private fun handleActionUp() {
        when (mode) {
            1 -> {
                // On release, the final cursor position (which a handle drag may have pushed) and
                // the final range are sent before the stop callback.
                notifyPositionChanged()
                notifyRangeChanged(true)
                onTrimmerChangeListener?.onStopTrackingLeftPointer()
            }
            2 -> {
                notifyPositionChanged()
                notifyRangeChanged(true)
                onTrimmerChangeListener?.onStopTrackingRightPointer()
            }
            3 -> {
                notifyPositionChanged()
                onTrimmerCursorChangeListener?.onStopTrackingCursor()
            }
            else -> {}
        }
        // The mode resets on every up or cancel, even when nothing was being dragged.
        mode = 0
        invalidate()
    }

    private fun notifyPositionChanged() {
        onTrimmerCursorChangeListener?.onPositionChanged(
            playerScreenCurrent / contentAreaWidth * PROGRESS_MAX_VALUE.toFloat())
    }

    private fun notifyRangeChanged(fromUser: Boolean) {
        onTrimmerChangeListener?.onRangeChanged(rangePositionsProgress, fromUser)
    }

    /**
     * Restrict position of the left pointer
     */
    private fun restrictLeft(
        positionLeft: Float,
        positionRight: Float,
        minPosDelta: Float,
        maxPosDelta: Float
    ): Float {
        // Checks run in this order; with right 300, min 30 and max 250, a left of -10 gives 0, 20
        // gives 50, 280 gives 270, and 100 stays 100.
        return when {
            positionLeft < 0 -> {
                0f
            }
            positionLeft < positionRight - maxPosDelta -> {
                positionRight - maxPosDelta
            }
            positionLeft > positionRight - minPosDelta -> {
                positionRight - minPosDelta
            }
            else -> {
                positionLeft
            }
        }
    }

    /**
     * Restrict position of the right pointer
     */
    private fun restrictRight(
        positionLeft: Float,
        positionRight: Float,
        minPosDelta: Float,
        maxPosDelta: Float
    ): Float {
        // The min span wins over the max span, and the max span is capped at the content width;
        // with left 50, min 30, max 250 and width 300, a right of 60 gives 80, 320 gives 300, and
        // 290 stays 290.
        return when {
            positionRight < positionLeft + minPosDelta -> {
                positionLeft + minPosDelta
            }
            positionRight > positionLeft + maxPosDelta -> {
                min(positionLeft + maxPosDelta, contentAreaWidth)
            }
            positionRight > contentAreaWidth -> {
                contentAreaWidth
            }
            else -> {
                positionRight
            }
        }
    }

    val playerPositionProgress: Float
        get() = playerScreenCurrent / contentAreaWidth * PROGRESS_MAX_VALUE

    /**
     * android.util.Range rejects a lower bound above its upper one, so the left offset must not
     * exceed the right; left 60 and right 240 in 300 px give Range(20, 80).
     */
    val rangePositionsProgress: Range<Float>
        get() = Range(
            leftPointerPosition / contentAreaWidth * PROGRESS_MAX_VALUE.toFloat(),
            rightPointerPosition / contentAreaWidth * PROGRESS_MAX_VALUE.toFloat()
        )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The cursor is drawn last, so it sits on top of the shadows, borders and handles.
        if (trimPointersVisible) {
            drawShadows(canvas)
            drawBorders(canvas)
            drawPointers(canvas)
        } else {
            drawFullWidthShadow(canvas)
        }
        drawPlayerPosition(canvas)
    }

    /**
     * Every size change resets both handles, both span limits and the cursor, so earlier values
     * are lost; with paddingStart 16, paddingEnd 16, pointerWidth 24 and width 400, the area runs
     * from 40 to 360 and is 320 wide.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        contentAreaStart = paddingStart + pointerWidth
        contentAreaEnd = w - (paddingEnd + pointerWidth)
        contentAreaTop = paddingTop.toFloat()
        contentAreaBottom = h.toFloat() - paddingBottom
        contentAreaWidth = contentAreaEnd - contentAreaStart

        leftPointerRect.set(
            -pointerWidth,
            0f,
            0f,
            h.toFloat()
        )
        rightPointerRect.set(
            0f,
            0f,
            pointerWidth,
            h.toFloat()
        )

        lineRect = RectF(
            -pointerWidth / 2f,
            0f,
            pointerWidth / 2f,
            h.toFloat()
        )

        leftPointerPosition = 0f
        rightPointerPosition = contentAreaWidth
        minPosDelta = 0f
        maxPosDelta = contentAreaWidth

        playerScreenCurrent = 0f
        playerAreaMin = contentAreaStart
        playerAreaMax = contentAreaEnd
        playerRange = contentAreaWidth
    }

    /**
     * Returning true for every event keeps the whole gesture coming to this view; prevPosX is
     * stored after the handlers so that a move sees the previous x.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> handleActionDown(event)
            MotionEvent.ACTION_MOVE -> handleActionMove(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handleActionUp()
        }
        prevPosX = event.x
        return true
    }

    /**
     * Set the minimal part of the allowed selectable range
     */
    fun setMinRangeRatio(minRangeRatio: Float) {
        // Deferring until layout lets the value survive the reset in onSizeChanged and scale by
        // the real width; a ratio of 0.1 on 320 px gives a 32 px minimum span.
        doOnLayout {
            minPosDelta = contentAreaWidth * minRangeRatio
        }
    }

    /**
     * A fraction of the current player playing position: 0.0 <= value <= 1.0
     */
    fun setPlayerPosition(playerPositionRatio: Float) {
        // Player updates are ignored during a drag so they do not fight the user; 0.5 on a 320 px
        // range puts the cursor at 160, with no clamping to the handles.
        if (mode == 0) {
            playerScreenCurrent = playerPositionRatio * playerRange
            invalidate()
        }
    }

    /**
     * Set range, lower value should be in range 0.0f..1.0f, upper value should be
     * in range 0.0f..1.0f
     */
    fun setTrimPositionsRatio(progressRange: Range<Float>) {
        // The ratios are scaled directly, without the span limits or the cursor push that touch
        // drags apply, and listeners get the range with fromUser false.
        doOnLayout {
            leftPointerPosition = playerRange * progressRange.lower
            rightPointerPosition = playerRange * progressRange.upper
            notifyRangeChanged(fromUser = false)
            invalidate()
        }
    }

    /**
     * Set player pointer color
     *
     * @param colorRes color identifier
     * @see .setPlayerPointerWidth
     */
    fun setPlayerPointerColor(@ColorRes colorRes: Int) {
        // No invalidate happens here, so the new color appears at the next draw.
        playerPointerColor = ContextCompat.getColor(context, colorRes)
        paintPlayerPointer.color = playerPointerColor
    }

    /**
     * Set player pointer width
     *
     * @param widthRes width dimension identifier
     * @see .setPlayerPointerColor
     */
    fun setPlayerPointerWidth(@DimenRes widthRes: Int) {
        // As with the color, the new width only shows at the next draw.
        playerPointerWidth = context.resources.getDimensionPixelSize(widthRes).toFloat()
        paintPlayerPointer.strokeWidth = playerPointerWidth
    }

    /**
     * Ranges arrive as progress values; fromUser is true for touch and false for
     * setTrimPositionsRatio, and the start and stop callbacks bracket each handle drag.
     */
    interface OnTrimmerChangeListener {

        fun onRangeChanged(contentRange: Range<Float>, fromUser: Boolean)

        fun onStartTrackingRightPointer() {}
        fun onStartTrackingLeftPointer() {}
        fun onStopTrackingRightPointer() {}
        fun onStopTrackingLeftPointer() {}
    }

    /**
     * onPositionChanged fires when any drag is released, and onGetCurrentPosition fires on every
     * draw.
     */
    interface OnTrimmerCursorChangeListener {
        fun onPositionChanged(cursorProgress: Float)
        fun onGetCurrentPosition(cursorProgress: Float) {}
        fun onStartTrackingCursor() {}
        fun onStopTrackingCursor() {}
    }
}
