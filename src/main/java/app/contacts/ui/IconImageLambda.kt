package app.contacts.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.LocalAppColors

/**
 * Reads the theme's content colour, so it can only be called during composition.
 */
internal val IconImageLambda: @Composable () -> Color = {
    LocalAppColors.current.contentColor
}
