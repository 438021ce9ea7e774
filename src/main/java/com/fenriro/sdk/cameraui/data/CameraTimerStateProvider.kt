/*
 * Supplies timer entries; support means a non-empty list, and by default the first entry starts,
 * which throws if the list is empty.
 */
package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.core.ui.widget.TitledImageView

interface CameraTimerStateProvider {

    val timerStates: List<TimerEntry>

    val supportsTimer: Boolean
        get() = timerStates.isNotEmpty()

    fun getInitialState(timerButton: TitledImageView): TimerEntry = timerStates.first()
}
