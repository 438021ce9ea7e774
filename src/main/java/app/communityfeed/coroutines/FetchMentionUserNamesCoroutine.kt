/*
 * Requests mention candidates for the typed text, paired with 5, and turns each into a suggestion.
 * Community entries show the community name and all others show the user name. The result replaces
 * mentionList. A failure goes to onFailure and leaves the list unchanged.
 */
package app.communityfeed.coroutines

import app.autocomplete.AutoCompleteSuggestion
import app.core.result.Result2
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun CommunityFeedViewModel.fetchMentionUserNames(
    mention: String
) {
    when (val result =
        mentionsUseCase.getMentionCandidates(
            Pair(mention, 5)
        )) {
        is Result2.Success -> {
            Timber.i("updateUserMentionList")
            val newUserNameList = ArrayList<AutoCompleteSuggestion>()
            result.value.forEach {
                val text = if (it.type == "community") it.communityName else it.userName
                val entity = AutoCompleteSuggestion(
                    "${it.id}" + " $ " + it.type, text
                )
                newUserNameList.add(
                    entity
                )
            }
            uiState.update {
                it.copy(
                    mentionList = newUserNameList,
                )
            }
        }

        is Result2.Failure -> onFailure(result.error)
    }
}
