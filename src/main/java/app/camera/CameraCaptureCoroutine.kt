package app.camera

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import java.io.File

/**
 * Encapsulates the logic for capturing an image using CameraX ImageCapture.
 * It retrieves the main executor, calls the takePicture helper function,
 * and delivers the resulting file.
 *
 * @param onImageFile Lambda to invoke with the captured file.
 * @param context Context used for the main executor and passed to the capture helper.
 * @param imageCaptureUseCase State holding the current ImageCapture use case instance.
 */
internal suspend fun CameraCaptureCoroutine(
    onImageFile: (File) -> Unit,
    context: Context,
    imageCaptureUseCase: MutableState<ImageCapture>
) {

    // The use case is read at call time, so the capture uses whatever instance the state holds
    // now, e.g. after a lens switch.
    val capture = imageCaptureUseCase.value

    val mainExecutor = ContextCompat.getMainExecutor(context)
    val file = capture.takePicture(
        executor = mainExecutor,
        context = context
    )

    // Reached only if takePicture returns; if it throws, onImageFile is never called.
    onImageFile(file)
}
