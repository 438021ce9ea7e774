/*
 * Animates a view growing out of a screen rectangle and shrinking back into it. animateAppearance
 * stores the offset and scale between the rectangle and the view's on-screen spot in one shared
 * field, then animates to identity; animateDisappearance replays those stored values in reverse.
 */
package com.fenriro.sdk.gallery.ui.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

internal object TransitionAnimationHelper {
    data class ViewTransformation(val leftDelta: Float, val topDelta: Float, val widthScale: Float, val heightScale: Float)

    private var viewTransformation: ViewTransformation? = null

    fun animateAppearance(view: View, initialPosRect: Rect, durationMs: Long) {
        val locations = IntArray(2).also { view.getLocationOnScreen(it) }
        val screenLeft = locations[0]
        val screenTop = locations[1]
        // Scales divide the rect's right and bottom by the view's size: right 300 on a
        // 1200-pixel-wide view gives 0.25.
        viewTransformation = ViewTransformation(
            leftDelta = (initialPosRect.left - screenLeft).toFloat(),
            topDelta = (initialPosRect.top - screenTop).toFloat(),
            widthScale = initialPosRect.right / view.width.toFloat(),
            heightScale = initialPosRect.bottom / view.height.toFloat(),
        )

        // A top-left pivot keeps scaling anchored, so the translation alone lines the view up with
        // the rectangle.
        view.pivotX = 0f
        view.pivotY = 0f
        view.scaleX = viewTransformation!!.widthScale
        view.scaleY = viewTransformation!!.heightScale
        view.translationX = viewTransformation!!.leftDelta
        view.translationY = viewTransformation!!.topDelta
        // The animator starts on its own, easing the view back to its laid-out size and place.
        view.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setInterpolator(AccelerateInterpolator()).setDuration(durationMs)
    }

    fun animateDisappearance(view: View, durationMs: Long, onEnd: () -> Unit) {
        // With no stored transformation there is nothing to reverse, and onEnd is never called.
        if (viewTransformation == null) return
        view.pivotX = 0f
        view.pivotY = 0f
        view.animate().scaleX(viewTransformation!!.widthScale).scaleY(viewTransformation!!.heightScale).translationX(viewTransformation!!.leftDelta)
            .translationY(viewTransformation!!.topDelta).setInterpolator(DecelerateInterpolator()).setDuration(durationMs).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            })
    }
}
