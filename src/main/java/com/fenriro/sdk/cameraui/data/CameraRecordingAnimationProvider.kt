package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.core.data.ViewProvider

interface CameraRecordingAnimationProvider : ViewProvider {

    /**
     * Video and photo states are separate hierarchies, each set through its own method.
     */
    sealed class VideoState {
        /**
         * Objects compare by identity, while StartRecord, a data class, compares by both
         * durations.
         */
        object Idle : VideoState()

        data class StartRecord(
            val maxDurationMs: Long,
            val availableDurationMs: Long
        ) : VideoState()

        /**
         * Unlike StartRecord, StopRecord carries no durations.
         */
        object StopRecord : VideoState()
    }

    sealed class PhotoState {
        object Idle : PhotoState()

        object Countdown : PhotoState()

        object StopCountdown: PhotoState()

        object Capture : PhotoState()

        object CountdownCapture : PhotoState()
    }

    /**
     * Starts or stops recording counter indicator
     *
     * @param state Present recording state
     */
    fun setRecordingVideoState(state: VideoState)

    /**
     * Set current request taking photo state
     */
    fun setRecordingPhotoState(state: PhotoState)

    /**
     * Pause and resume animations are triggered separately from setRecordingVideoState.
     */
    fun animateResumeRecording()

    fun animatePauseRecording()

    /**
     * Sets callback that notifies listener about start video duration animation
     */
    fun setOnStartRecordingAnimationCallback(callback: () -> Unit)

    /**
     * Sets callback that notifies listener about end video duration animation
     *
     * @param callback Called at the animation ending with "true" if animation
     *                 ends on minimum video record time threshold
     *                 reached, otherwise false.
     */
    fun setOnEndRecordingAnimationCallback(callback: (Boolean) -> Unit)

    /**
     * Set callback that notifies listener about end showing the "taking photo" animation.
     */
    fun setOnEndTakenPictureAnimationCallback(callback: () -> Unit)
}
