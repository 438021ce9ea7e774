package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class TopBarSearchContinuation(
    private val viewModel: CommunityFeedViewModel
) {
    suspend operator fun invoke() {
        // Search is scoped to the current community by passing its id.
        viewModel.navigator.navigate(
            // Builds the destination from the screen and its arguments; null and 12 leave the remaining parameters at their defaults
            Screen.SearchPost().toDestination(mapOf("community_id" to viewModel.communityId.value))
        )
    }
}
