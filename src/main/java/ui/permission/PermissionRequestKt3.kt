/*
 * Requests read access to the device's images from inside composition. It chooses the permission
 * that fits the running API level and passes it to requestPermission, together with the dialog
 * texts and the callbacks. The default texts are read from string resources when the call is
 * composed. The settings action opens this app's settings through the context taken from
 * composition.
 */
package ui.permission

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.general.extensions.openAppSettings
import world.eve.coto.R

@Composable
fun requestStoragePermission(
		onPermissionGranted: (Boolean) -> Unit,
		onRationalDenied: () -> Unit,
		onDenied: () -> Unit = {},
		onDismiss: () -> Unit = {},
		title: String = stringResource(R.string.permission_request),
		storageTitle: String = stringResource(R.string.storage_permission_request),
		deniedText: String = stringResource(R.string.no_storage_access),
		rationaleText: String = stringResource(R.string.permission_is_important)
) {
	val context = LocalContext.current
	// From API 33 on, reading images needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE
	val storageAccessAndroid = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
		// This branch runs on API 32 (S_V2) and below. For example, a device on API 30 asks for
		// READ_EXTERNAL_STORAGE.
		Manifest.permission.READ_EXTERNAL_STORAGE
	} else {
		Manifest.permission.READ_MEDIA_IMAGES
	}
	
	// The arguments are passed by position, so their order must match requestPermission's
	// parameter list. The settings lambda captures the current context.
	requestPermission(storageAccessAndroid, title, storageTitle, deniedText, rationaleText, onDenied, onPermissionGranted, onRationalDenied, { context.openAppSettings() }, onDismiss)
}
