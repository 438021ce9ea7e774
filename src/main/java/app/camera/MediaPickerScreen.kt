/*
 * Lets the user pick an image from storage or ask for the camera, and hands any picked image on as
 * a Uri. The gallery card uses the system photo picker when it exists, else a generic content
 * picker, and it asks for storage permission first when that is not granted. The photo card always
 * asks for storage permission before calling openCamera. Two flags decide which permission request
 * is in composition, and each request's callbacks clear its own flag. Both pickers route their
 * results through resolveFileUri.
 */
package app.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import ui.permission.requestStoragePermission
import app.util.ContentUtils
import com.zalroria.coto.ui.compositions.cards.CardContent
import java.io.File
import timber.log.Timber
import world.eve.coto.R

/**
Lets the user choose an image from the gallery or take a photo
 */
@Composable
fun showMediaPicker(
    onImageReady: (Uri) -> Unit,
    openCamera: () -> Unit,
    isBackPressed: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {

    val context = LocalContext.current
    // While true, the permission request for the photo card stays in composition. Every outcome
    // sets it back to false.
    var showStoregeRequestDialog by remember { mutableStateOf(false) }
    // While true, the permission request for the gallery card stays in composition. It is set only
    // when the photo picker is missing and storage permission is not yet granted.
    var showGalleryRequestDialog by remember { mutableStateOf(false) }

    // Photo-picker launcher. A cancelled pick returns null and is ignored, so onImageReady only
    // ever sees a real selection.
    val gallerylauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) {
                onImageReady(resolveFileUri(context, uri))
            }
        }
    )

    // Despite its name, this launcher opens a generic "pick content" chooser rather than the
    // camera. It is the fallback when the photo picker is unavailable.
    val cameralauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            if (uri != null) {
                onImageReady(resolveFileUri(context, uri))
            }
        }
    )

    Column(modifier = modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp)) {

        // The flag is cleared in every callback, so the request leaves composition whatever the
        // user answers.
        if (showStoregeRequestDialog) requestStoragePermission(
            onPermissionGranted = { isGranted: Boolean ->

                Timber.d("AskSinglePermission onPermissionGranted AskUserForMediaUi")
                showStoregeRequestDialog = false

                if (isGranted) {
                    openCamera.invoke()
                } else {
                    // A refusal, a denied rationale or a dismissal all report isBackPressed(true)
                    // instead of opening the camera.
                    isBackPressed(true)
                }
            }, onRationalDenied = {
                isBackPressed(true)
                showStoregeRequestDialog = false
            }, onDismiss = {
                isBackPressed(true)
                showStoregeRequestDialog = false
            }
        )


        if (showGalleryRequestDialog) {
            // After permission is granted, this repeats the gallery card's choice of picker. A
            // refusal does nothing beyond clearing the flag.
            requestStoragePermission(
                onPermissionGranted = { granted ->
                    showGalleryRequestDialog = false
                    if (!granted) Unit else if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
                        gallerylauncher.launch(
                            PickVisualMediaRequest
                                (ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    } else {
                        cameralauncher.launch("image/*")
                    }
                }, onRationalDenied = { showGalleryRequestDialog = false }, onDismiss = { showGalleryRequestDialog = false })
        }


        // Picker choice order: the photo picker needs no permission check; the fallback needs
        // READ_EXTERNAL_STORAGE, which is checked at click time.
        CardContent(
            titleText = stringResource(id = R.string.choose_from_gallery),
            iconRes = R.drawable.ic_gallery,
            onClick = {
                if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
                    gallerylauncher.launch(
                        PickVisualMediaRequest
                            (ActivityResultContracts.PickVisualMedia.ImageOnly)
                    )
                } else if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    cameralauncher.launch("image/*")
                } else {
                    showGalleryRequestDialog = true
                }
            }
        )
        // This card never checks the current permission itself. It always shows the request, and
        // openCamera runs only from its granted callback.
        CardContent(
            titleText = stringResource(id = R.string.take_a_photo),
            iconRes = R.drawable.ic_camera,
            onClick = { showStoregeRequestDialog = true }
        )
    }

}


/**
 * When ContentUtils finds no path, the picked URI itself is passed on.
 */
fun resolveFileUri(context: Context, uri: Uri): Uri {
    // If a path is found, for example /sdcard/a.jpg, the result is the file: Uri for that path.
    // Otherwise the early return passes the content Uri through unchanged.
    val realPath =
        ContentUtils.getFilePath(context, uri) ?: return uri
    return Uri.fromFile(File(realPath))
}
