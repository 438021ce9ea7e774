/*
 * Handles a tap on the full-screen player by rewriting the media view model's consumption state. A
 * tap while the video is open and hovered, and not yet tapped to unmute, only clears hovered and
 * marks the unmute. Any other tap flips open and stamps a playback start or end time.
 */
package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel
import kotlinx.coroutines.flow.update

/**
 * Handles player tap interactions:
 * - First tap while playing muted → unmute
 * - Other taps → record the playback time and toggle the open state
 */
class PlayerTappedAction(
    val viewModel: FullScreenMediaViewModel,
) {
    suspend operator fun invoke() {
        viewModel.consumptionState.update {
            it.run {
                // The flags are read from the snapshot that the outer update passed in.
                val isFirstTapToUnMute = videoState.open &&
                    videoState.hovered &&
                    !tappedToUnMute

                if (isFirstTapToUnMute) {
                    // Just unmute, no tracking yet
                    copy(
                        videoState = videoState.copy(open = true, hovered = false),
                        tappedToUnMute = true,
                    )
                } else {
                    // Toggle playback and track times
                    if (videoState.open) {
                        // Closing an open video records the end time. Opening a closed one records
                        // a start time and resets the end time to zero.
                        viewModel.consumptionState.update { current ->
                            current.copy(playBackEndTime = System.currentTimeMillis())
                        }
                    } else {
                        viewModel.consumptionState.update { current ->
                            current.copy(
                                playBackStartTime = System.currentTimeMillis(),
                                playBackEndTime = 0,
                            )
                        }
                    }
                    // This copy is built from the outer snapshot, so only open changes here.
                    copy(
                        videoState = videoState.copy(open = !videoState.open),
                    )
                }
            }
        }
    }
}
