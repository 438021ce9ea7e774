/*
 * Composable that renders the given text through AppVersionText, passing it unchanged.
 */
package profilesettings.ui

import androidx.compose.runtime.Composable

@Composable
internal fun SettingsLabelAdapter(text: String) = AppVersionText(text)
