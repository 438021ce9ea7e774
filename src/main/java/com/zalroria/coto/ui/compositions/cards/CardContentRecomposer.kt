package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.Composable
import app.callbacks.NotificationCardState

/** Lambda: 2 parameters */
internal class CardContentRecomposer(
    private val state: NotificationCardState,
    private val changedBits: Int
) {
    /**
     * Re-runs Description for the stored state; the change bits are Compose's own.
     */
    @Composable
    operator fun invoke() {
        Description(state)
    }
}
