/*
 * Closes the current draft by emptying the player's effects and video ranges. It can save the
 * draft first, then resets the effects repository and the previous draft and publishes
 * DraftClosed.
 */
package com.fenriro.sdk.veui.ui.editor

internal class DraftCloser(
    private val viewModel: EditorViewModel,
    private val update: Boolean
) {
    operator fun invoke() {
        val action = {
            viewModel.effectsRepository.reset()
            viewModel.draftManager.resetPreviousDraft()
            viewModel._waitingState.value = EditorViewModel.WaitingState.DraftClosed
        }
        // The player is emptied before any saving, and the safe call skips this step when there is
        // no player.
        viewModel.videoPlayer?.setEffects(listOf())
        viewModel.videoPlayer?.setVideoRanges(listOf())
        if (update) {
            // With update set, the reset runs only inside the serializeAllEffects callback and
            // after updateCurrentDraft, so the draft is saved before the repository is cleared.
            viewModel.serializeAllEffects {
                viewModel.updateCurrentDraft()
                action()
            }
        } else {
            action()
        }
    }
}
