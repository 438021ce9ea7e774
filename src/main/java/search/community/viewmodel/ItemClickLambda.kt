/*
 * Opens the community feed for a tapped search result, suspending while the view model's navigator
 * handles the destination.
 */
package search.community.viewmodel

import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class ItemClickLambda(
    private val viewModel: SearchViewModelImpl,
    private val communityId: String,
) {

    suspend operator fun invoke() {
        // The feed receives the community id plus a general_landing value fixed to interactive on
        // every call from here.
        viewModel.navigator.navigate(
            Screen.CommunityFeed().toDestination(mapOf(
                "community_id" to communityId,
                "general_landing" to "interactive",
            ))
        )
    }
}
