/*
 * Reacts to a Boolean recording signal. On true, it sets the recording animation to Idle and stops
 * the overlay's timeline recorder, passing the callback's minimum chunk duration, or 0 when no
 * callback is set. On false, it does nothing.
 */
package com.fenriro.sdk.cameraui.ui.widget

import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider

internal class RecordingAnimationProviderAction(
    private val recordingAnimationProvider: CameraRecordingAnimationProvider,
    private val overlayView: CameraOverlayView
) : (Boolean) -> Unit {
    override fun invoke(recording: Boolean) {
        if (recording) {
            recordingAnimationProvider.apply {
                setRecordingVideoState(CameraRecordingAnimationProvider.VideoState.Idle)
            }
            overlayView.findViewById<TimeLineRecorderView>(R.id.cameraOverlayTimeLineRecorderView)
                .stop(overlayView.actionCallback?.let { callback -> callback.getMinChunkDurationMs() }
                    ?: 0L)
        }
    }
}
