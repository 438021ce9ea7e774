/*
 * Composable lambda that returns the current theme's accent color from LocalEveColors.
 */
package app.contacts.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.LocalEveColors

internal val CoverImageLambda: @Composable () -> Color = {
    LocalEveColors.current.accent
}
