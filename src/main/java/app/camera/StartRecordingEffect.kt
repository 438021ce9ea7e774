/*
 * Handles the end of a recording by passing the finalized output URI to the caller. After that, it
 * runs the timer's finish callback if the timer-finished flag is already set.
 */
package app.camera

import android.net.Uri
import android.os.CountDownTimer
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.MutableState

internal suspend fun startRecordingEffect(
	onFileUri: (uri: Uri) -> Unit,
	timer: CountDownTimer,
	videoRecordEvent: VideoRecordEvent,
	isTimerFinished: MutableState<Boolean>
) {
	// Any event other than Finalize throws ClassCastException here.
	val uri: Uri = (videoRecordEvent as VideoRecordEvent.Finalize).outputResults.outputUri
	onFileUri(uri)
	if (isTimerFinished.value) {
		timer.onFinish()
	}
}
