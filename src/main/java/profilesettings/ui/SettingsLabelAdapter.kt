package profilesettings.ui

import app.compose.Composable

/**
 * Renders the given text through AppVersionText without altering it.
 */
@Composable
internal fun SettingsLabelAdapter(text: String) = AppVersionText(text)
