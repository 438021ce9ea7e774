package profilesettings.ui

import app.compose.Composable

/**
 * Forwards both callbacks unchanged to LogoutDialog, dismiss first, then confirm.
 */
@Composable
internal fun SettingsDialogAdapter(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    LogoutDialog(onDismiss, onConfirm)
