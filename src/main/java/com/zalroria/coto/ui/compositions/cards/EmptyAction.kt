package com.zalroria.coto.ui.compositions.cards

/**
 * Action that does nothing.
 */
internal object EmptyAction : () -> Unit {
    /**
     * Use where a callback is required but nothing should happen.
     */
    override fun invoke() {}
}
