package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class TitleTextClickedContinuation(
    private val viewModel: CommunityFeedViewModel
) {
    suspend operator fun invoke() {
        // On the community profile, the title returns to the previous screen instead of opening
        // another profile on top.
        if (viewModel.isCommunityProfile) {
            viewModel.onBackClicked()
        } else {
            // Otherwise it opens the profile of the community whose feed is shown.
            viewModel.navigator.navigate(
                // Builds the destination from the screen and its arguments; null and 12 leave the remaining parameters at their defaults
                destination = Screen.CommunityProfileScreen().toDestination(mapOf(
                        "community_id" to viewModel.communityId.value,
                    ))
            )
        }
    }
}
