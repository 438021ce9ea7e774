/*
 * Carries the face video preview screen's state: screen id, video URI and playback toolbar state;
 * EMPTY is the all-default instance.
 */
package com.zalroria.coto.features.torvarix.presentation.models

import com.zalroria.coto.presentation.general.models.State
import player.ToolbarState

data class FaceVideoPreviewUiState(
    override val id: String = "",
    val videoUri: String = "",
    val videoState: ToolbarState = ToolbarState.DEFAULT
) : State {
    companion object {
        val EMPTY = FaceVideoPreviewUiState()
    }
}
