package com.fenriro.sdk.cameraui.data

import android.os.Bundle
import com.fenriro.sdk.core.ui.widget.TitledImageView

/**
 * arguments defaults to null, so implementations override it only when they need extra parameters.
 */
interface CameraTimerActionProvider {
    /**
     * Additional parameters for customization of [handleAction] result
     */
    val arguments: Bundle? get() = null

    /**
     * Handles action of timer indicator on press
     *
     * @param handler A [OnTimerButtonActionHandler] instance used to handle action;
     * @param currentState Current state of the timer.
     * @param timerButton Timer button view that was pressed.
     */
    fun handleAction(handler: OnTimerButtonActionHandler, currentState: TimerEntry?, timerButton: TitledImageView)
}
