/*
 * Binds a card's index, id, name and tag to an optional callback, so a click runs it with them.
 */
package com.zalroria.coto.ui.compositions.cards

class CommunityClickAction(
    private val callback: ((Int, String, String, String) -> Unit)?,
    private val index: Int,
    private val id: String,
    private val name: String,
    private val tag: String
) : () -> Unit {
    override fun invoke() {
        // A null callback makes the click do nothing.
        callback?.invoke(index, id, name, tag)
    }
}
