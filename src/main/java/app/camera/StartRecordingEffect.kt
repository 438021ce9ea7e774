package app.camera

import android.net.Uri
import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import videoencoder.i1_2

internal suspend fun StartRecordingEffect(
	processImage: (uri: Uri) -> Unit,
	timer: CountDownTimer,
	captureState: i1_2,
	shouldStop: MutableState<Boolean>
) {
	// Any captureState other than i1_2.a_2 throws ClassCastException here.
	val uri: Uri = (captureState as i1_2.a_2).c.a()
	processImage(uri)
	// The URI is handed on before the timer finishes.
	if (shouldStop.value) {
		timer.onFinish()
	}
}
