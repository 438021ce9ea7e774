/*
 * Builds value animators that drive a view's bottom margin or its uniform scale, and stops a
 * running animator. The animators come back unstarted, so the caller must call start.
 */
package com.fenriro.sdk.veui.ext

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import com.fenriro.sdk.core.ui.ext.accelerateInterpolator
import com.fenriro.sdk.core.ui.ext.updateMargin
import com.fenriro.sdk.veui.R

fun View.bottomMarginAnimator(from: Int, to: Int): ValueAnimator =
        ValueAnimator.ofInt(from, to).apply {
            // Stores the animator in the view's tag slot, replacing any animator stored there
            // before.
            setTag(R.id.tag_current_animator, this)
            addUpdateListener {
                val value = it.animatedValue as Int
                this@bottomMarginAnimator.updateMargin(bottom = value)
            }
            duration = 250
            interpolator = accelerateInterpolator
        }

fun View.scaleAnimator(targetScale: Float): ValueAnimator =
        ValueAnimator.ofFloat(scaleY, targetScale).apply {
            interpolator = accelerateInterpolator
            addUpdateListener { valueAnimator ->
                scaleX = valueAnimator.animatedValue as Float
                scaleY = valueAnimator.animatedValue as Float
            }
        }

fun Animator.stopIfRunning() {
    if (isRunning) {
        // end() sets the final value first; the following cancel() then finds the animator already
        // stopped.
        end()
        cancel()
    }
}
