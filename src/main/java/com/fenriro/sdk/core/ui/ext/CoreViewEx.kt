/*
 * Extension helpers for views: visibility switches, fade animations, margin updates from window
 * insets, one-shot layout and insets callbacks, and an interval-limited click listener. The two
 * fade functions share one animator through the tag R.id.tagCurrentAnimator, so each new fade
 * cancels the previous one. addSystemWindowMargins relies on updateMargin keeping every margin the
 * caller omits.
 */
package com.fenriro.sdk.core.ui.ext

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets

import androidx.core.animation.addListener
import androidx.recyclerview.widget.RecyclerView


import com.fenriro.sdk.core.ui.ClickInterval
import com.fenriro.sdk.core.ui.ClickIntervalProvider
import com.fenriro.sdk.core.ui.OneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.R

inline fun List<View>.gone() {
    forEach { view -> view.gone() }
}

inline fun View.gone() {
    visibility = View.GONE
}

inline fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Makes the view visible or gone.
 *
 * @param isVisible the visibility flag.
 */
inline fun View.visibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Makes the view visible or invisible.
 *
 * @param isVisible the visibility flag.
 */
inline fun View.visibleOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

inline fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Also disables the view; visible() leaves isEnabled untouched, so callers must restore it
 * themselves.
 */
inline fun View.hide() {
    visibility = View.INVISIBLE
    isEnabled = false
}

inline fun RecyclerView.removeDecorations() {
    // Always removes index 0, since each removal shifts the rest down and lowers
    // itemDecorationCount until the loop ends.
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

/**
 * Calls [block] once with the next applied window insets, then removes the listener.
 */
inline fun View.doOnApplyWindowInsets(noinline block: (WindowInsets) -> Unit) {
    setOnApplyWindowInsetsListener(WindowInsetsForwarder(this, block))
    // Asks for a fresh inset dispatch so the newly set listener is reached.
    requestApplyInsets()
}

/**
 * The listener [doOnApplyWindowInsets] sets on [view]: the insets arrive on [insetsView].
 */
fun onApplyWindowInsets(
    block: (WindowInsets) -> Unit,
    view: View,
    insetsView: View,
    insets: WindowInsets,
): WindowInsets {
    // The block runs before the listener on view is cleared, and the insets are returned
    // unconsumed.
    block.invoke(insets)
    view.setOnApplyWindowInsetsListener(null)
    return insets
}

/**
 * Get view dimension and call [callback] after it's measured.
 */
inline fun View.measureView(crossinline callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed before the callback so it runs only once, on the first global layout after
            // registration.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback.invoke()
        }
    })
}

/**
 * The default interval is read from ClickIntervalProvider at every call.
 */
inline fun View.setOneFirePerIntervalClickListener(
    interval: ClickInterval = ClickIntervalProvider.obtainInterval(),
    noinline onClick: (View) -> Unit
) = setOnClickListener(OneFirePerIntervalClickListener(interval.milliseconds, onClick))

/**
 * Sets view's visibility with fade in or out effect.
 * Works with [View.VISIBLE] and [View.GONE] values.
 */
fun View.setVisibleOrGoneWithAlpha(isVisible: Boolean): Animator {
    val currentAnimator = getTag(R.id.tagCurrentAnimator) as? Animator
    // Cancelling still runs the old fade's end listener, so an interrupted fade-out sets GONE
    // before the new fade-in's start sets VISIBLE.
    currentAnimator?.cancel()
    val fadeAnimator = if (isVisible) {
        // Starts from the current alpha: at 0.4, fading in runs from 0.4 to 1 over the fixed 250
        // ms.
        animateVisibilityAlpha(alpha, 1f).apply {
            addListener(
                onStart = {
                    visibility = View.VISIBLE
                }
            )
        }
    } else {
        animateVisibilityAlpha(alpha, 0f).apply {
            addListener(
                onEnd = {
                    visibility = View.GONE
                }
            )
        }
    }
    fadeAnimator.start()
    return fadeAnimator
}

/**
 * Sets view's visibility with fade in or out effect.
 * Works with [View.VISIBLE] and [View.INVISIBLE] values.
 */
fun View.setVisibleOrInvisibleWithAlpha(isVisible: Boolean): Animator {
    val currentAnimator = getTag(R.id.tagCurrentAnimator) as? Animator
    currentAnimator?.cancel()
    val fadeAnimator = if (isVisible) {
        animateVisibilityAlpha(alpha, 1f).apply {
            addListener(
                onStart = {
                    visibility = View.VISIBLE
                }
            )
        }
    } else {
        animateVisibilityAlpha(alpha, 0f).apply {
            addListener(
                onEnd = {
                    visibility = View.INVISIBLE
                }
            )
        }
    }
    fadeAnimator.start()
    return fadeAnimator
}

private fun View.animateVisibilityAlpha(fromAlpha: Float, toAlpha: Float): ValueAnimator {
    return ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha)
        .apply {
            // Storing the new animator here is what lets the next fade call find and cancel it.
            setTag(R.id.tagCurrentAnimator, this)
            duration = 250L
            interpolator = accelerateInterpolator
        }
}

fun View.updateMargin(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    val params = layoutParams

    // Params without margins are left unchanged, and the defaults then resolve to 0.
    if (params is ViewGroup.MarginLayoutParams) {
        params.setMargins(left, top, right, bottom)
        // Reassigning the params makes the view request a layout with the new margins.
        layoutParams = params
    }
}

fun Sequence<out View>.addSystemWindowMargins(insets: WindowInsets) {
    forEach { view -> view.addSystemWindowMargins(insets) }
}

fun View.addSystemWindowMargins(insets: WindowInsets) {
    // The inset is added to the current top margin, so repeated calls stack: margin 8 with inset
    // 24 gives 32, and a second call gives 56.
    val topLayoutMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    updateMargin(
        top = insets.systemWindowInsetTop + topLayoutMargin
    )
}
