/*
 * Click action that sets a shared boolean state to true; calling it again leaves the value true.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.MutableState

internal class SetFlagTrueAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
