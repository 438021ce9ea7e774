/*
 * Opens the clicked community's feed through the view model's navigator, passing its id as
 * community_id and a fixed general_landing value of interactive. It navigates on every call, with
 * no check of the current screen.
 */
package app.raltelio.effects

import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal class ItemClickContinuation(
    private val viewModel: SeeAllCommunitiesViewModelImpl,
    private val communityId: String,
) {

    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            Screen.CommunityFeed().toDestination(mapOf(
                    Pair("community_id", communityId),
                    Pair("general_landing", "interactive"),
                )),
        )
    }
}
