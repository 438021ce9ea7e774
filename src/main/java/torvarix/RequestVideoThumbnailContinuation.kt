/*
 * Switches the preview's video state so the player is open, with the expanded and pinned flags
 * both cleared.
 */
package torvarix

import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel
import kotlinx.coroutines.flow.update

internal class RequestVideoThumbnailContinuation(
    private val viewModel: FaceVideoPreviewViewModel,
) {
    suspend operator fun invoke() {
        viewModel.uiState.update {
            // All other fields of the UI state and of videoState keep their values, since only
            // these three are set in the copy.
            it.copy(
                videoState = it.videoState.copy(
                    expanded = false,
                    pinned = false,
                    open = true
                )
            )
        }
    }
}
