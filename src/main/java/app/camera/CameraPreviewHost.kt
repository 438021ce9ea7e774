package app.camera

import android.view.ViewGroup
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * A Compose wrapper for CameraX's [PreviewView].
 *
 * It binds a [Preview] use case to the view's surface provider so that the
 * live camera stream is rendered on screen.
 *
 * @param modifier [Modifier] applied to the container.
 * @param scaleType How the camera frames are scaled within the view.
 * @param onPreviewReady Invoked with the [Preview] use case once it is created.
 * Defaults to a no-op.
 */
@Composable
fun showCameraPreview(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    onPreviewReady: (UseCase) -> Unit = {}
) {
    // The factory runs once per view creation and there is no update block. A later scaleType
    // change is not applied, and no new Preview is built while the view lives.
    AndroidView(
        factory = { context ->
            PreviewView(context).apply {
                this.scaleType = scaleType
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Nothing here binds the use case to a camera. The receiver of onPreviewReady must
                // bind it or the view stays blank.
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(surfaceProvider)
                }
                onPreviewReady(preview)
            }
        },
        modifier = modifier
    )
}
