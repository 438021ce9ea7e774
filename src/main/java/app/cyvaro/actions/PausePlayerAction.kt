/*
 * Sets the video state's open flag to false in the media view model's consumption state and keeps
 * every other field as it was.
 */
package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel
import kotlinx.coroutines.flow.update

/**
 * Pauses the video player.
 */
class PausePlayerAction(
    val viewModel: FullScreenMediaViewModel,
) {
    suspend operator fun invoke() {
        viewModel.consumptionState.update {
            it.run {
                copy(
                    videoState = videoState.copy(open = false),
                )
            }
        }
    }
}
