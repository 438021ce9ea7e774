/*
 * Builds property animators that move views along X or Y by their translation, or fade their
 * alpha, and starts groups of them in one AnimatorSet. The view helpers only create animators and
 * never start them. The two animate functions wrap the result in an AnimatorSet, which plays every
 * animator together, applies one duration, delay and interpolator to all of them, and sends start
 * and end events to the caller's callbacks. One AccelerateInterpolator instance is shared by every
 * animator built here.
 */
package com.fenriro.sdk.core.ui.ext

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator

const val DEFAULT_ANIMATION_DURATION_MS = 250L
const val FAST_ANIMATION_DURATION_MS = 150L
const val EXTRA_FAST_ANIMATION_DURATION_MS = 100L

val accelerateInterpolator = AccelerateInterpolator()

fun View.yShiftAnimator(startPosition: Float, endPosition: Float): ValueAnimator {
    return prepareYShiftAnimator(this, floatArrayOf(startPosition, endPosition))
}

fun View.translateYAnimator(yShift: Float): ValueAnimator {
    return prepareYShiftAnimator(this, floatArrayOf(translationY, translationY + yShift))
}

fun List<View>.translateYAnimators(yShift: Float): Array<ValueAnimator> {
    return map { it.translateYAnimator(yShift) }.toTypedArray()
}

fun View.fadeInLeft(additionalShift: Float = 0f): Array<ValueAnimator> {
    // Moves the view left by its measured width plus the extra shift, e.g. translationX 0, width
    // 200, shift 16 gives a range of 0 to -216, while alpha rises to 1.
    val range = floatArrayOf(translationX, translationX - measuredWidth - additionalShift)
    return arrayOf(animateAlpha(1f), prepareXShiftAnimator(this, range))
}

fun View.fadeOutLeft(additionalShift: Float = 0f): Array<ValueAnimator> {
    // The range grows by the width plus the shift, so the view moves right, e.g. 0 to 216, while
    // alpha falls to 0.
    val range = floatArrayOf(translationX, translationX + measuredWidth + additionalShift)
    return arrayOf(animateAlpha(0f), prepareXShiftAnimator(this, range))
}

fun View.shiftToTopAnimator(): ValueAnimator {
    // With translationY 0 and height 120 this animates from 0 to -120, one full height upward.
    return prepareYShiftAnimator(this, floatArrayOf(translationY, translationY + (height * -1f)))
}

fun View.shiftToBottomAnimator(): ValueAnimator {
    return prepareYShiftAnimator(this, floatArrayOf(translationY, translationY + height))
}

fun View.animateAlpha(fromAlpha: Float, toAlpha: Float): ValueAnimator {
    val animator = ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha)
    animator.duration = DEFAULT_ANIMATION_DURATION_MS
    animator.interpolator = accelerateInterpolator
    return animator
}

fun View.animateAlpha(alpha: Float): ValueAnimator {
    // With a single value, the ObjectAnimator starts from the view's current alpha when it runs.
    val animator = ObjectAnimator.ofFloat(this, "alpha", alpha)
    animator.duration = DEFAULT_ANIMATION_DURATION_MS
    animator.interpolator = accelerateInterpolator
    return animator
}

private fun prepareYShiftAnimator(
    view: View,
    yShiftRange: FloatArray
): ValueAnimator {
    // No duration is set here, so the AnimatorSet duration from animate supplies it.
    val animator = ValueAnimator.ofFloat(*yShiftRange)
    animator.interpolator = accelerateInterpolator
    // Each frame writes the interpolated value into translationY, so the view moves without a
    // layout pass.
    animator.addUpdateListener {
        view.translationY = it.animatedValue as Float
    }
    return animator
}

private fun prepareXShiftAnimator(
    view: View,
    xShiftRange: FloatArray
): ValueAnimator {
    val animator = ValueAnimator.ofFloat(*xShiftRange)
    animator.interpolator = accelerateInterpolator
    animator.addUpdateListener {
        view.translationX = it.animatedValue as Float
    }
    return animator
}

fun <T : Animator> Array<T>.animate(
    duration: Long = DEFAULT_ANIMATION_DURATION_MS,
    onAnimationStart: () -> Unit = {},
    onAnimationEnd: () -> Unit = {},
    startDelay: Long = 0,
    animationInProgressCallback: (Boolean) -> Unit = {},
    interpolator: BaseInterpolator = accelerateInterpolator
): AnimatorSet? {
    val size = this.size
    // An empty array gives null, so no set is created and no callbacks fire.
    if (size == 0) return null
    val animatorSet = AnimatorSet()
    // The set's duration replaces the durations of its child animators, including the 250 ms set
    // by animateAlpha.
    animatorSet.duration = duration
    animatorSet.startDelay = startDelay
    animatorSet.playTogether(*this)
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd.invoke()
            animationInProgressCallback.invoke(false)
        }

        // Cancelling sends the same end and not-in-progress callbacks as a normal finish.
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd.invoke()
            animationInProgressCallback.invoke(false)
        }

        override fun onAnimationStart(animation: Animator) {
            onAnimationStart.invoke()
            animationInProgressCallback.invoke(true)
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    })
    // The set's interpolator is applied to every child animator and replaces the one each child
    // already had.
    animatorSet.interpolator = interpolator
    animatorSet.start()
    return animatorSet
}

/**
 * Wraps a single animator the same way as the array version but always returns a set and always
 * uses the shared accelerate interpolator.
 */
inline fun <reified T : Animator> T.animate(
    duration: Long,
    noinline onAnimationStart: () -> Unit = {},
    noinline onAnimationEnd: () -> Unit = {},
    startDelay: Long,
    noinline animationInProgressCallback: (Boolean) -> Unit = {}
): AnimatorSet {
    val animatorSet = AnimatorSet()
    animatorSet.duration = duration
    animatorSet.startDelay = startDelay
    animatorSet.playTogether(this)
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd.invoke()
            animationInProgressCallback.invoke(false)
        }

        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd.invoke()
            animationInProgressCallback.invoke(false)
        }

        override fun onAnimationStart(animation: Animator) {
            onAnimationStart.invoke()
            animationInProgressCallback.invoke(true)
        }

        override fun onAnimationRepeat(animation: Animator) = Unit
    })
    animatorSet.interpolator = accelerateInterpolator
    animatorSet.start()
    return animatorSet
}

/**
 * Lets two animators of the same type be written as a + b, giving an array ready for the array
 * animate call.
 */
inline operator fun <reified T : Animator> T.plus(animator: T): Array<T> = arrayOf(this, animator)

fun Collection<View>.animateAlpha(alpha: Float): Array<ValueAnimator> = map {
    val animator = ObjectAnimator.ofFloat(it, "alpha", alpha)
    animator.duration = DEFAULT_ANIMATION_DURATION_MS
    animator.interpolator = accelerateInterpolator
    animator
}.toTypedArray()

fun Animator.stopIfRunning() {
    // Both end and cancel run only while the animator is still running. Calling end first jumps
    // the animated properties to their final values.
    if (isRunning) {
        end()
        cancel()
    }
}
