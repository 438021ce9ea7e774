/*
 * Turns the camera UI's photo and video recording states into animations on one RecordButtonView
 * and passes the ends of those animations to callbacks the caller registers. The view is built by
 * provideView, and until then every state change reaches no view and does nothing. Pause and
 * resume are accepted but do not animate.
 */
package com.fenriro.sdk.ve.flow.provider

import android.content.Context
import android.view.ContextThemeWrapper
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider.PhotoState
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider.VideoState
import com.fenriro.sdk.core.ext.getResIdFromThemeAttribute
import com.fenriro.sdk.ve.flow.R
import com.fenriro.sdk.ve.flow.widget.RecordButtonView

class RecordButtonAnimationProvider : CameraRecordingAnimationProvider {
    private var animationView: RecordButtonView? = null
    /**
     * Each setter replaces the previous callback. The animation lambdas read these fields only
     * when the animation ends, so a callback set during an animation is the one that runs.
     */
    private var onEndTakenPictureAnimationCallback: () -> Unit = {}
    private var onStartRecordingAnimationCallback: () -> Unit = {}
    private var onEndRecordingAnimationCallback: (isSuccess: Boolean) -> Unit = {}

    override fun setOnEndTakenPictureAnimationCallback(callback: () -> Unit) {
        onEndTakenPictureAnimationCallback = callback
    }

    override fun setOnStartRecordingAnimationCallback(callback: () -> Unit) {
        onStartRecordingAnimationCallback = callback
    }

    override fun setOnEndRecordingAnimationCallback(callback: (isSuccess: Boolean) -> Unit) {
        onEndRecordingAnimationCallback = callback
    }

    override fun setRecordingPhotoState(state: PhotoState) {
        when (state) {
            PhotoState.Idle -> {
                animationView?.reset()
            }
            PhotoState.Capture -> {
                animationView?.animateTakePhoto { onEndTakenPictureAnimationCallback() }
            }
            PhotoState.Countdown -> {
                animationView?.animateStartPhotoCapturing()
            }
            PhotoState.CountdownCapture -> {
                // StopCountdown gets no completion hook, so the picture-taken callback fires only
                // when a countdown ends in a real capture.
                animationView?.animateStopPhotoCapturing { onEndTakenPictureAnimationCallback() }
            }
            PhotoState.StopCountdown -> {
                animationView?.animateStopPhotoCapturing()
            }
        }
    }

    override fun setRecordingVideoState(state: VideoState) {
        when (state) {
            is VideoState.Idle -> {
                animationView?.reset()
            }
            is VideoState.StartRecord -> {
                // With a duration of zero or less, nothing is animated and the start callback
                // never fires.
                if (state.availableDurationMs > 0L) {
                    animationView?.animateStartVideoRecord {
                        onStartRecordingAnimationCallback()
                    }
                }
            }
            is VideoState.StopRecord -> {
                animationView?.animateStopVideoRecord { isSuccess ->
                    onEndRecordingAnimationCallback(isSuccess)
                }
            }
        }
    }

    override fun animatePauseRecording() {
        // do nothing
    }

    override fun animateResumeRecording() {
        // do nothing
    }

    override fun provideView(context: Context): RecordButtonView {
        // Once a view is cached, it is returned as is, and the context of later calls is ignored.
        return animationView ?: buildView(context)
    }

    private fun buildView(context: Context): RecordButtonView {
        // The context is wrapped in the style named by the recordButtonStyle theme attribute, so
        // the button takes its look from the host theme.
        return RecordButtonView(
            ContextThemeWrapper(
                context,
                context.getResIdFromThemeAttribute(R.attr.recordButtonStyle)
            )
        ).also {
            animationView = it
        }
    }
}
