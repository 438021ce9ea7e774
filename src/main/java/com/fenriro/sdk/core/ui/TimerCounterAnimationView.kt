/*
 * Draws a centered counter that steps through whole seconds and pulses on each one. A
 * java.util.Timer ticks every millisecond on its own thread, updating the number, text size and
 * alpha. It then posts invalidate so that onDraw repaints on the UI thread. playAnimation starts
 * it, and cancelAnimation or reaching duration stops it, with an optional callback told of each
 * phase.
 */
package com.fenriro.sdk.core.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import java.util.Timer
import java.util.TimerTask

class TimerCounterAnimationView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attr, defStyle) {

    companion object {
        /**
         * Ticks per displayed second, and also the scale for both interpolations, where 1000 means
         * full size or opacity.
         */
        private const val TIMER_INITIAL_VALUE = 1000
        private const val TIMER_TIK_DURATION = 1000
        /**
         * Milliseconds, so one tick is one millisecond and duration is counted in ticks.
         */
        private const val TIMER_TIK_PERIOD = 1L
        private const val ALPHA_MAX_VALUE = 255
        private const val TIMER_TEXT_SIZE = 120f
    }

    private var timer: Timer? = null

    private var tick = 0
    internal var timerValue = 0

    private var timerTextSize: Float = TIMER_TEXT_SIZE
    private var timerTextColor: Int = Color.WHITE
    var isAnimating: Boolean = false

    /**
     * Half of ascent plus descent at the base text size; subtracting it from the vertical center
     * centers the glyphs there.
     */
    private var yPosOffset: Float
    private val textPaint: TextPaint

    /**
     * Written by the timer thread and read by onDraw on the UI thread.
     */
    @Volatile
    private var timerDisplayValue: String = ""

    @Volatile
    private var animationTimerTextAlpha = ALPHA_MAX_VALUE
    @Volatile
    private var animationTimerTextSize = timerTextSize
    private var animatorCallback: AnimatorCallback? = null

    init {
        with(
            context.obtainStyledAttributes(
                attr,
                R.styleable.TimerCounterAnimationView
            )
        ) {
            timerTextSize = getDimensionPixelSize(
                R.styleable.TimerCounterAnimationView_android_textSize,
                TIMER_TEXT_SIZE.toInt()
            ).toFloat()
            timerTextColor = getColor(
                R.styleable.TimerCounterAnimationView_android_textColor,
                Color.WHITE
            )
            animationTimerTextSize = timerTextSize

            recycle()
        }

        textPaint = TextPaint().apply {
            textSize = this@TimerCounterAnimationView.timerTextSize
            color = timerTextColor
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        yPosOffset = textPaint.run {
            (descent() + ascent()) / 2
        }
    }

    internal fun cancelTimer() {
        isAnimating = false
        timer?.cancel()
        timer = null
    }

    /**
     * Returns 0 below tick 200 and 255 after, for example 500 gives 1000 / 1000 * 255 = 255.
     */
    internal fun interpolateTextAlpha(input: Int): Int =
        ((if (input < 200) 0 else TIMER_INITIAL_VALUE) / TIMER_INITIAL_VALUE.toFloat() * ALPHA_MAX_VALUE).toInt()

    /**
     * Grows over ticks 0 to 249, holds full size until 900, then shrinks; at size 120, tick 100
     * gives 48 and tick 950 gives 900 / 1000 * 120 = 108.
     */
    internal fun interpolateTextSize(input: Int, textSize: Float): Float = ((
            if (input < 250) input * 4 else {
                if (input > 900) {
                    TIMER_INITIAL_VALUE - (input - 900) * 2
                } else {
                    TIMER_INITIAL_VALUE
                }
            }
            ) / TIMER_INITIAL_VALUE.toFloat() * textSize)

    fun cancelAnimation() {
        cancelTimer()
        animatorCallback?.onAnimationCancel(ValueAnimator())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        textPaint.textSize = animationTimerTextSize
        textPaint.alpha = animationTimerTextAlpha
        canvas.drawText(
            timerDisplayValue,
            width / 2f,
            (height / 2) - yPosOffset,
            textPaint
        )
    }

    fun playAnimation(duration: Long, reverse: Boolean = false) {
        timerValue = 0
        tick = 0
        isAnimating = true

        animatorCallback?.onAnimationStart(ValueAnimator())

        // Cancels any earlier timer so only one task writes the shared state.
        timer?.cancel()
        Timer().also { timer = it }.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    if (timerValue < duration) {
                        // Once per displayed second, tick restarts and onAnimationUpdate runs
                        // directly on the timer thread, while onAnimationEnd is posted.
                        if (tick >= TIMER_INITIAL_VALUE) {
                            animationTimerTextSize = timerTextSize
                            tick = 0
                            animatorCallback?.onAnimationUpdate(ValueAnimator())
                        }

                        animationTimerTextSize =
                            interpolateTextSize(tick, timerTextSize)

                        animationTimerTextAlpha =
                            interpolateTextAlpha(tick)

                        // Integer division: with duration 3000, forward shows 1, 2, 3 from
                        // timerValue 0, 1000, 2000; reverse at 1001 shows 2999 / 1000 = 2.
                        timerDisplayValue = if (reverse)
                            ((duration + TIMER_INITIAL_VALUE - timerValue) / TIMER_INITIAL_VALUE).toString()
                        else
                            ((timerValue + TIMER_INITIAL_VALUE) / TIMER_INITIAL_VALUE).toString()

                        // invalidate must run on the UI thread, so it is posted from the timer
                        // thread.
                        post { invalidate() }

                        tick++
                        timerValue++
                    } else {
                        cancelTimer()
                        post { animatorCallback?.onAnimationEnd(ValueAnimator()) }
                    }
                }
            },
            0,
            TIMER_TIK_PERIOD
        )
    }


    fun setAnimatorListener(callback: AnimatorCallback?) {
        animatorCallback = callback
    }
}
