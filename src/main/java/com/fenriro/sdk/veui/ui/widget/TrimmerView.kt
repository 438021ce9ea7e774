/*
 * Draws a horizontal strip of video thumbnails with two draggable trim handles, a player position
 * line, dimmed areas outside the selection and a border around it, and reports the chosen time
 * range in milliseconds through ActionCallback. onSizeChanged lays out the pixel geometry and asks
 * for thumbnails, setParams maps the video's durations and range onto that geometry, and setThumbs
 * supplies the bitmaps. A touch picks a mode on ACTION_DOWN, moves the matching pixel position on
 * ACTION_MOVE and ends on ACTION_UP or ACTION_CANCEL, and each step turns the pixel positions back
 * into times in notifyRangeChanged. Flings run through a Scroller that dispatchDraw advances each
 * frame, and nothing is drawn or handled while the duration is zero.
 */
package com.fenriro.sdk.veui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Range
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.fenriro.android.sdk.ve.timeline.music.widget.DimenAttributeReader
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.core.ext.milli2micro
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TrimmerParams
import com.fenriro.sdk.veui.ext.applyColor
import com.fenriro.sdk.veui.ui.widget.timeline.OnGestureListenerWrapper
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Handle and player positions are pixel offsets from posAreaStart, while imagesPos is a pixel
 * offset into the full thumbnail strip, so a time is the sum of the scrolled offset and the offset
 * inside the visible window.
 */
class TrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    companion object {

