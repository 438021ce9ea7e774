/*
 * Listens to the view model's community event flow and hands each event to a nested collector that
 * reloads the community items. Because collect suspends, invoke does not return until the flow
 * completes, so the caller's coroutine is held for as long as the flow lasts.
 */
package app.raltelio.effects

import app.event.CommunityEvent
import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl

internal class ObserveCommunityEventsContinuation(private val viewModel: SeeAllCommunitiesViewModelImpl) {

    suspend operator fun invoke() {
        // Collects the community events flow with the collector below
        viewModel.communityEvent.flow.collect(CommunityEventCollector(viewModel)::invoke)
    }

    internal class CommunityEventCollector(private val viewModel: SeeAllCommunitiesViewModelImpl) {

        suspend operator fun invoke(event: CommunityEvent) {
            // Reload, Retry, Loading, Dismiss, Back, Close and Empty2 all lead to the same reload,
            // and any other event is ignored; Empty2 is matched by equality, the others by type.
            when (event) {
                is CommunityEvent.Reload,
                is CommunityEvent.Retry,
                is CommunityEvent.Loading,
                is CommunityEvent.Dismiss,
                is CommunityEvent.Back,
                is CommunityEvent.Close,
                CommunityEvent.Empty2,
                -> viewModel.loadCommunityItems()

                else -> Unit
            }
        }
    }
}
