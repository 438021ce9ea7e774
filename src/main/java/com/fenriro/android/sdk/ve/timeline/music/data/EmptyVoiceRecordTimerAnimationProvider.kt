/*
 * Stands in for the voice recording timer with a hidden view and no visible animation. animate
 * reports the end to the stored callback at once, so code waiting for the timer carries on
 * immediately. The view is created once and reused.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import com.fenriro.sdk.core.data.AnimationProvider
import com.fenriro.sdk.core.ui.AnimatorCallback

internal class EmptyVoiceRecordTimerAnimationProvider : AnimationProvider {

    private var animationView: View? = null
    private val animator: Animator = ObjectAnimator()
    private var listener: AnimatorCallback? = null

    private fun buildView(context: Context): View =
        View(context)
            .apply { visibility = View.GONE }
            .also { animationView = it }

    override fun provideView(context: Context): View =
        with(animationView) {
            this ?: buildView(context)
        }

    /**
     * The callback is stored so animate can report to it; passing null silences it.
     */
    override fun setCallback(listener: AnimatorCallback?) {
        this.listener = listener
    }

    override fun animate() {
        listener?.onAnimationEnd(animator)
    }

    override fun pause() {
        // Do nothing
    }

    override fun cancel() {
        with(animator) {
            if (isRunning) listener?.onAnimationCancel(animator)
        }
    }
}