        /**
         * Thumb width is imageHeight times this value, so a 100 px high strip gets 80 px wide
         * thumbs in onSizeChanged.
         */
        private const val DEFAULT_TRIMMER_ASPECT_RATIO = 0.8f
    }

    private val paintBitmap = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * Thumbnail x is drawn at imageAreaStart + x * imageWidth - imagesPos, so list order is strip
     * order.
     */
    private var images: List<Bitmap> = emptyList()

    private val pointerPaint = Paint().apply { color = Color.WHITE }

    private val paintPlayerPointer = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.getDimension(R.dimen.trim_view_player_pointer)
        strokeCap = Paint.Cap.ROUND
    }

    private val paintShadow = Paint().apply {
        // paint for shadow
        style = Paint.Style.FILL
        // Alpha 180 of 255 leaves the thumbnails outside the selection partly visible under the
        // dimming.
        color = Color.argb(180, 0, 0, 0)
    }
    private val paintPointerLineColor = Paint().apply {
        // paint for pointer center lines
        style = Paint.Style.FILL
        strokeWidth = resources.getDimension(R.dimen.trim_view_lines_stroke_width)
        color = Color.argb(255, 0, 0, 0)
    }

    /**
     * These three rects exist only after onSizeChanged; reading a lateinit before that throws, so
     * drawing and touch handling depend on a layout pass having run.
     */
    private lateinit var leftPointerRect: Rect
    private lateinit var rightPointerRect: Rect
    /**
     * Hit area of the player line, centred on its x and as tall as the thumbnails.
     */
    private lateinit var lineRect: Rect
    private val srcCropRect = Rect()
    private val dest = Rect()
    /**
     * Animates imagesPos after a fling; onFling starts it and dispatchDraw reads its current
     * value.
     */
    private val scroller = Scroller(getContext())
    private val detector: GestureDetector
    /**
     * Rounded rectangle around the thumbnail area, rebuilt in onSizeChanged and used to clip the
     * thumbnails and shadows.
     */
    private val cornersPath = Path()
    /**
     * Size of one thumb in the bitmap's own orientation, with width and height swapped at 90 and
     * 270 degrees so the rotated drawing fills the slot.
     */
    private val imageRect = RectF()

    /**
     * 0 idle, 1 left handle, 2 right handle, 3 player line, 4 scrolling the strip; set in
     * handleActionDown and reset to 0 in handleActionUp.
     */
    var mode = 0
        private set

    var actionCallback: ActionCallback? = null
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * X of the previous touch event; each move is measured against it, and onTouchEvent updates it
     * after handling every event.
     */
    private var prevPosX = 0f
    private var posAreaStart = 0
    private var posAreaEnd = 0
    /**
     * Width of the handle area in pixels; it maps to durationScreenScaleMicroSec of video.
     */
    private var posAreaRange = 0
    /**
     * Offsets from posAreaStart, kept within 0..posAreaRange by restrictLeft, restrictRight and
     * setParams.
     */
    private var positionLeft = 0
    private var positionRight = 0
    private var playerScreenCurrent = 0
    private var playerAreaMin = 0
    private var playerAreaMax = 0
    private var playerRange = 0
    /**
     * Zero means setParams has not supplied a duration yet; dispatchDraw and onTouchEvent then do
     * nothing.
     */
    private var durationMicroSec = 0L
    /**
     * Amount of video, in microseconds, that the full handle area spans on screen.
     */
    private var durationScreenScaleMicroSec = 0L
    var imageAreaStart = 0
        private set
    private var imageAreaEnd = 0
    /**
     * Pixel length of the whole thumbnail strip, with the last thumb counted only by its remainder
     * part.
     */
    private var imageAreaRange = 0
    var imageAreaWidth = 0
        private set
    /**
     * Scroll offset into the strip, from 0 to imagePosMax; it becomes the start time offset in
     * notifyRangeChanged.
     */
    private var imagesPos = 0
    private var imagePosMax = 0
    private var imageWidth = 0
    private var imagesCountPerScreen = 0
    /**
     * Changing the rotation swaps the thumb rect so drawThumbnails can fill each slot after
     * rotating.
     */
    var thumbsRotation: Rotation = Rotation.ROTATION_0
        set(value) {
            field = value
            updateImageRect(value)
            invalidate()
        }
    /**
     * Fraction of a full thumb width that the last thumbnail takes, e.g. 0.25 leaves 20 of 80 px.
     */
    private var lastImageReminderPart = .0
    private var thumbAnimationView: View? = null
    private var trimmerParams: TrimmerParams? = null

    /**
     * One-pixel bitmap drawn when the thumbnail list yields no bitmap.
     */
    private val stubBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    private val trimmerDefaultColor: Int
    private val trimmerWrongColor: Int
    private val pointerLineColor: Int
    private val defaultBorders: Int
    private val positionRectWidth: Int

    private val baseLine: Float
    private val imageHeight: Int
    private val playerLineHeight: Int
    private val blackLineHeight: Int
    /**
     * Largest and smallest allowed pixel distance between the handles; onSizeChanged sets defaults
     * and setParams derives them from durations.
     */
    private var maxPosDelta = 0
    private var minPosDelta = 0
    private val rightPointer: Drawable
    private val leftPointer: Drawable
    private val borderLine: Drawable

    private val cornerRadius: Float
    private val shadowOffset: Int

    /**
     * Each styled attribute falls back to a resource value, and the array is recycled only after
     * the last read.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TrimmerView)
        trimmerDefaultColor =
            ta.getColor(R.styleable.TrimmerView_trimmer_default_color, ContextCompat.getColor(context, R.color.greenNeon))
        trimmerWrongColor =
            ta.getColor(R.styleable.TrimmerView_trimmer_wrong_color, ContextCompat.getColor(context, R.color.red))
        pointerLineColor =
            ta.getColor(R.styleable.TrimmerView_trimmer_pointer_center_line_color, ContextCompat.getColor(context, R.color.black))
        defaultBorders = DimenAttributeReader.readDimension(
            context,
            R.dimen.trim_view_borders_margin,
            ta,
            R.styleable.TrimmerView_trimmer_borders_margin
        )
        positionRectWidth = DimenAttributeReader.readDimension(
            context,
            R.dimen.trim_view_side_rect_width,
            ta,
            R.styleable.TrimmerView_trimmer_side_rect_width
        )

        baseLine = ta.getDimension(R.styleable.TrimmerView_trimmer_base_line, context.resources.getDimension(R.dimen.trim_view_base_line))
        imageHeight = DimenAttributeReader.readDimension(
            context,
            R.dimen.trim_view_thumb_height,
            ta,
            R.styleable.TrimmerView_trimmer_thumb_height
        )
        playerLineHeight = DimenAttributeReader.readDimension(
            context,
            R.dimen.trim_view_height,
            ta,
            R.styleable.TrimmerView_trimmer_player_line_height
        )
        blackLineHeight = DimenAttributeReader.readDimension(
            context,
            R.dimen.trim_view_black_line_height,
            ta,
            R.styleable.TrimmerView_trimmer_black_line_height
        )
        rightPointer = ta.getDrawable(R.styleable.TrimmerView_trimmer_right_pointer)
            ?: ta.resources.getDrawable(R.drawable.bg_trimmer_right_pointer, null)
        leftPointer = ta.getDrawable(R.styleable.TrimmerView_trimmer_left_pointer)
            ?: ta.resources.getDrawable(R.drawable.bg_trimmer_left_pointer, null)
        paintPlayerPointer.color = ta.getColor(R.styleable.TrimmerView_video_trimmer_player_pointer_color,
            ContextCompat.getColor(context, R.color.white)
        )

        borderLine = ta.getDrawable(R.styleable.TrimmerView_trimmer_border_line)
            ?: ta.resources.getDrawable(R.drawable.ic_trimmer_border_line, null)
        cornerRadius = ta.getDimension(R.styleable.TrimmerView_trimmer_corner_radius, 0f)
        shadowOffset = ta.getDimensionPixelSize(R.styleable.TrimmerView_trimmer_shadow_offset, 0)

        ta.recycle()

        // Only fling is overridden; dragging itself is handled in handleActionMove.
        detector = GestureDetector(
            context,
            object : OnGestureListenerWrapper() {
                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    // Velocity is negated because moving the finger right lowers imagesPos, as in
                    // mode 4 of handleActionMove; the fling is bounded to 0..imagePosMax.
                    scroller.fling(imagesPos, 0, -velocityX.roundToInt(), 0, 0, imagePosMax, 0, 10)
                    invalidate()
                    return true
                }
            }
        )
    }

    /**
     * Shows an empty strip until setThumbs delivers bitmaps for the new source.
     */
    private fun clearThumbs() {
        images = emptyList()
        invalidate()
    }

    /**
     * Only x is tested, with the rect given relative to a pointer's x. With a 20 px wide left rect
     * (-20..0) and offset 100, x from 80 to 100 hits.
     */
    private fun containsWithOffset(rect: Rect, x: Int, offset: Int): Boolean {
        return x >= rect.left + offset && x <= rect.right + offset
    }

    /**
     * The border spans from handle to handle and is raised by half the centre line's stroke width.
     */
    private fun drawBorderLine(canvas: Canvas) {
        // border around the selected range
        val y = baseLine - paintPointerLineColor.strokeWidth / 2
        borderLine.setBounds(
            posAreaStart + positionLeft,
            y.roundToInt(),
            posAreaStart + positionRight,
            ceil(y + imageHeight).toInt()
        )
        borderLine.draw(canvas)
    }

    /**
     * Starts at the first thumb's screen x, or at 0 once that is scrolled off, and ends
     * shadowOffset past the left handle.
     */
    private fun drawLeftShadow(canvas: Canvas) {
        // draw shadow for left side
        canvas.drawRect(
            max(imageAreaStart - imagesPos, 0).toFloat(),
            baseLine,
            (imageAreaStart + positionLeft + shadowOffset).toFloat(),
            baseLine + imageHeight + 1,
            paintShadow
        )
    }

    /**
     * The canvas is moved to the handle's x and baseLine, so leftPointerRect, spanning
     * -positionRectWidth..0, puts the pointer just left of the handle position.
     */
    private fun drawLeftTrimPointer(canvas: Canvas) {
        // left trim pointer
        canvas.save()
        canvas.translate((posAreaStart + positionLeft).toFloat(), baseLine)

        // The bounds grow by half the stroke width at top and bottom to cover the centre line's
        // stroke.
        leftPointer.setBounds(
            leftPointerRect.left,
            leftPointerRect.top - (paintPointerLineColor.strokeWidth / 2).toInt(),
            leftPointerRect.right,
            leftPointerRect.bottom + (paintPointerLineColor.strokeWidth / 2).toInt()
        )
        // Subtracting baseLine undoes the translate, so the line is centred at viewHeight / 2 in
        // the same space as baseLine.
        leftPointer.draw(canvas)
        // center line draw
        canvas.drawLine(
            -positionRectWidth / 2f,
            (viewHeight / 2 - blackLineHeight / 2) - baseLine,
            -positionRectWidth / 2f,
            (viewHeight / 2 + blackLineHeight / 2) - baseLine,
            paintPointerLineColor
        )
        canvas.restore()
    }

    /**
     * The line is taller than the thumbs and centred on them; with imageHeight 100 and
     * playerLineHeight 120 it runs from baseLine - 10 to baseLine + 110.
     */
    private fun drawPlayerPosition(canvas: Canvas) {
        // player position
        canvas.drawLine(
            (playerAreaMin + playerScreenCurrent).toFloat(),
            baseLine - (playerLineHeight - imageHeight) / 2,
            (playerAreaMin + playerScreenCurrent).toFloat(),
            baseLine - (playerLineHeight - imageHeight) / 2 + playerLineHeight,
            paintPlayerPointer
        )
    }

    /**
     * minShadow is the right end of the strip counted with full thumb widths; the shadow runs from
     * shadowOffset left of the right handle to at least imageAreaStart + imageAreaWidth, capped at
     * viewWidth.
     */
    private fun drawRightShadow(canvas: Canvas) {
        // draw shadow for right side
        val minShadow = -imagesPos +
                imageWidth * images.size + imageAreaStart
        val maxShadow = min(max(minShadow, imageAreaStart + imageAreaWidth), viewWidth)
        canvas.drawRect(
            (posAreaStart + positionRight - shadowOffset).toFloat(),
            baseLine,
            maxShadow.toFloat(),
            baseLine + imageHeight + 1,
            paintShadow
        )
    }

    /**
     * Mirrors drawLeftTrimPointer: rightPointerRect spans 0..positionRectWidth, so the pointer
     * sits just right of the handle position.
     */
    private fun drawRightTrimPointer(canvas: Canvas) {
        // draw right trim pointer
        canvas.save()
        canvas.translate((posAreaStart + positionRight).toFloat(), baseLine)
        rightPointer.setBounds(
            rightPointerRect.left,
            rightPointerRect.top - (paintPointerLineColor.strokeWidth / 2).toInt(),
            rightPointerRect.right,
            rightPointerRect.bottom + (paintPointerLineColor.strokeWidth / 2).toInt()
        )
        rightPointer.draw(canvas)

        // center line draw
        canvas.drawLine(
            positionRectWidth / 2f,
            (viewHeight / 2 - blackLineHeight / 2) - baseLine,
            positionRectWidth / 2f,
            (viewHeight / 2 + blackLineHeight / 2) - baseLine,
            paintPointerLineColor
        )
        canvas.restore()
    }

    /**
     * Each thumb is placed by its index and imagesPos, skipped when wholly off screen, clipped to
     * its slot, rotated about the slot centre and centre-cropped from the bitmap.
     */
    private fun drawThumbnails(canvas: Canvas) {
        for (x in 0 until images.size) {
            val startLeft = -imagesPos + imageWidth * x + imageAreaStart
            val left: Int
            val right: Int
            // the last image is cut to its remainder part
            if (x == images.lastIndex) {
                left = startLeft
                right = startLeft + (imageWidth * lastImageReminderPart).roundToInt()
            } else {
                left = startLeft
                right = startLeft + imageWidth
            }

            // Thumbs wholly off either side of the view are skipped.
            if (right > 0 && startLeft < viewWidth) {
                dest.set(
                    left,
                    baseLine.roundToInt(),
                    right,
                    baseLine.roundToInt() + imageHeight,
                )
                val saveCount = canvas.save()
                try {
                    val bitmap = images[x] ?: images.firstOrNull() ?: stubBitmap
                    val centerX = dest.centerX().toFloat()
                    val centerY = dest.centerY().toFloat()
                    // Rotation comes before scale in the call order, so content is scaled to
                    // imageRect first and then rotated. For a 90 degree 80×100 slot it is
                    // stretched to 100×80 and turned back to 80×100; a 20 px last slot gets an x
                    // scale of 4 and shows the middle of a full thumb.
                    canvas.clipRect(dest)
                    canvas.rotate(thumbsRotation.angle.toFloat(), centerX, centerY)
                    canvas.scale(
                        imageRect.width() / dest.width(),
                        imageRect.height() / dest.height(),
                        centerX,
                        centerY
                    )
                    val bd = bitmap.height.toDouble()
                    val bw = bitmap.width.toDouble()
                    val dh = imageRect.height().toDouble()
                    val dw = imageRect.width().toDouble()

                    // This is a center crop that keeps the bitmap's aspect ratio. Example:
                    // 1920×1080 into an unrotated 80×100 thumb gives sy 0 and sx ≈ 528, so the
                    // source is 864×1080, which is 0.8 like the thumb; at 90° the thumb is 100×80.
                    val bestYSpan = bd * dw / bw
                    val bestXSpan = bw * dh / bd
                    var sy: Double = (bestYSpan - dh) / bestYSpan * bd / 2.0
                    // At most one of sy and sx is positive: sy only when the bitmap is taller in
                    // aspect than the thumb, sx only when it is wider, and both are 0 when the
                    // aspects match.
                    if (sy < 0.0) {
                        sy = 0.0
                    }
                    var sx: Double = (bestXSpan - dw) / bestXSpan * bw / 2.0
                    if (sx < 0.0) {
                        sx = 0.0
                    }
                    srcCropRect.set(sx.toInt(), sy.toInt(), (bw - sx).toInt(), (bd - sy).toInt())
                    canvas.drawBitmap(bitmap, srcCropRect, dest, paintBitmap)
                } finally {
                    // Undoes the clip, rotate and scale even if drawing throws, so the next thumb
                    // starts from a clean matrix.
                    canvas.restoreToCount(saveCount)
                }
            }
        }
    }

    /**
     * Hit-tests the player line first, so it wins where it overlaps a handle; touching a handle
     * also moves the player position onto that handle.
     */
    private fun handleActionDown(event: MotionEvent) {
        // A gesture already in progress keeps its mode until ACTION_UP or ACTION_CANCEL resets it
        // to 0.
        if (mode != 0) {
            return
        }
        val x = event.getX(0).roundToInt()
        if (containsWithOffset(lineRect, x, playerAreaMin + playerScreenCurrent)) {
            // player pointer click
            mode = 3
            notifyRangeChanged(true)
            invalidate()
        } else if (containsWithOffset(leftPointerRect, x, posAreaStart + positionLeft)) {
            // left pointer click
            mode = 1
            playerScreenCurrent = positionLeft
            notifyRangeChanged(true)
            invalidate()
        } else if (containsWithOffset(rightPointerRect, x, posAreaStart + positionRight)) {
            // right pointer click
            mode = 2
            playerScreenCurrent = positionRight
            notifyRangeChanged(true)
            invalidate()
        } else {
            // scroll whole area
            mode = 4
            notifyRangeChanged(true)
            invalidate()
        }
    }

    /**
     * Each move adds the rounded x change since the previous event to the position picked by mode
     * and clamps it again.
     */
    private fun handleActionMove(event: MotionEvent) {
        when (mode) {
            1 -> {
                positionLeft += (event.x - prevPosX).roundToInt()
                positionLeft = restrictLeft(positionLeft, positionRight, minPosDelta, maxPosDelta)
                playerScreenCurrent = positionLeft
                // left pointer set
                notifyRangeChanged(true)
                invalidate()
            }
            2 -> {
                positionRight += (event.x - prevPosX).roundToInt()
                positionRight = restrictRight(positionLeft, positionRight, minPosDelta, maxPosDelta)
                playerScreenCurrent = positionRight
                // right pointer set
                notifyRangeChanged(true)
                invalidate()
            }
            3 -> {
                playerScreenCurrent += (event.x - prevPosX).roundToInt()
                val minPos = positionLeft
                val maxPos = positionRight
                playerScreenCurrent = max(playerScreenCurrent, minPos)
                playerScreenCurrent = min(playerScreenCurrent, maxPos)
                notifyRangeChanged(true)
                invalidate()
            }
            // The strip moves with the finger, so imagesPos falls when the finger moves right.
            4 -> {
                imagesPos -= (event.x - prevPosX).roundToInt()
                imagesPos = min(max(imagesPos, 0), imagePosMax)
                notifyRangeChanged(true)
                invalidate()
            }
            else -> {}
        }
    }

    /**
     * Sends the final range with editing false to mark the end of the gesture.
     */
    private fun handleActionUp() {
        mode = 0
        notifyRangeChanged(false)
        invalidate()
    }

    /**
     * With posAreaRange 400, a 10 s screen scale, a 60 s duration, imageAreaRange 2400 and
     * imagesPos 600, the offset is 15 s; handles at 100 and 300 px add 2.5 s and 7.5 s, giving
     * 17500..22500 ms. The player time is clamped into that range.
     */
    private fun notifyRangeChanged(editing: Boolean, notifyCallback: Boolean = true) {
        val startPosDelta = (imagesPos.toDouble() / imageAreaRange * durationMicroSec).roundToLong()
        val startPosMicroSec =
            (positionLeft.toDouble() / posAreaRange * durationScreenScaleMicroSec).roundToLong()
        val stopPosMicroSec =
            (positionRight.toDouble() / posAreaRange * durationScreenScaleMicroSec).roundToLong()
        val currentPosMicroSec =
            (playerScreenCurrent.toDouble() / posAreaRange * durationScreenScaleMicroSec).roundToLong().coerceAtLeast(startPosMicroSec).coerceAtMost(stopPosMicroSec)
        val startMs = TimeUnit.MICROSECONDS.toMillis(startPosMicroSec + startPosDelta)
        val stopMs = TimeUnit.MICROSECONDS.toMillis(stopPosMicroSec + startPosDelta)
        if (notifyCallback) {
            actionCallback?.onRangeChanged(Range(startMs, stopMs), TimeUnit.MICROSECONDS.toMillis(currentPosMicroSec + startPosDelta), editing)
        }
    }

    /**
     * Checks run in order and the first match wins. With pos2 300, minDelta 100 and maxDelta 250,
     * pos1 20 becomes 50 and pos1 250 becomes 200.
     */
    private fun restrictLeft(pos1: Int, pos2: Int, minDelta: Int, maxDelta: Int): Int {
        if (pos1 < 0) {
            return 0
        }
        if (pos1 < pos2 - maxDelta) {
            return pos2 - maxDelta
        }
        if (pos1 > pos2 - minDelta) {
            return pos2 - minDelta
        }
        return pos1
    }

    /**
     * Keeps the right handle between minDelta and maxDelta from the left one and never past
     * posAreaRange. With pos1 100, minDelta 100 and maxDelta 250, pos2 150 becomes 200 and pos2
     * 500 becomes min(350, posAreaRange).
     */
    private fun restrictRight(pos1: Int, pos2: Int, minDelta: Int, maxDelta: Int): Int {
        if (pos2 < pos1 + minDelta) {
            return pos1 + minDelta
        }
        if (pos2 > pos1 + maxDelta) {
            return min(pos1 + maxDelta, posAreaRange)
        }
        return if (pos2 <= posAreaRange) {
            pos2
        } else posAreaRange
    }

    /**
     * Angles of 90 and 270 give a remainder of 90, so width and height swap.
     */
    private fun updateImageRect(rotation: Rotation){
        if (rotation.angle % 180 == 0) {
            imageRect.set(0f, 0f, imageWidth.toFloat(), imageHeight.toFloat())
        } else {
            imageRect.set(0f, 0f, imageHeight.toFloat(), imageWidth.toFloat())
        }
    }

    /**
     * Thumbnails and shadows are clipped to the rounded rect, then pointers, border and player
     * line are drawn on top and unclipped, all shifted down by paddingTop.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (durationMicroSec == 0L) return
        // This advances a running fling, applies its current offset before drawing and asks for the
        // next frame. The fling's last frame ends the edit.
        if (scroller.computeScrollOffset()) {
            imagesPos = scroller.currX
            notifyRangeChanged(!scroller.isFinished)
            invalidate()
        }
        canvas.translate(0f, paddingTop.toFloat())

        val saveCount = canvas.save()
        try {
            // clip to rounded corners
            canvas.clipPath(cornersPath)
            drawThumbnails(canvas)
            drawLeftShadow(canvas)
            drawRightShadow(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }

        drawLeftTrimPointer(canvas)
        drawRightTrimPointer(canvas)
        drawBorderLine(canvas)
        drawPlayerPosition(canvas)
    }

    /**
     * The height is never below the thumb height, even if the parent offers less.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var h = MeasureSpec.getSize(heightMeasureSpec)
        h = if (h < imageHeight) imageHeight else h
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h)
    }

    /**
     * With width 1000, borders 16, rect width 20 and imageHeight 100: posAreaWidth is 928, thumbs
     * are 80 px, 11 fit, the image area is 880 px from 60 to 940. Handles reset to the full area
     * and the min distance to a quarter, replacing values from an earlier setParams.
     */
    override fun onSizeChanged(width: Int, height: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(width, height, oldW, oldH)
        viewHeight = height
        viewWidth = width
        imageWidth = (imageHeight * DEFAULT_TRIMMER_ASPECT_RATIO).roundToInt()
        updateImageRect(thumbsRotation)
        val posAreaWidth = viewWidth - (defaultBorders + positionRectWidth) * 2
        imagesCountPerScreen = posAreaWidth / imageWidth
        imageAreaWidth = imagesCountPerScreen * imageWidth
        imageAreaStart = (width - imageAreaWidth) / 2
        imageAreaEnd = imageAreaStart + imageAreaWidth

        // Pointers are no taller than the thumbs and are centred on them vertically.
        val pointerHeight = rightPointer.intrinsicHeight.coerceAtMost(imageHeight)
        val pointerTop = (imageHeight - pointerHeight) / 2
        val pointerBottom = pointerTop + pointerHeight

        leftPointerRect = Rect(-positionRectWidth, pointerTop, 0, pointerBottom)
        rightPointerRect = Rect(0, pointerTop, positionRectWidth, pointerBottom)
        lineRect = Rect(-positionRectWidth / 2, 0, positionRectWidth / 2, imageHeight)
        posAreaStart = imageAreaStart
        posAreaEnd = imageAreaEnd
        posAreaRange = posAreaEnd - posAreaStart
        maxPosDelta = posAreaRange
        positionLeft = 0
        positionRight = posAreaRange
        playerScreenCurrent = 0
        playerAreaMin = posAreaStart
        playerAreaMax = posAreaEnd
        playerRange = playerAreaMax - playerAreaMin
        minPosDelta = posAreaRange / 4

        // Asks for thumbnails sized to the new layout; thumbAnimationView is then fitted to the
        // image area.
        actionCallback?.onLoadThumbs(ThumbParams(imageWidth, imageHeight, imagesCountPerScreen))
        // fit animation view to the thumbnails area
        thumbAnimationView?.let { view ->
            (view.layoutParams as LayoutParams).let { lp ->
                lp.width = imageAreaWidth
                lp.height = imageHeight
                view.layoutParams = lp
            }
        }

        cornersPath.reset()
        cornersPath.addRoundRect(
            imageAreaStart.toFloat(), baseLine,
            imageAreaEnd.toFloat(), baseLine + imageHeight,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    /**
     * The detector sees every event first so it can spot a fling on ACTION_UP; returning true
     * keeps the rest of the gesture coming to this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (durationMicroSec == 0L) return false
        event?.let { e ->
            detector.onTouchEvent(e)
            when (e.action) {
                MotionEvent.ACTION_DOWN -> handleActionDown(e)
                MotionEvent.ACTION_MOVE -> handleActionMove(e)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handleActionUp()
            }
            prevPosX = e.x
        }
        return true
    }

    /**
     * Depends on posAreaRange and imageWidth from onSizeChanged. With 30 thumbs of 80 px and
     * remainder 0.5, imageAreaRange is 2360 and imagePosMax 1480. A range of 18..25 s on a 10 s
     * screen scale of a 60 s video scrolls 15 s in (590 px) and puts the handles at 120 and 400 of
     * 400 px.
     */
    fun setParams(newParams: TrimmerParams) {
        this.durationMicroSec = newParams.totalVideoDurationMicroSec
        this.durationScreenScaleMicroSec = newParams.durationScreenScaleMicroSec
        this.lastImageReminderPart = newParams.lastImageReminderPart
        val sourceNameHasChanged =
            newParams.videoSourceUri != this.trimmerParams?.videoSourceUri

        // A new source shows the loading view again and drops the old thumbnails.
        if (sourceNameHasChanged) {
            thumbAnimationView?.isVisible = true
            clearThumbs()
        }
        this.trimmerParams = newParams

        minPosDelta =
            ceil(posAreaRange.toDouble() * newParams.minItemDurationMicroSec / newParams.durationScreenScaleMicroSec).toInt()
        maxPosDelta =
            floor(posAreaRange.toDouble() * newParams.availableDurationMs.milli2micro() / newParams.durationScreenScaleMicroSec).toInt()
        imageAreaRange = newParams.totalThumbsCount * imageWidth - (imageWidth * (1.0 - lastImageReminderPart)).roundToInt()
        imagePosMax = imageAreaRange - imageAreaWidth

        val fullDurationCurrentPosMicroSec = newParams.videoPositionRangeMs.upper.milli2micro()
        // Scrolls only when the range's end lies past the first screen, so the end fits on screen.
        val currentPosMicroDelta = max(fullDurationCurrentPosMicroSec - durationScreenScaleMicroSec, 0L)
        imagesPos = (currentPosMicroDelta.toDouble() / durationMicroSec * imageAreaRange).roundToInt().coerceAtMost(imagePosMax)
        positionLeft = (max(newParams.videoPositionRangeMs.lower.milli2micro() - currentPosMicroDelta, 0L).toDouble()
                / durationScreenScaleMicroSec * posAreaRange).roundToInt()
        positionRight = (max(newParams.videoPositionRangeMs.upper.milli2micro() - currentPosMicroDelta, 0L).toDouble()
                / durationScreenScaleMicroSec * posAreaRange).roundToInt()
            .coerceAtMost(posAreaRange)
        playerScreenCurrent = positionLeft
        invalidate()
    }

    /**
     * Subtracts the scrolled start time and scales by playerRange per screen duration; at 20 s
     * with a 15 s offset, a 10 s screen and 400 px, the line is at 200 px.
     */
    fun setPlayerPosition(positionMs: Long) {
        if (trimmerParams == null) return // ignore positions until params have been set
        playerScreenCurrent =
            ((positionMs.milli2micro() - (imagesPos.toDouble() / imageAreaRange * durationMicroSec)
                .roundToLong()).toDouble() / durationScreenScaleMicroSec * playerRange).roundToInt()
        invalidate()
    }

    /**
     * The view becomes a child of this layout and is sized to the image area in onSizeChanged.
     */
    fun setThumbAnimationView(animationView: View) {
        this.thumbAnimationView = animationView
        addView(animationView)
    }

    /**
     * A non-empty list hides the loading view.
     */
    fun setThumbs(thumbs: List<Bitmap>) {
        thumbs.lastOrNull()?.let { thumbAnimationView?.isVisible = false }
        images = thumbs
        invalidate()
    }

    /**
     * The wrong state sets state_activated on the border drawable and tints both pointers with the
     * wrong color; the default state uses an empty state set.
     */
    fun setTrimmerState(isDefaultState: Boolean) {
        val trimmerColor = if (isDefaultState) trimmerDefaultColor else trimmerWrongColor
        pointerPaint.color = trimmerColor
        borderLine.state =
            if (isDefaultState) intArrayOf() else intArrayOf(android.R.attr.state_activated)
        paintPointerLineColor.color = pointerLineColor
        leftPointer.applyColor(trimmerColor)
        rightPointer.applyColor(trimmerColor)
        invalidate()
    }

    /**
     * Receives range updates in milliseconds while and after editing, and requests for thumbnails
     * after a layout change.
     */
    interface ActionCallback {
        fun onRangeChanged(
            range: Range<Long>,
            pos: Long,
            isChangingInProgress: Boolean
        )

        fun onLoadThumbs(thumbParams: ThumbParams)
    }

    /**
     * Slot size and number of thumbs that fill one screen width, as computed in onSizeChanged.
     */
    data class ThumbParams(
        val imageWidth: Int,
        val imageHeight: Int,
        val imagesCountPerScreen: Int,
    )

}
