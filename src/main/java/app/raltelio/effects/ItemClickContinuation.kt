package app.raltelio.effects

import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.RalteLioViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import e10.k_2
import f10.v0_2
import navigation.toDestination

internal class ItemClickContinuation(
    private val viewModel: RalteLioViewModelImpl,
    private val communityId: String,
) {

    /**
     * This always opens the feed, even when it is already shown. general_landing is fixed to
     * interactive for this entry.
     */
    suspend operator fun invoke() {
        viewModel.navigator.navigate(
            Screen.CommunityFeed().toDestination(v0_2.t(
                    k_2("community_id", communityId),
                    k_2("general_landing", "interactive"),
                )),
        )
    }
}
