/*
 * Sets the given Boolean state to false whenever the DisposableEffect that returned it is
 * disposed, whether it leaves composition or restarts on a key change.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class StateResetDisposable(
    private val state: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        state.value = false
    }
}
