/*
 * Listens to the view model's community event flow and resets its paging data source when a Back,
 * Dismiss, Loading, Retry, Empty2 or Reload event arrives, ignoring all others.
 */
package community.landing

import app.event.CommunityEvent
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import kotlinx.coroutines.flow.collectLatest

class EventbusObserver(
   private val viewModel: CommunityPageViewModel
) {

    suspend fun observe(){

        // collectLatest cancels handling of an earlier event still in progress once a newer one
        // arrives.
        viewModel.communityEvent.flow.collectLatest{

            when(it){
                is CommunityEvent.Back,
                is CommunityEvent.Dismiss,
                is CommunityEvent.Loading,
                is CommunityEvent.Retry, is CommunityEvent.Empty2,
                is CommunityEvent.Reload ->{

                    viewModel.resetPagingDataSource(true)
                }

                else ->Unit
            }
        }
    }
}
