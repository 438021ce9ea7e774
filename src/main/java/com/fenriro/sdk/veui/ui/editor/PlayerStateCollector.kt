/*
 * Reacts to playback state changes. At FINISHED it moves the editor position to the total
 * duration, and at IDLE or FINISHED it stops any effect application waiting to be stopped.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.playback.PlayerState
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerStateCollector(private val viewModel: EditorViewModel) : FlowCollector<PlayerState> {
    override suspend fun emit(value: PlayerState) {
        if (value == PlayerState.FINISHED) {
            viewModel.editorPositionUpdateData.value =
                viewModel.editorTotalDurationData.value ?: 0
        }

        if (value == PlayerState.IDLE || value == PlayerState.FINISHED) {
            viewModel.applyingEffectToStop?.let {
                viewModel.stopApplyingEffectInternal(it)
            }
            // Cleared after stopping so the same effect is not stopped again on the next IDLE or
            // FINISHED.
            viewModel.applyingEffectToStop = null
        }
    }
}
