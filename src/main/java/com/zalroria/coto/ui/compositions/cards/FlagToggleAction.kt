/*
 * Click action that flips a shared Compose boolean state, so every reader recomposes.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.MutableState

internal class FlagToggleAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flag.value =
            !flag.value
    }
}
