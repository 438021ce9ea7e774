/*
 * Wraps a string and a callback into a no-argument action that calls callback(value).
 */
package com.zalroria.coto.ui.compositions.cards

class InvokeWithStringAction(val value: String, val callback: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(value)
    }
}
