/*
 * Draws a horizontal bar of full-height rounded segments, one per duration, separated by
 * fixed-width dividers. Each segment's width is its duration times the width left after dividers,
 * divided by maxDurationMs. setDurationList replaces the list and clears the highlight. update
 * rewrites one entry and highlights it in the fit or limit color. setMaxDuration needs a nonzero
 * value before drawing; at zero the per-millisecond scale is not finite.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fenriro.sdk.veui.R

/**
 * Time line with fragments.
 * Fragment size depends on its time. Long fragment displayed wider then short fragment.
 * All durations are scaled to max duration.
 *
 * Each duration is drawn in corresponding time position.
 */
internal class DurationTimeLineView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attr, defStyle) {

    private val durationList = mutableListOf<Long>()

    private val stableItemPaint = Paint()
    private val changeableItemPaint = Paint()
    private val splitFragmentPaint = Paint()

    private val cornersPath = Path()

    private val backgroundColor: Int
    private val dividerColor: Int
    private val stableColor: Int
    private val fitColor: Int
    private val limitColor: Int
    private val dividerWidth: Int
    private val cornerRadius: Float

    private var maxDurationMs: Long = 0L
    /**
     * Index of the highlighted segment. -1, set by setDurationList, matches no index, so every
     * segment then uses the stable paint.
     */
    private var checkedPosition = 1
    private var limitExceeded = false

    /**
     * Spans the whole canvas height between the given x values; callers pass local x because
     * onDraw translates the canvas.
     */
    private fun drawFullHeightRect(canvas: Canvas, left: Float, right: Float, paint: Paint, cornerRadius: Float) {
        canvas.drawRoundRect(left, 0f, right, canvas.height.toFloat(), cornerRadius, cornerRadius, paint)
    }

    init {
        context.obtainStyledAttributes(attr, R.styleable.DurationTimeLineView).let { attr ->

            backgroundColor = attr.getColor(R.styleable.DurationTimeLineView_timeline_duration_background_color, Color.TRANSPARENT)
            dividerColor = attr.getColor(R.styleable.DurationTimeLineView_timeline_duration_divider_color, Color.BLACK)
            stableColor = attr.getColor(R.styleable.DurationTimeLineView_timeline_duration_stable_color, Color.BLACK)
            fitColor = attr.getColor(R.styleable.DurationTimeLineView_timeline_duration_fit_color, Color.TRANSPARENT)
            limitColor = attr.getColor(R.styleable.DurationTimeLineView_timeline_duration_limit_color, Color.TRANSPARENT)
            dividerWidth = attr.getDimensionPixelSize(R.styleable.DurationTimeLineView_timeline_duration_divider_width, 0)
            cornerRadius = attr.getDimension(R.styleable.DurationTimeLineView_timeline_duration_corner_radius, 0f)

            setBackgroundColor(backgroundColor)
            attr.recycle()
        }

        setBackgroundColor(backgroundColor)
        splitFragmentPaint.color = dividerColor
        stableItemPaint.color = stableColor
    }

    private fun setCheckedPosition(position: Int) {
        checkedPosition = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        var durationMs: Long
        var durationWidth: Float
        var currentXPosition: Float
        // Number of dividers subtracted from the width: one per segment, or one fewer when the
        // limit is exceeded.
        val maxType = durationList.size.minus(if (limitExceeded) 1 else 0)
        val dividersWidthSum = maxType.times(dividerWidth)
        val resultWidth = width.minus(dividersWidthSum).toFloat()
        // Pixels per millisecond. Example: width 300, 3 segments, divider 4 gives 300 - 12 = 288
        // px; with max 10000 ms the scale is 0.0288, so a 5000 ms segment is 144 px wide.
        val widthAdjustment = resultWidth.div(maxDurationMs)

        durationList.forEachIndexed { index, duration ->
            durationMs = duration
            durationWidth = durationMs.times(widthAdjustment)
            // Offset to the next segment: this segment's width plus one divider.
            currentXPosition = durationWidth.plus(dividerWidth)
            val paint = when (index) {
                checkedPosition -> changeableItemPaint
                else -> stableItemPaint
            }

            drawFullHeightRect(canvas, 0f, durationWidth, paint, cornerRadius)
            drawFullHeightRect(canvas, durationWidth, currentXPosition, splitFragmentPaint, 0f)
            // Translations add up, so each segment is drawn at local x 0 right after the previous
            // segment and its divider.
            canvas.translate(currentXPosition, 0f)
        }

        canvas.clipPath(cornersPath)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on each size change so the rounded outline matches the current bounds.
        cornersPath.reset()
        cornersPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    /**
     * Copies the given list, so later changes to the caller's list do not affect the view.
     */
    fun setDurationList(durationList: List<Long>) {
        this.durationList.run {
            clear()
            addAll(durationList)
        }

        // A fresh list starts with no highlighted segment.
        setCheckedPosition(-1)

        invalidate()
    }

    fun setMaxDuration(durationMs: Long) {
        maxDurationMs = durationMs

        invalidate()
    }

    /**
     * Updates the duration of a fragment.
     * @param position is the index of the edited fragment.
     * @param durationMs is the new duration of the fragment.
     * @param limitExceeded is marker of max-duration exceeding.
     */
    fun update(position: Int, durationMs: Long, limitExceeded: Boolean) {
        // Only the upper bound is checked here, and a position past the end throws before any
        // state changes.
        if (position > durationList.lastIndex) {
            throw IllegalArgumentException("Item not exist")
        }

        setCheckedPosition(position)
        // Also read by onDraw, where it changes the divider count used for widths.
        this.limitExceeded = limitExceeded
        // The highlighted segment takes the limit color when the maximum is exceeded, otherwise
        // the fit color.
        changeableItemPaint.color = when {
            limitExceeded -> limitColor
            else -> fitColor
        }
        durationList[position] = durationMs

        invalidate()
    }

}
