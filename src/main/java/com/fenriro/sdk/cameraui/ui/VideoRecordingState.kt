/*
 * Sealed video-recording states, including pending steps around starting and stopping, each a
 * singleton object.
 */
package com.fenriro.sdk.cameraui.ui

sealed class VideoRecordingState {
    object Idle : VideoRecordingState()
    object StartPending : VideoRecordingState()
    object Countdown : VideoRecordingState()
    object Recording : VideoRecordingState()
    object StopPending : VideoRecordingState()
}
