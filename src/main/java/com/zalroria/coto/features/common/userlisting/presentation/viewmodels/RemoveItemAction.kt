/*
 * Ignores its String argument, giving a shared do-nothing (String) -> Unit value.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

internal object RemoveItemAction : (String) -> Unit {
    override fun invoke(p1: String) {
        // no-op
    }
}
