package com.zalroria.coto.ui.compositions.cards

/**
 * A single shared no-op instance, so callers don't allocate a new empty lambda.
 */
object EmptyUnitAction : () -> Unit {
    override fun invoke() {
        // Intentionally left blank
    }
}
