/*
 * Draws one rounded segment of a recording timeline inside a horizontal LinearLayout, its width in
 * pixels being a duration in milliseconds times msPerPixel. The width is set directly by
 * setDuration, or through a ValueAnimator made in start that is never started itself:
 * setRecordingProgress, stop and adjustRecordedTime move its play time, and each update feeds the
 * animated value back into setDuration. onSizeChanged rebuilds the rounded clip path that draw
 * applies.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import kotlin.math.roundToInt

class TimeLineEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        const val TRANSFORM_DURATION_MS = 200L
    }

    /**
     * Multiplied by a duration in ms to get a width in pixels; while it stays 0 every width comes
     * out 0.
     */
    var msPerPixel = 0.0

    var durationMs: Long = -1

    var cornerRadius: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    private var isAnimating = false
    private var animator: ValueAnimator? = null

    private val cornersPath = Path()

    fun applyRation(ratio: Double) {
        animator = ValueAnimator.ofInt(0, (measuredWidth * ratio).toInt()).apply {
            duration = TRANSFORM_DURATION_MS
            interpolator = LinearInterpolator()
            addUpdateListener {
                val newWidth = it.animatedValue as Int
                layoutParams = LinearLayout.LayoutParams(newWidth, LinearLayout.LayoutParams.MATCH_PARENT)
            }
            start()
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.clipPath(cornersPath)
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        cornersPath.reset()
        cornersPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    fun setColor(color: Int) {
        setBackgroundColor(color)
    }

    fun setDuration(durationMs: Long) {
        val pxWidth = (durationMs * msPerPixel).roundToInt()
        this.durationMs = durationMs
        layoutParams = LinearLayout.LayoutParams(pxWidth, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    fun setRecordingProgress(progressMs: Long) {
        if (isAnimating && animator != null) {
            animator?.currentPlayTime = progressMs
        }

    }

    fun start(availableDurationMs: Long) {
        // The value range and the duration both equal availableDurationMs with a linear
        // interpolator, so play time maps 1:1 onto entry duration, e.g. play time 1500 gives a
        // 1500 ms entry.
        animator = ValueAnimator.ofInt(0, availableDurationMs.toInt()).apply {
            duration = availableDurationMs
            interpolator = LinearInterpolator()
            addUpdateListener {
                setDuration((it.animatedValue as Int).toLong())
            }
        }
        isAnimating = true
    }

    fun stop(minDurationMs: Long) {
        isAnimating = false
        animator?.let { animator ->
            val availableTime = animator.duration - animator.currentPlayTime
            // Snaps to the end when less than minDurationMs would be left, e.g. 30000 ms total,
            // 29500 played, minimum 1000: 500 < 1000, so the entry fills all 30000.
            if (availableTime < minDurationMs) {
                animator.currentPlayTime = animator.duration
            }
        }
    }

    fun adjustRecordedTime(recordedDurationMs: Long) {
        val animator = animator ?: return
        // Only moves forward, so an earlier recorded time never shrinks the entry.
        if (animator.currentPlayTime < recordedDurationMs) {
            animator.currentPlayTime = recordedDurationMs
        }
    }

}
