/*
 * Draws one colored band on a timeline clipped to the rounded video bounds, with the horizontal
 * center marking the current position from ActionCallback. startApplying records where the band
 * starts and makes it reach the center as the position moves, stopApplying fixes its end, and
 * removeLastEffect resets both ends to zero. None of these methods invalidates the view, so a
 * redraw depends on something else requesting it.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.fenriro.sdk.veui.R

internal class TimelineSingleView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null, defStyle: Int = 0
) : View(context, attr, defStyle) {

    private var startApplyPosition = 0
    private var stopApplyPosition = 0

    private val paint: Paint
    private val rect = Rect()
    private var isApplying = false
    private val cornersPath = Path()
    private val cornerRadius: Float

    var actionCallback: ActionCallback? = null

    init {
        val attributes: TypedArray = context.obtainStyledAttributes(attr, R.styleable.TimelineSingleView)
        @ColorInt val color = attributes.getColor(
            R.styleable.TimelineSingleView_timeline_applying_effect_color,
            ContextCompat.getColor(context, R.color.supernova_a20)
        )
        attributes.recycle()

        paint = Paint()
        paint.color = color

        val containerAttributes: TypedArray = context.obtainStyledAttributes(attr, R.styleable.TimelineContainerView)
        // Radius comes from the container's attributes; zero gives square corners.
        cornerRadius = containerAttributes.getDimension(R.styleable.TimelineContainerView_timeline_video_corner_radius, 0f)
        containerAttributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = measuredWidth / 2
        // Without a callback position and width are 0, so the clip has no width and nothing shows.
        val currentPosition = actionCallback?.getCurrentPosition() ?: 0
        val videoWidth = actionCallback?.getMaxPosition() ?: 0

        cornersPath.reset()
        // With a width of 1000 the center is 500; at position 200 the video starts at 300.
        val left = centerX - currentPosition.toFloat()
        cornersPath.addRoundRect(
            left, 0f, left + videoWidth, height.toFloat(),
            cornerRadius, cornerRadius, Path.Direction.CW
        )
        canvas.clipPath(cornersPath)

        if (isApplying) {
            // While applying, the band runs from the start to the center: start 100 at position
            // 250 draws 350 to 500.
            rect.set(
                centerX + startApplyPosition - currentPosition,
                0,
                centerX,
                height
            )
        } else {
            rect.set(
                centerX + startApplyPosition - currentPosition,
                0,
                centerX + stopApplyPosition - currentPosition,
                height
            )
        }
        // After removeLastEffect outside applying, both ends sit at the same x, so the rect is
        // empty.
        canvas.drawRect(rect, paint)
    }

    fun startApplying(position: Int) {
        startApplyPosition = position
        isApplying = true
    }

    fun stopApplying(position: Int) {
        stopApplyPosition = position
        isApplying = false
    }

    fun removeLastEffect() {
        startApplyPosition = 0
        stopApplyPosition = 0
    }

    interface ActionCallback {
        fun getStartPosition(): Int
        fun getCurrentPosition(): Int
        fun getMaxPosition(): Int
    }
}
