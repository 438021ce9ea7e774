/*
 * Waits 100 ms, then sets the waiting state to EffectsLoading; cancelling during the wait leaves
 * the state unchanged.
 */
package com.fenriro.sdk.veui.ui.editor

import kotlinx.coroutines.delay

internal class EffectsLoadingDelay(private val viewModel: EditorViewModel) {
    suspend operator fun invoke() {
        delay(100)
        viewModel._waitingState.value = EditorViewModel.WaitingState.EffectsLoading
    }
}
