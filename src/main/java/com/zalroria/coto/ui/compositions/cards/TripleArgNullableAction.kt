/*
 * Behaves the same as TripleArgClickAction: it calls the optional callback with the stored
 * position, label and subtitle, or does nothing if the callback is null.
 */
package com.zalroria.coto.ui.compositions.cards

internal class TripleArgNullableAction(
    private val position: Int,
    private val label: String,
    private val subtitle: String,
    private val onClick: ((Int, String, String) -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        onClick?.invoke(position, label, subtitle)
    }
}
