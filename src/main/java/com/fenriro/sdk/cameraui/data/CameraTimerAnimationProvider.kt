package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.core.data.ViewProvider
import com.fenriro.sdk.core.ui.AnimatorCallback

/**
 * Provides animation of the timer indicator
 */
interface CameraTimerAnimationProvider: ViewProvider {

    /**
     * Starts animation of the timer indicator
     *
     * @param state selected state of the timer
     */
    fun animate(state: TimerEntry)

    /**
     * @return Whether animation of the timer indicator is in progress.
     */
    val isInProgress: Boolean

    /**
     * Pauses animation of the timer indicator
     */
    fun pause()

    /**
     * Cancels animation of the timer indicator
     */
    fun cancel()

    /**
     * Sets callback that notifies listener about end of the timer indicator.
     *
     * @param listener Called at the moment when animation is ended
     */
    fun setCallback(listener: AnimatorCallback)
}
