/*
 * Reloads communities through the view model whenever its community event flow emits Loading; all
 * other events are ignored.
 */
package selectcommunity.viewmodel.coroutines

import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import app.event.CommunityEvent
import kotlinx.coroutines.flow.collectLatest

internal class EventbusObserver(private val viewModel: SelectCommunityPageViewModelImp) {
    suspend fun observerEventbus() {
        // collectLatest cancels an unfinished handler once a newer event arrives.
        viewModel.communityEvent.flow.collectLatest {
            when(it) {
                is CommunityEvent.Loading -> viewModel.getCommunities()
                else -> {}
            }
        }
    }
}
