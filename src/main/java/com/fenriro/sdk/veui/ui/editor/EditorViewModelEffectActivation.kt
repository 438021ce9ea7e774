package com.fenriro.sdk.veui.ui.editor

import kotlinx.coroutines.delay

/**
 * Switches to the effect activation state after a short delay.
 */
internal suspend fun EditorViewModel.showEffectActivationDelayed() {
    // If the coroutine is cancelled within 200 ms, the state never changes.
    delay(200L)
    _waitingState.value = EditorViewModel.WaitingState.EffectActivation
}
