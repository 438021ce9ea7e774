/*
 * Has the same shape as the refresh path, but wraps refreshData in the page adapter's
 * refreshWithRetry instead of runWithRetry.
 */
package app.communityfeed.coroutines

import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import timber.log.Timber

class RetryContinuation(
    private val viewModel: CommunityFeedViewModel
) {
    suspend operator fun invoke() {
        Timber.i("Entered retry the same pagination")
        viewModel.pageAdapter.refreshWithRetry {
            viewModel.refreshData()
        }
    }
}
