package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable

object ImageLoaderProvider {
    /**
     * Returns Any, so callers must cast to the type they need.
     */
    @Composable
    operator fun invoke(): Any {
        return coil.a_2.c(
            h2.t0_2.g
        )
    }
}
