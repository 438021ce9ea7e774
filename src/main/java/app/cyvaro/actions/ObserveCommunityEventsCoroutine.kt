/*
 * Refetches post details without a loading indicator for each community event. collectLatest
 * cancels handling of an earlier event once a newer one arrives.
 */
package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import kotlinx.coroutines.flow.flow

suspend fun FullScreenSharedViewModel.observeCommunityEvents(viewModel: FullScreenSharedViewModel) {
    communityEvent.flow.collectLatest { event ->
        Timber.i("Community event $event has happened. Refreshing fullScreen post silently")
        viewModel.fetchPostDetails(false)
    }
}
