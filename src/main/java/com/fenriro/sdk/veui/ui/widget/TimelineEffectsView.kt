/*
 * Draws colored ranges over the timeline strip and reports touches as fractions of its width. Each
 * TimeLineEntryPosition holds start and end fractions that are scaled by the current width; in
 * right-to-left layouts the range is mirrored. Drawing is clipped to a rounded path that is
 * rebuilt when the size or the corner radius changes. Touches go to OnTouchCallback, and the view
 * consumes every event.
 */
package com.fenriro.sdk.veui.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import com.fenriro.sdk.veui.domain.TimeLineEntryPosition

class TimelineEffectsView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attr, defStyle) {

    /**
     * Positions are event.x / width with no clamping, so drags past an edge yield values below 0
     * or above 1.
     */
    interface OnTouchCallback {
        fun touchUp(percentagePosition: Float)
        fun touchDown(percentagePosition: Float)
        fun touchMove(percentagePosition: Float)
    }

    var onTouchCallback: OnTouchCallback? = null

    private val rect = Rect()

    private val paint = Paint()

    private var cornersPath = Path()

    /**
     * Before layout, width and height are 0 and the path is empty; onSizeChanged rebuilds it with
     * the stored radius.
     */
    var cornerRadius: Float = 0f
        set(value) {
            field = value
            cornersPath.reset()
            cornersPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), value, value, Path.Direction.CW)
            invalidate()

        }

    /**
     * Only reassignment redraws; changing the list in place does not call invalidate.
     */
    var effectsList: ArrayList<TimeLineEntryPosition> = arrayListOf()
        set(newEffectsList) {
            field = newEffectsList
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Clipping to the rounded path gives the effect rectangles rounded outer corners. The path
        // is rebuilt in onSizeChanged and when cornerRadius changes.
        canvas.clipPath(cornersPath)
        super.onDraw(canvas)
        effectsList.forEach { timelineEffects ->
            paint.color = timelineEffects.colorInt

            // RTL example: width 400, start 0.25, end 0.5 draws 100..200 in LTR and 200..300 in
            // RTL.
            val (start, end) = if(layoutDirection == LAYOUT_DIRECTION_LTR) {
                val start = (timelineEffects.startPosition * width).toInt()
                val end = (timelineEffects.endPosition * width).toInt()
                start to end
            } else {
                val end = width - (timelineEffects.startPosition * width).toInt()
                val start = width - (timelineEffects.endPosition * width).toInt()
                start to end
            }

            rect.set(start, 0, end, this@TimelineEffectsView.height)
            canvas.drawRect(rect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        cornersPath.reset()
        cornersPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is still reported as handled.
        event ?: return true

        val percentagePosition = event.x / width
        when (event.action) {
            ACTION_DOWN -> {
                onTouchCallback?.touchDown(percentagePosition)
            }
            ACTION_UP, ACTION_CANCEL -> {
                onTouchCallback?.touchUp(percentagePosition)
            }
            ACTION_MOVE -> {
                onTouchCallback?.touchMove(percentagePosition)
            }
            else -> {
                // Other actions, such as extra pointers, are only logged.
                Log.e("TimelineEffectsView", "wrong motion effect")
            }
        }

        // Returning true keeps MOVE and UP events coming after DOWN.
        return true
    }

}
