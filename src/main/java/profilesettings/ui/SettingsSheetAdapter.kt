/*
 * Composable that passes both callbacks to LegalLinks by position, dismiss first and confirm
 * second.
 */
package profilesettings.ui

import androidx.compose.runtime.Composable

@Composable
internal fun SettingsSheetAdapter(onDismiss: () -> Unit, onConfirm: () -> Unit) =
    LegalLinks(onDismiss, onConfirm)
