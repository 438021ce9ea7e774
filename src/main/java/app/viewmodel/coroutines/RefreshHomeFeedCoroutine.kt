/*
 * Emits FeedFilterEvent.Popular on the home feed bus, suspending until the emit returns.
 */
package app.viewmodel.coroutines

import app.event.FeedFilterEvent
import com.zalroria.coto.view.viewmodel.MainActivityViewModel

internal suspend fun refreshHomeFeedCoroutine(viewModel: MainActivityViewModel) {
    viewModel.homeFeedEvent.emit(FeedFilterEvent.Popular)
}
