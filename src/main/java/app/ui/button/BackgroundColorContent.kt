package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Identical to SurfaceColorContent and SELECTED style content; all read violetB26AFD.
 */
object BackgroundColorContent {
    @Composable
    operator fun invoke(): Color {
        return LocalEveColors.current.getVioletB26AFD()
    }
}
