/*
 * Compose entry point that asks for the camera permission by passing its callbacks and texts to
 * requestPermission under that function's parameter names, leaving the other options at their
 * defaults.
 */
package ui.permission

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.general.extensions.openAppSettings
import world.eve.coto.R

/**
 * The rationale and denied prompts share one default title resource and differ only in their
 * default messages.
 */
@Composable
fun CameraPermission(
    onPermissionGranted: (Boolean) -> Unit,
    onRationalDenied: () -> Unit,
    onRationaleShown: () -> Unit = {},
    onDismissed: () -> Unit = {},
    rationaleTitle: String = stringResource(R.string.camera_permission_request_title),
    rationaleMessage: String = stringResource(R.string.camera_permission_request),
    deniedTitle: String = stringResource(R.string.camera_permission_request_title),
    deniedMessage: String = stringResource(R.string.permission_is_important),
) {

    // Read during composition so the settings lambda below can open this app's settings page
    // without the caller passing a Context.
    val context = LocalContext.current

    requestPermission(
        permission = Manifest.permission.CAMERA,
        rationaleTitle = rationaleTitle,
        rationaleBody = rationaleMessage,
        settingsRationaleTitle = deniedTitle,
        settingsRationaleBody = deniedMessage,
        onPermissionAsked = onRationaleShown,
        onPermissionAction = onPermissionGranted,
        onRationalDenied = onRationalDenied,
        openSettings = { context.openAppSettings() },
        onPermissionNotAvailable = onDismissed,
    )
}
