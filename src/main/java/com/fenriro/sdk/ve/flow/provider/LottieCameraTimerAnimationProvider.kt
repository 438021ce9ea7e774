/*
 * Plays a Lottie countdown for the camera timer from the raw camera_timer_animation asset.
 * provideView builds and caches the view on its first call, and the other methods do nothing until
 * that view exists. animate turns the timer length into a start progress and plays the animation
 * in reverse from there.
 */
package com.fenriro.sdk.ve.flow.provider

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.core.ui.AnimatorCallback
import com.fenriro.sdk.ve.flow.R

class LottieCameraTimerAnimationProvider : CameraTimerAnimationProvider {

    private var animationView: LottieAnimationView? = null

    private fun buildView(context: Context): LottieAnimationView {
        context.let {
            LottieAnimationView(it).apply {
                context.resources.getDimensionPixelSize(R.dimen.camera_timer_animation_size).also { size ->
                    layoutParams = FrameLayout.LayoutParams(size, size).apply {
                        gravity = Gravity.CENTER
                    }
                }
                setAnimation(R.raw.camera_timer_animation)
                // A negative speed makes Lottie play backward, from the current progress toward
                // the start.
                speed = -1f
            }.also {
                animationView = it
                return it
            }
        }
    }

    override fun animate(state: TimerEntry) {
        // Durations above 10_000 ms fail require with IllegalArgumentException.
        require(state.durationMs <= MAX_TIMER_DURATION_MS) { "timer duration > 10 sec" }
        animationView?.run {
            playAnimation()
            // Progress is set after playAnimation to choose the start point. For example, 3000 ms
            // gives 3000 / 10000 = 0.3, so playback runs back from 30% to 0, and 10000 ms starts
            // at the end.
            progress = state.durationMs.toFloat() / MAX_TIMER_DURATION_MS
        }
    }

    override fun pause() {
        animationView?.let {
            it.pauseAnimation()
        }
    }

    override fun cancel() {
        animationView?.let {
            it.cancelAnimation()
        }
    }

    override val isInProgress get() = animationView?.isAnimating ?: false

    override fun setCallback(listener: AnimatorCallback) {
        animationView?.run {
            // Clearing first keeps just one callback, so repeated setCallback calls don't pile up
            // listeners.
            removeAllAnimatorListeners()
            addAnimatorListener(listener)
        }
    }

    override fun provideView(context: Context): LottieAnimationView = animationView ?: buildView(context)

    companion object {
        private const val MAX_TIMER_DURATION_MS = 10_000L
    }
}
