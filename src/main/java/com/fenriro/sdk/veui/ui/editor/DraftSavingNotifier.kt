/*
 * Waits 300 ms, then sets the waiting state to DraftSaving; cancelling the coroutine during the
 * delay skips that change.
 */
package com.fenriro.sdk.veui.ui.editor

import kotlinx.coroutines.delay

internal class DraftSavingNotifier(private val viewModel: EditorViewModel) {
    suspend operator fun invoke() {
        delay(300)
        viewModel._waitingState.value = EditorViewModel.WaitingState.DraftSaving
    }
}
