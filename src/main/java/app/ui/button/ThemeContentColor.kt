/*
 * Yields the current scheme's accent colour, the same expression ThemeBorderColor uses.
 */
package app.ui.button

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.EveColorScheme

val ThemeContentColor: @Composable () -> Color = { EveColors.defaultScheme.current.accent }
