/*
 * Wraps a click callback in a class that forwards every invocation unchanged.
 */
package com.zalroria.coto.ui.compositions.cards

class InvokeCallbackLambda(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
