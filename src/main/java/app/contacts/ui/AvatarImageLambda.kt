/*
 * Composable lambda that returns the current theme's textPrimary color from LocalEveColors.
 */
package app.contacts.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.LocalEveColors

internal val AvatarImageLambda: @Composable () -> Color = {
    LocalEveColors.current.textPrimary
}
