/*
 * Records a face video with CameraVideoWidget, capped at maxDurationInMs, and passes its uri up.
 * Once the widget returns a uri, the camera is removed from the screen and onVideoUri reports the
 * uri once. A permission result goes straight to onBack.
 */
package obrerio.ui

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.camera.CameraVideoWidget

@Composable
fun FacialCaptureScreen(maxDurationInMs: Long, modifier: Modifier = Modifier, onVideoUri: (Uri) -> Unit = {}, onBack: (Boolean) -> Unit = {}) {
    val capturedVideoUri = remember { mutableStateOf(Uri.EMPTY) }
    if (capturedVideoUri.value != Uri.EMPTY) {
        LaunchedEffect(Unit){
            onVideoUri(capturedVideoUri.value)
        }
    } else {
        Box(modifier = modifier.fillMaxSize()) {
            CameraVideoWidget(
                timerDurationMs = maxDurationInMs,
                modifier = Modifier.fillMaxSize(),
                onPermissionResult = { onBack(it) },
                onUriResult = {
                    it?.let {
                        // A null result leaves the state at Uri.EMPTY, so the camera stays on
                        // screen.
                        capturedVideoUri.value = it
                    }
                }
            )
        }
    }
}
