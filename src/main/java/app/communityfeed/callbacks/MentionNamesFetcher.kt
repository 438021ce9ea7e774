/*
 * Callback that takes a mention query, clears the current mention and hashtag data, and then
 * fetches matching user names in a view model coroutine.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import app.communityfeed.coroutines.fetchMentionUserNames
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class MentionNamesFetcher(
    private val viewModel: CommunityFeedViewModel
) : (String) -> Unit {

    override fun invoke(query: String) {
        Timber.i("fetchMentionUserNames")
        viewModel.clearMentionAndHashtagData()
        // Each call launches its own coroutine, and earlier fetches are not cancelled here.
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            viewModel.fetchMentionUserNames(query)
        }
    }
}
