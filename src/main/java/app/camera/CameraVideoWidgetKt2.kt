/*
 * Adapts CameraCapture for a caller that wants URIs. It fills the parent with a Box, wraps the
 * back-press callback, turns captured Files into file URIs, passes the flags through unchanged and
 * passes false as the fourth argument.
 */
package app.camera

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.io.File

@Composable
fun CameraVideoWidget(
	onImageCaptured: (Uri?) -> Unit,
	isBackPressed: (Boolean) -> Unit,
	modifier: Modifier = Modifier,
	shouldStop: Boolean = true,
	changedFlags: Int = 0,
	defaultFlags: Boolean = false,
	onStopClick: Boolean = false
) {
	Box(modifier = modifier.fillMaxSize()) {
		// Remembered per callback, so CameraCapture gets the same lambda across recompositions
		// until isBackPressed changes.
		val onBackPressed = remember(isBackPressed) {
			{ pressed: Boolean -> isBackPressed(pressed) }
		}

		// Captured files are reported as URIs; a missing file is reported as null.
		val onFileCaptured = remember(onImageCaptured) {
			{ file: File? -> onImageCaptured(file?.let { Uri.fromFile(it) }) }
		}

		CameraCapture(
			shouldStop,
			onBackPressed,
			Modifier.fillMaxSize(),
			false,
			changedFlags,
			defaultFlags,
			onStopClick,
			onFileCaptured
		)
	}
}
