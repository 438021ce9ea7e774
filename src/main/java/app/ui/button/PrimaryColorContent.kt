package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Matches the ROW case of DEFAULT style; both read white.
 */
object PrimaryColorContent {
    @Composable
    operator fun invoke(): Color {
        return LocalEveColors.current.getWhite()
    }
}
