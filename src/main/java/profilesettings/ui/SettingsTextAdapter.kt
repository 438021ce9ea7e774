package profilesettings.ui

import app.compose.Composable

/**
 * Renders the given text through SectionTitle without altering it.
 */
@Composable
internal fun SettingsTextAdapter(text: String) = SectionTitle(text)
