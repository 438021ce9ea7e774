/*
 * A single shared no-op focus-change callback, usable wherever one is required.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.ui.focus.FocusState

// Ignores the event
object EmptyPressHandler : (FocusState) -> Unit {
    override fun invoke(it: FocusState) { }
}
