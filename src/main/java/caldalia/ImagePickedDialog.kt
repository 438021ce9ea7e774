package caldalia

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Opens the device's image picker once; the picked image (null when the pick is cancelled) goes to
 * onImagePicked. onDismiss runs when no picker can be opened.
 */
@Composable
fun ImagePickedHandler(onImagePicked: (Uri?) -> Unit, onDismiss: () -> Unit) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), onImagePicked)
    LaunchedEffect(Unit) {
        try {
            launcher.launch("image/*")
        } catch (notFound: ActivityNotFoundException) {
            onDismiss()
        }
    }
}
