package com.zalroria.coto.ui.compositions.cards

// Ignores the event
object EmptyPressHandler : (f2.b0_2) -> Unit {
    /**
     * The event is accepted and dropped, so this handler has no effect.
     */
    override fun invoke(it: f2.b0_2) { }
}
