/*
 * Fetches up to 5 trending hashtags that match a typed query and stores them as autocomplete
 * suggestions in the UI state. Each hashtag becomes a suggestion holding its tag and id. Failure
 * passes this view model and the error to the companion's generic error handler.
 */
package createpost

import app.autocomplete.AutoCompleteSuggestion
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import kotlinx.coroutines.flow.update
import app.core.result.Result2
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl.Companion.showGenericError

internal suspend fun CreatePostViewModelImpl.fetchTrendingHashtagsContinuation(
    query: String
) {
    val hashtagSearchResult = hashtagSearcher.getTrendingHashtags(
        queryPair = Pair(
            query,
            5
        )
    )
    when (hashtagSearchResult) {
        is Result2.Success -> {
            val hashtags = hashtagSearchResult.value
            // The whole hashtag list is replaced, so an empty result clears any earlier
            // suggestions.
            uiState.update {
                it.copy(
                    hashtagList = hashtags.map { searchedHashTagResponse ->
                        AutoCompleteSuggestion(
                            suggestion = searchedHashTagResponse.tag,
                            id = searchedHashTagResponse.id
                        )
                    }
                )
            }
        }
        is Result2.Failure -> {
            showGenericError(
                this,
                hashtagSearchResult.error,
            )
        }
    }
}
