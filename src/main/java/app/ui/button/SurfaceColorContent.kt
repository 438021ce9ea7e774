package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Gives the same result as BackgroundColorContent; both read violetB26AFD.
 */
object SurfaceColorContent {
    @Composable
    operator fun invoke(): Color {
        return LocalEveColors.current.getVioletB26AFD()
    }
}
