package com.fenriro.sdk.core.data

import com.fenriro.sdk.core.ui.AnimatorCallback

/**
 * A view with an animation that its owner starts, pauses and cancels.
 */
interface AnimationProvider : ViewProvider {
    fun setCallback(listener: AnimatorCallback?)

    fun animate()

    fun pause()

    fun cancel()
}
