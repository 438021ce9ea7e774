package app.ui.button

import androidx.compose.runtime.Composable
import h2.t0_2
import ui.theme.AppColors

/**
 * Matches the ROW case of DEFAULT style; both read slotH2.
 */
object PrimaryColorContent {
    @Composable
    operator fun invoke(): t0_2 {
        return coil.a_2.c(AppColors.current.slotH2)
    }
}
