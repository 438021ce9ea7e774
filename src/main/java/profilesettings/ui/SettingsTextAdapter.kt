/*
 * Composable that shows the given text as a SectionTitle and adds nothing else.
 */
package profilesettings.ui

import androidx.compose.runtime.Composable

@Composable
internal fun SettingsTextAdapter(text: String) = SectionTitle(text)
