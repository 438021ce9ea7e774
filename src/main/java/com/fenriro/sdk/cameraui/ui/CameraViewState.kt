/*
 * The camera screen's UI modes form a sealed hierarchy, so a `when` over them can be exhaustive.
 * Every mode except the speed-options one carries overlay states, which default to a fresh
 * instance. The timer-driven recording and photo modes also hold the chosen TimerEntry. None are
 * data classes, so two instances with equal contents still compare unequal.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.data.TimerEntry

sealed class CameraViewState {
    class Normal(val states: OverlayViewsStates = OverlayViewsStates()) : CameraViewState()
    class ToggleMasks(val states: OverlayViewsStates = OverlayViewsStates()) : CameraViewState()
    class ToggleColorEffects(val states: OverlayViewsStates = OverlayViewsStates()) :
        CameraViewState()

    /**
     * An object with no overlay states, so every use shares one instance.
     */
    object SpeedOptionsOpen : CameraViewState()
    class TimerOpen(val states: OverlayViewsStates = OverlayViewsStates()) : CameraViewState()
    class PipSettingsOpen(val states: OverlayViewsStates = OverlayViewsStates()) : CameraViewState()

    class RecordingVideo(val states: OverlayViewsStates = OverlayViewsStates()) : CameraViewState()
    class RecordingWithTimerVideo(
        val timerEntry: TimerEntry,
        val states: OverlayViewsStates = OverlayViewsStates()
    ) : CameraViewState()

    class CapturingPhoto(val states: OverlayViewsStates = OverlayViewsStates()) : CameraViewState()
    class CapturingWithTimerPhoto(
        val timerEntry: TimerEntry,
        val states: OverlayViewsStates = OverlayViewsStates()
    ) : CameraViewState()
}
