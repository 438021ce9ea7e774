/*
 * Supplies a themed countdown view for the camera timer and drives it. provideView builds the view
 * on its first call and caches it. animate, cancel, setCallback and isInProgress work only on that
 * cached view, so until provideView has run they do nothing and isInProgress reports false. Timer
 * durations above 10 seconds are rejected.
 */
package com.fenriro.sdk.ve.flow.provider

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.core.ui.AnimatorCallback
import com.fenriro.sdk.core.ui.TimerCounterAnimationView
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.ve.flow.R

class DefaultCameraTimerAnimationProvider : CameraTimerAnimationProvider {

    /**
     * Set by buildView and null until provideView is first called.
     */
    private var animationView: TimerCounterAnimationView? = null

    private fun buildView(context: Context): TimerCounterAnimationView {
        // Resolves the style from the cameraTimerAnimationStyle theme attribute and applies it
        // through a wrapper context, so the theme of the given context stays as it is.
        val styledContext = ContextThemeWrapper(context, context.getResIdFromAttr(R.attr.cameraTimerAnimationStyle))
        val view = TimerCounterAnimationView(styledContext).apply {
            // Square size in pixels, centered inside a FrameLayout parent.
            context.resources.getDimensionPixelSize(R.dimen.camera_timer_animation_size).also { size ->
                layoutParams = FrameLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.CENTER
                }
            }
        }
        animationView = view
        return view
    }

    override fun animate(state: TimerEntry) {
        // require throws IllegalArgumentException for durations above MAX_TIMER_DURATION_MS;
        // exactly 10_000 passes.
        require(state.durationMs <= MAX_TIMER_DURATION_MS) { "timer duration > 10 sec" }
        animationView?.playAnimation(
            state.durationMs,
            true
        )
    }

    /**
     * Pausing has no effect on this view.
     */
    override fun pause() = Unit

    override fun cancel() {
        // Cancels only while an animation is running.
        if (isInProgress) {
            animationView?.cancelAnimation()
        }
    }

    override val isInProgress get() = animationView?.isAnimating ?: false

    override fun setCallback(listener: AnimatorCallback) {
        animationView?.setAnimatorListener(listener)
    }

    override fun provideView(context: Context): TimerCounterAnimationView = animationView ?: buildView(context)

    companion object {
        private const val MAX_TIMER_DURATION_MS = 10_000L
    }
}
