package app.camera

import android.net.Uri
import android.os.CountDownTimer
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.MutableState
import androidx.core.util.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Listens for video recording events from CameraX, forwards each one and
 * starts the recording effect once the recording is finalized.
 *
 * @param onRecordingEventChanged Callback invoked with every recording event.
 * @param coroutineScope The scope for launching asynchronous tasks.
 * @param fileUri Callback to provide the final video file URI.
 * @param isTimerFinished State telling whether the timer has finished.
 * @param timer The CountDownTimer used for video duration limits.
 */
internal fun RecordingEventListener(
    onRecordingEventChanged: (VideoRecordEvent) -> Unit,
    coroutineScope: CoroutineScope,
    fileUri: (Uri) -> Unit,
    isTimerFinished: MutableState<Boolean>,
    timer: CountDownTimer,
): Consumer<VideoRecordEvent> = Consumer { recordEvent ->
    onRecordingEventChanged(recordEvent)
    // Every event is forwarded first, including status updates. Only Finalize starts the effect,
    // which runs asynchronously, so the consumer returns before it completes.
    if (recordEvent is VideoRecordEvent.Finalize) {
        // If coroutineScope is already cancelled, the effect never runs and fileUri is not called.
        coroutineScope.launch {
            startRecordingEffect(
                videoRecordEvent = recordEvent,
                onFileUri = fileUri,
                isTimerFinished = isTimerFinished,
                timer = timer,
            )
        }
    }
}
