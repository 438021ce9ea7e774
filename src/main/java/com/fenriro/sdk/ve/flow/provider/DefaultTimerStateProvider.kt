/*
 * Offers no timer options, since timerStates is always an empty list.
 */
package com.fenriro.sdk.ve.flow.provider

import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.TimerEntry

class DefaultTimerStateProvider : CameraTimerStateProvider {

    override val timerStates: List<TimerEntry> = emptyList()

}
