/*
 * Emits FeedFilterEvent.Newest on the view model's home feed event, but only when built with
 * refresh set.
 */
package app.bottomnav.tasks

import app.event.FeedFilterEvent
import com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl

class SendHomeFeedEvent(
    private val refresh: Boolean,
    private val viewModel: BottomNavigationViewModelImpl
) {

    suspend operator fun invoke() {
        // When refresh is false, invoke does nothing and emits no event.
        if (refresh) {
            viewModel.homeFeedEvent.emit(
                FeedFilterEvent.Newest
            )
        }
    }
}
