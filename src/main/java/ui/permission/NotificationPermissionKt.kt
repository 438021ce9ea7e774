/*
 * Asks for the POST_NOTIFICATIONS permission by passing every parameter to requestPermission under
 * that function's own names, with no state or logic of its own.
 */
package ui.permission

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

/**
 * Callback names are mapped: onContinue goes to onPermissionAsked, onCancel to onRationalDenied,
 * onDismiss to onPermissionNotAvailable, and count to maxRequestCount. The settings title and
 * message default to the same string resources as the rationale ones, so callers must pass them to
 * show different text.
 */
@Composable
fun NotificationPermissionPrompt(
    onPermissionAction: (Boolean) -> Unit,
    openSettings: () -> Unit,
    title: String = stringResource(R.string.notification_permission_request_title),
    message: String = stringResource(R.string.notification_permission_request),
    settingsTitle: String = stringResource(R.string.notification_permission_request_title),
    settingsMessage: String = stringResource(R.string.notification_permission_request),
    onDismiss: () -> Unit = {},
    onContinue: () -> Unit = {},
    onCancel: () -> Unit = {},
    showDialog: Boolean = true,
    showSettingsButton: Boolean = true,
    count: Int = 1,
) = requestPermission(
    permission = Manifest.permission.POST_NOTIFICATIONS,
    rationaleTitle = title,
    rationaleBody = message,
    settingsRationaleTitle = settingsTitle,
    settingsRationaleBody = settingsMessage,
    onPermissionAction = onPermissionAction,
    onPermissionAsked = onContinue,
    onRationalDenied = onCancel,
    openSettings = openSettings,
    onPermissionNotAvailable = onDismiss,
    maxRequestCount = count,
    showRationaleFlow = showDialog,
    showSettingsRationale = showSettingsButton,
)
