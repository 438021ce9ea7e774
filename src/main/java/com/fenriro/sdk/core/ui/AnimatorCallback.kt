/*
 * Animator listener with empty default bodies, so implementers override only the callbacks they
 * need.
 */
package com.fenriro.sdk.core.ui

import android.animation.Animator

interface AnimatorCallback : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}

    /**
     * Not part of Animator.AnimatorListener, so the animator never calls this one itself.
     */
    fun onAnimationUpdate(animation: Animator) {}
}
