/*
 * Composable that passes title, icon, subtitle, value and the click handler unchanged to
 * SettingsItem, in that order.
 */
package profilesettings.ui

import androidx.compose.runtime.Composable

@Composable
internal fun SettingsRowAdapter(
    title: String, icon: Int, subtitle: String, value: String, onClick: () -> Unit
) = SettingsItem(title, icon, subtitle, value, onClick)
