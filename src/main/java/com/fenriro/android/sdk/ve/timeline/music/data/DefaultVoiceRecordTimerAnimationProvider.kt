/*
 * Supplies the countdown animation shown on the voice recording button. The first request creates
 * one TimerCounterAnimationView, and later requests reuse it. The view is themed from a style
 * attribute, sized square from a dimension, and centered for a FrameLayout parent. Setting the
 * callback, playing and cancelling all act on the cached view, so they do nothing until
 * provideView has been called.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.sdk.core.data.AnimationProvider
import com.fenriro.sdk.core.ui.AnimatorCallback
import com.fenriro.sdk.core.ui.TimerCounterAnimationView
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import androidx.appcompat.view.ContextThemeWrapper

internal class DefaultVoiceRecordTimerAnimationProvider : AnimationProvider {

    private var animationView: TimerCounterAnimationView? = null

    private fun buildView(context: Context): TimerCounterAnimationView {
        val contextThemeWrapper = ContextThemeWrapper(
            context,
            context.getResIdFromAttr(R.attr.musicEditorVoiceRecordingTimerAnimationStyle)
        )

        return (TimerCounterAnimationView(contextThemeWrapper)).also {

            val viewSize = context.resources.getDimensionPixelSize(
                R.dimen.voice_record_button_animation_size
            )

            it.layoutParams = FrameLayout.LayoutParams(
                viewSize,
                viewSize
            ).also { params ->
                params.gravity = Gravity.CENTER
            }

            animationView = it
        }
    }

    override fun provideView(context: Context): TimerCounterAnimationView =
        with(animationView) {
            // The context is used only on the first call; later calls return the cached view and
            // ignore the context passed in.
            this ?: buildView(context)
        }

    override fun setCallback(listener: AnimatorCallback?) {
        animationView?.setAnimatorListener(listener)
    }

    override fun animate() {
        // Plays a 3000 ms animation; cancel stops it only while it is still running.
        animationView?.playAnimation(3000L, true)
    }

    override fun pause() {
        // Do nothing
    }

    override fun cancel() {
        animationView?.run {
            if (isAnimating) cancelAnimation()
        }
    }
}
