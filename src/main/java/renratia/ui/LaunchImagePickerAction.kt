/*
 * Opens an image picker: the system photo picker through the first launcher when the device offers
 * it, otherwise the second launcher with the image wildcard MIME type.
 */
package renratia.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class LaunchImagePickerAction(
    private val cameraLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val galleryLauncher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
            cameraLauncher.launch(PickVisualMediaRequest())
        } else {
            // Either launcher reports its result, a Uri or null, to the callback it was registered
            // with.
            galleryLauncher.launch("image/*")
        }
    }
}
