package app.ui.button

import androidx.compose.runtime.Composable
import h2.t0_2
import ui.theme.AppColors

/**
 * Identical to SurfaceColorContent and SELECTED style content; all read slotc.
 */
object BackgroundColorContent {
    @Composable
    operator fun invoke(): t0_2 {
        return coil.a_2.c(AppColors.current.slotc)
    }
}
