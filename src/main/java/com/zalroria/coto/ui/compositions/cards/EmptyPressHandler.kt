package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.focus.FocusState as b0_2

// Ignores the event
object EmptyPressHandler : (b0_2) -> Unit {
    /**
     * The event is accepted and dropped, so this handler has no effect.
     */
    override fun invoke(it: b0_2) { }
}
