package app.contacts.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.LocalAppColors

/**
 * Reads the theme's surface colour, so it can only be called during composition.
 */
internal val BannerImageLambda: @Composable () -> Color = {
    LocalAppColors.current.surfaceColor
}
