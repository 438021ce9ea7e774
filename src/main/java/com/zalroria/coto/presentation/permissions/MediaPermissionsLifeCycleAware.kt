package com.zalroria.coto.presentation.permissions

import androidx.compose.runtime.Composable
import ui.permission.requestPermissions

/**
 * Asks for the media permissions of the create-post flow through the app's permission request:
 * the outcome goes to [onPermissionsResult], the settings dialog's button to [openSettings], a
 * dismiss to [onDismiss].
 */
@Composable
fun MediaPermissionsLifeCycleAware(
    permissions: List<String>,
    onPermissionsResult: (Boolean) -> Unit,
    openSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    requestPermissions(
        permissions = permissions,
        onPermissionAction = onPermissionsResult,
        openSettings = openSettings,
        dismissAction = onDismiss,
    )
}
