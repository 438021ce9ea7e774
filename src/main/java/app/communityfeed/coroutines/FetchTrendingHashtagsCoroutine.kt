/*
 * Requests trending hashtags for the typed text, paired with 5, and maps each one to a suggestion
 * from its id and tag. The result replaces hashtagList. A failure goes to onFailure and leaves the
 * list unchanged.
 */
package app.communityfeed.coroutines

import app.autocomplete.AutoCompleteSuggestion
import app.core.result.Result2
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun CommunityFeedViewModel.fetchTrendingHashtags(
    hashtag: String
) {
    when (val result = shareHelper.getTrendingHashtags(Pair(hashtag, 5))) {
        is Result2.Success -> {
            Timber.i("updateHashtagList")
            val newHashList = result.value.map {
                AutoCompleteSuggestion(it.id, it.tag)
            }
            uiState.update {
                it.copy(hashtagList = newHashList)
            }
        }

        is Result2.Failure -> onFailure(
            result.error
        )
    }
}
