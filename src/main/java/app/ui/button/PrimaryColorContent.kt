package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.runtime.Composable
import h2.t0_2
import ui.theme.EveColorScheme

/**
 * Matches the ROW case of DEFAULT style; both read slotH2.
 */
object PrimaryColorContent {
    @Composable
    operator fun invoke(): t0_2 {
        return coil.a_2.c(LocalEveColors.current.getWhite())
    }
}
