package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Recomposes the arrow icon with the captured arguments
class CardTitleLambda(
    private val modifier: Modifier,
    private val changed: Int,
    private val defaultMask: Int,
) {
    /**
     * Re-runs RightArrowIcon with the captured modifier; the change bits are Compose's own.
     */
    @Composable
    operator fun invoke() {
        RightArrowIcon(modifier)
    }
}
