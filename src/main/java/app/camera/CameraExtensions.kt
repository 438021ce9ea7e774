/*
 * Wraps callback-based CameraX calls as suspend functions, each resuming one coroutine when its
 * callback fires. shutdownCamera obtains the provider through awaitCameraProvider first.
 * takePicture picks a cache file on the IO dispatcher, has CameraX save the capture there and
 * returns that file.
 */
package app.camera

import android.content.Context
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

// CameraX utilities
suspend fun Context.awaitCameraProvider(): ProcessCameraProvider = suspendCoroutine { continuation ->
    val processCameraProvider = ProcessCameraProvider.getInstance(this)
    // The listener runs on the main thread once the future has completed, so get() returns the
    // finished provider without blocking.
    processCameraProvider.addListener({ continuation.resume(processCameraProvider.get()) }, ContextCompat.getMainExecutor(this))
}

suspend fun Context.shutdownCamera() {
    Timber.i("shutdownCamera")
    val cameraProvider = awaitCameraProvider()
    // The future returned by shutdownAsync is not awaited, so this returns once shutdown has been
    // requested.
    cameraProvider.shutdownAsync()
}

suspend fun ImageCapture.takePicture(executor: Executor, context: Context): File {
    val photoFile: File = withContext(Dispatchers.IO) {
      try {
        // Every capture uses this same cache path, so a new picture overwrites the previous one.
        File(context.cacheDir.path + "/image.jpg")
      } catch (e: Throwable) {
        Timber.w("TakePicture", "Failed to create temporary file", e)
        @Suppress("BlockingMethodInNonBlockingContext")
        File("/dev/null")
      }
    }

    return suspendCoroutine<File> { continuation ->
      takePicture(
        ImageCapture.OutputFileOptions.Builder(photoFile).build(),
        executor,
        object : ImageCapture.OnImageSavedCallback {
          override fun onError(exception: ImageCaptureException) {
            Timber.w("TakePicture", "Image capture failed", exception)
            continuation.resumeWithException(exception)
          }

          override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            // Save and error callbacks run on the given executor; exactly one of them resumes the
            // coroutine.
            continuation.resume(photoFile)
          }
        },
      )
    }
}
