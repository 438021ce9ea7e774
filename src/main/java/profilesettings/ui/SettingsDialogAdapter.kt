package profilesettings.ui

import androidx.compose.runtime.Composable

/**
 * Forwards both callbacks unchanged to LogoutDialog, dismiss first, then confirm.
 */
@Composable
internal fun SettingsDialogAdapter(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    LogoutDialog(onDismiss, onConfirm)
