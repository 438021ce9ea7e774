/*
 * Click action that passes its fixed index to an optional callback and does nothing if the
 * callback is null.
 */
package com.zalroria.coto.ui.compositions.cards

internal class IndexCallbackAction(
    private val index: Int,
    private val onIndexClick: ((Int) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onIndexClick?.invoke(index)
    }
}
