package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter

object ImageLoaderProvider {
    /**
     * Returns Any, so callers must cast to the type they need (a painter of the fixed
     * Color.Transparent, like the channel's placeholder lambdas).
     */
    @Composable
    operator fun invoke(): Any {
        return remember {
            ColorPainter(Color.Transparent)
        }
    }
}
