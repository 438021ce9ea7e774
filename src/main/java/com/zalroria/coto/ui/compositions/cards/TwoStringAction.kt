/*
 * Wraps a nullable two-string callback and its values; a null callback makes the click do nothing.
 */
package com.zalroria.coto.ui.compositions.cards

class TwoStringAction (
    private val callback: ((String, String) -> Unit)?,
    private val value1: String,
    private val value2: String
) : () -> Unit {

    override fun invoke() {
        callback?.invoke(value1, value2)
    }
}
