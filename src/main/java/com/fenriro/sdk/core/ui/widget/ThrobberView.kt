/*
 * Draws a spinning loading ring: a full circle stroked with a sweep gradient, with a white arc
 * drawn over it in the same rectangle. An infinite ValueAnimator runs from 0 to 540.
 * onAnimatorUpdate turns each value into the gradient's rotation and the white arc's start and
 * sweep, then invalidates so onDraw uses them. The animator starts on attach or when aggregated
 * visibility becomes true, and stops on detach or when it becomes false.
 */
package com.fenriro.sdk.core.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.core.ui.ext.stopIfRunning
import kotlin.LazyThreadSafetyMode

class ThrobberView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attr, defStyle) {

    companion object {
        private const val TAG = "ThrobberView"

        private const val DEFAULT_DURATION_MS = 2200L

        private const val WHITE_CIRCLE_STROKE_WIDTH_ACCURACY = 1

        /**
         * Each frame of the animator, whose values run through three phases of [iterationAngle]
         * degrees.
         */
        @JvmStatic
        fun onAnimatorUpdate(iterationAngle: Int, view: ThrobberView, animator: ValueAnimator) = with(view) {
            val animatedValue = animator.animatedValue as Int
            // This is the phase index. With iterationAngle 180, the value 90 gives phase 0: the
            // white arc starts at 0 with sweep 91, and the gradient is turned 90. The value 270
            // gives phase 1: start 90, sweep 181. The final value 540 gives 3, which matches no
            // branch, so the fields keep their last values.
            when (animatedValue / iterationAngle) {
                0 -> {
                    whiteArcStartAngle = 0
                    whiteArcSweepAngle = (animatedValue + 1)

                    gradientArcStartAngle = animatedValue
                }
                1 -> {
                    whiteArcStartAngle = (animatedValue - iterationAngle)
                    whiteArcSweepAngle = iterationAngle + 1

                    gradientArcStartAngle = animatedValue
                }
                2 -> {
                    whiteArcStartAngle = (animatedValue - iterationAngle)
                    // In this phase start plus sweep always equals 3 × iterationAngle + 1, so the
                    // arc's end stays fixed while its start catches up. For example, 450 gives
                    // start 270 and sweep 91, ending at 361.
                    whiteArcSweepAngle = (iterationAngle * 3) - animatedValue + 1

                    gradientArcStartAngle = iterationAngle * 2
                }
            }

            invalidate()
        }
    }

    /**
     * Copied into the animator once during construction. Assigning it later leaves the animator's
     * duration unchanged.
     */
    var duration: Long = DEFAULT_DURATION_MS

    private var circleWidth: Float = 0f

    private var circleColors: IntArray

    /**
     * Built once, at first draw, from the measured size at that moment. A later resize does not
     * rebuild it. It is inset by the whole stroke width on each side.
     */
    private val circleDrawArea: RectF by lazy(LazyThreadSafetyMode.NONE) {
        RectF(
            0f + circleWidth,
            0f + circleWidth,
            measuredWidth - circleWidth,
            measuredHeight - circleWidth
        )
    }

    private var gradientArcStartAngle: Int
    private var whiteArcStartAngle: Int = 0
    private var whiteArcSweepAngle: Int = 0

    /**
     * Built at first draw, with the sweep centred on the view. SweepGradient needs at least two
     * colours, which isCircleColorsValid enforces for styled arrays.
     */
    private val gradientPaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleWidth

            val widthHalf = measuredWidth / 2f
            val heightHalf = measuredHeight / 2f
            shader = SweepGradient(widthHalf, heightHalf, circleColors, null)
        }
    }

    private val whitePaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            style = Paint.Style.STROKE
            // One pixel wider than the gradient stroke, so the white arc fully covers the ring
            // beneath it.
            strokeWidth = circleWidth + WHITE_CIRCLE_STROKE_WIDTH_ACCURACY
        }
    }

    /**
     * Holds the last aggregated visibility seen, so a repeated callback with the same value
     * neither restarts nor re-stops the animator.
     */
    private var aggregatedIsVisible: Boolean = false

    private val animator: ValueAnimator

    init {
        circleWidth =
            context.resources.getDimension(R.dimen.throbber_circle_width_regular)
        circleColors = context.resources.getIntArray(R.array.throbber_default_gradient_colors)
        gradientArcStartAngle = 90

        animator = ValueAnimator().apply {
            // The animation runs through three phases of this many degrees each
            val iterationAngle = 180
            setIntValues(0, iterationAngle * 3)
            repeatCount = Animation.INFINITE
            duration = this@ThrobberView.duration
            addUpdateListener(ThrobberAnimatorListener(this@ThrobberView))
        }
        // Canvas angle 0 points to 3 o'clock. Turning the view by -90 degrees makes the arcs start
        // at 12 o'clock.
        rotation = -90f

        context.obtainStyledAttributes(attr, R.styleable.ThrobberView).run {
            circleWidth =
                getDimension(R.styleable.ThrobberView_circle_width, circleWidth)

            val colorResourceId = getResourceId(R.styleable.ThrobberView_circle_colors, 0)
            var styledCircleColors: IntArray? = null

            try {
                // Without the attribute, colorResourceId is 0 and this lookup throws
                // NotFoundException. The exception is caught, so the default colours stay.
                styledCircleColors = this@ThrobberView.resources.getIntArray(colorResourceId)
                if (isCircleColorsValid(styledCircleColors)) {
                    circleColors = styledCircleColors
                }
            } catch (e: Resources.NotFoundException) {
                Log.w(TAG, "Circle colors resource array not found")
            }

            recycle()
        }
    }

    private fun isCircleColorsValid(array: IntArray): Boolean = array.size >= 2

    private fun startAnimation() {
        animator.start()
    }

    private fun stopAnimation() {
        animator.stopIfRunning()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Only the gradient ring is rotated. restore undoes the rotation, so the white arc is
        // drawn at the unrotated angles.
        canvas.rotate(
            gradientArcStartAngle.toFloat(),
            measuredWidth / 2f,
            measuredHeight / 2f
        )
        canvas.drawArc(circleDrawArea, 0f, 360f, false, gradientPaint)
        canvas.restore()

        canvas.drawArc(
            circleDrawArea,
            whiteArcStartAngle.toFloat(),
            whiteArcSweepAngle.toFloat(),
            false,
            whitePaint
        )
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (this.aggregatedIsVisible != isVisible) {
            this.aggregatedIsVisible = isVisible
            if (isVisible) {
                startAnimation()
            } else {
                stopAnimation()
            }
        }
    }
}
