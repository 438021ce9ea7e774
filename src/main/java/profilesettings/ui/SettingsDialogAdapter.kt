package profilesettings.ui

import androidx.compose.runtime.Composable

/**
 * Forwards both callbacks unchanged to LogoutDialog, each to its own parameter.
 */
@Composable
internal fun SettingsDialogAdapter(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    LogoutDialog(onConfirm = onConfirm, onDismiss = onDismiss)
