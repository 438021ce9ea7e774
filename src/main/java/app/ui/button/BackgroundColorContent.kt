package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.runtime.Composable
import h2.t0_2
import ui.theme.EveColorScheme

/**
 * Identical to SurfaceColorContent and SELECTED style content; all read slotc.
 */
object BackgroundColorContent {
    @Composable
    operator fun invoke(): t0_2 {
        return coil.a_2.c(LocalEveColors.current.getVioletB26AFD())
    }
}
