package com.zalroria.coto.ui.compositions.cards

import app.callbacks.NotificationCardState

/** Lambda: 2 parameters */
internal class CardContentRecomposer(
    private val state: NotificationCardState,
    private val changedBits: Int
) : (r1.h_2, Int) -> Unit {
    /**
     * Ignores the incoming changed value and re-runs Description with the stored bits plus the
     * lowest bit.
     */
    override fun invoke(composer: r1.h_2, changed: Int) {
        Description(state, composer, changedBits or 1)
    }
}
