/*
 * Callback that takes a hashtag query, clears the current mention and hashtag data, and then
 * fetches trending hashtags in a view model coroutine.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import app.communityfeed.coroutines.fetchTrendingHashtags
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class TrendingHashtagsFetcher(
    private val viewModel: CommunityFeedViewModel
) : (String) -> Unit {

    override fun invoke(query: String) {
        Timber.i("fetchTrendingHashtags")
        // Clearing happens synchronously, before the fetch is launched.
        viewModel.clearMentionAndHashtagData()
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            viewModel.fetchTrendingHashtags(query)
        }
    }
}
