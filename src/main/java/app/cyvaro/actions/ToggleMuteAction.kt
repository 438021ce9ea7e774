/*
 * Flips the hovered flag of the video state and always sets tappedToUnMute. When hovered was false
 * before the toggle, it also sends a mute_a_video tracking event with the post, community and
 * profile ids.
 */
package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel
import kotlinx.coroutines.flow.update

/**
 * Toggles the mute state of the video player overlay.
 * Updates both hovered and tappedToUnMute flags.
 */
class ToggleMuteAction(
    val viewModel: FullScreenMediaViewModel,
) {
    suspend operator fun invoke() {
        viewModel.consumptionState.update {
            it.run {
                val wasHovered = videoState.hovered
                // The event is sent only when hovered goes from false to true.
                if (!wasHovered) {
                    viewModel.tracker.track(
                        eventName = "mute_a_video",
                        properties = mapOf(
                            "post_id" to viewModel.postId,
                            "community_id" to viewModel.communityId,
                            "profile_id" to viewModel.profileId,
                        ),
                    )
                }
                // tappedToUnMute becomes true whichever way hovered flips.
                copy(
                    tappedToUnMute = true,
                    videoState = videoState.copy(hovered = !wasHovered),
                )
            }
        }
    }
}
