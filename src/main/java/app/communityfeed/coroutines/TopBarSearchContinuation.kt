package app.communityfeed.coroutines

import androidx.collection.c_2
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

class TopBarSearchContinuation(
    private val viewModel: CommunityFeedViewModel
) {
    suspend operator fun invoke() {
        // Search is scoped to the current community by passing its id.
        viewModel.navigator.navigate(
            // Builds the destination from the screen and its arguments; null and 12 leave the remaining parameters at their defaults
            c_2.m(
                Screen.SearchPost(),
                mapOf("community_id" to viewModel.communityId.value),
                null,
                12
            )
        )
    }
}
