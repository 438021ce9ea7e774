/*
 * Wraps a string callback and one value into a no-argument click handler.
 */
package com.zalroria.coto.ui.compositions.cards

class StringClickAction (
    private val onClick: (String) -> Unit,
    private val value: String
    ) : () -> Unit {

    override fun invoke() {
        this.onClick.invoke(value)
    }
}
