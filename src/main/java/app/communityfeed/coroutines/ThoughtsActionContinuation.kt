/*
 * Navigates to the post content type chooser with the community id, the given channel id and
 * lazyCommunityProfile as from_type. It then closes the thoughts bottom sheet.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.flow.update
import navigation.toDestination

class ThoughtsActionContinuation(
    private val viewModel: CommunityFeedViewModel,
    private val channelId: String
) {
    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            // Builds the destination from the screen and its arguments; null and 12 leave the remaining parameters at their defaults
            Screen.ChoosePostContentType().toDestination(mapOf(
                    "community_id" to viewModel.communityId.value,
                    "channel_id" to channelId,
                    "from_type" to viewModel.lazyCommunityProfile
                ))
        )
        // The sheet is closed only after navigate returns, so the navigation request is issued
        // before this state change.
        viewModel.uiState.update { current ->
            current.copy(isThoughtActionBottomSheetOpen = false)
        }
    }
}
