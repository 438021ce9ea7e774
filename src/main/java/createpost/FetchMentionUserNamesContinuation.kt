/*
 * Searches for mention candidates that match a typed query and stores them as autocomplete
 * suggestions in the UI state. Success replaces the whole mention list with the returned results,
 * so an empty result clears the suggestions. Failure passes this view model and the error to the
 * companion's generic error handler.
 */
package createpost

import app.autocomplete.AutoCompleteSuggestion
import com.zalroria.coto.domain.models.post.EmbedType
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import kotlinx.coroutines.flow.update
import app.core.result.Result2
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl.Companion.showGenericError
import timber.log.Timber

internal suspend fun CreatePostViewModelImpl.fetchMentionUserNamesContinuation(
    query: String
) {
    // The pair holds the query text and a result limit of 5.
    val mentionSearchResult = locationProvider.getMentionCandidates(
        queryPair = Pair(
            query,
            5
        )
    )
    when (mentionSearchResult) {
        is Result2.Success -> {
            val mentionNames = mentionSearchResult.value
            Timber.i("updateUserMentionList")
            uiState.update {
                it.copy(
                    mentionList = mentionNames.map { searchedUserResponse ->
                        AutoCompleteSuggestion(
                            suggestion = if (searchedUserResponse.type == EmbedType.COMMUNITY.embedType) {
                                searchedUserResponse.communityName
                            } else {
                                searchedUserResponse.userName
                            },
                            id = "${searchedUserResponse.id} \$ ${searchedUserResponse.type}",
                        )
                    },
                )
            }
        }
        is Result2.Failure -> {
            showGenericError(
                this,
                mentionSearchResult.error,
            )
        }
    }
}
