/*
 * Composable colour lambda returning the current scheme's accent; callable only during
 * composition.
 */
package app.ui.button

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.EveColorScheme

val ThemeBorderColor: @Composable () -> Color = {
    EveColors.defaultScheme.current.accent
}
