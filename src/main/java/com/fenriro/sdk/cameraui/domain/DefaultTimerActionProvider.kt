/*
 * Cycles the camera timer through the states the state provider gives, handing the next state to
 * the handler on each button press.
 */
package com.fenriro.sdk.cameraui.domain

import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.OnTimerButtonActionHandler
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.core.ui.widget.TitledImageView

class DefaultTimerActionProvider(
    private val timerStateProvider: CameraTimerStateProvider
) : CameraTimerActionProvider {

    override fun handleAction(
        handler: OnTimerButtonActionHandler,
        currentState: TimerEntry?,
        timerButton: TitledImageView
    ) {
        val timerStates = timerStateProvider.timerStates
        // indexOf gives -1 for a null or unknown state, so the first entry is picked; with three
        // states, index 2 wraps to 0; an empty list throws on the modulo.
        val nextState = timerStates[(timerStates.indexOf(currentState) + 1) % timerStates.size]

        handler.handleNewState(nextState)
    }
}
