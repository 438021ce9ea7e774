/*
 * Compose entry point that requests the contacts permission through requestPermission and exposes
 * more of its options than the camera variant.
 */
package ui.permission

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

/**
 * The caller must supply openSettings, and the rationale and denied titles default to the same
 * resource.
 */
@Composable
fun ContactsPermission(
    onPermissionAction: (Boolean) -> Unit,
    openSettings: () -> Unit,
    rationaleTitle: String = stringResource(R.string.contacts_permission_request_title),
    rationaleMessage: String = stringResource(R.string.contacts_permission_request),
    deniedTitle: String = stringResource(R.string.contacts_permission_request_title),
    deniedMessage: String = stringResource(R.string.permission_is_important),
    onDismissed: () -> Unit = { },
    onRationalDenied: () -> Unit = {},
    onRationaleShown: () -> Unit = {},
    showRationale: Boolean = true,
    showSettingsPrompt: Boolean = true,
    requestCode: Int = 1,
) {
    // showRationale and showSettingsPrompt set the two rationale flags, and requestCode becomes
    // maxRequestCount, so a call with only the required arguments keeps both prompts on with a
    // count of 1.
    requestPermission(
        permission = Manifest.permission.READ_CONTACTS,
        rationaleTitle = rationaleTitle,
        rationaleBody = rationaleMessage,
        settingsRationaleTitle = deniedTitle,
        settingsRationaleBody = deniedMessage,
        onPermissionAction = onPermissionAction,
        onPermissionAsked = onRationaleShown,
        onRationalDenied = onRationalDenied,
        onPermissionNotAvailable = onDismissed,
        openSettings = openSettings,
        showRationaleFlow = showRationale,
        showSettingsRationale = showSettingsPrompt,
        maxRequestCount = requestCode
    )
}
