/*
 * Logs the entry, then reloads the feed by passing viewModel.refreshData to the page adapter's
 * runWithRetry.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import timber.log.Timber

class RefreshContinuation(
    private val viewModel: CommunityFeedViewModel
) {
    suspend operator fun invoke() {
        Timber.i("Entered refresh the same pagination")
        viewModel.pageAdapter.runWithRetry {
            viewModel.refreshData()
        }
    }
}
