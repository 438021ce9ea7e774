/*
 * Turns timer pairs into camera timer entries, keeping only each pair's duration.
 */
package app.di.modules3

import com.fenriro.sdk.cameraui.data.CameraTimerStateProvider
import com.fenriro.sdk.cameraui.data.TimerEntry

internal class CameraTimerStates(
    timerList: List<Pair<Int, Long>>
) : CameraTimerStateProvider {

    /**
     * The Int half of each pair is ignored, and list order is kept.
     */
    override val timerStates = timerList.map {
        TimerEntry(it.second)
    }
}
