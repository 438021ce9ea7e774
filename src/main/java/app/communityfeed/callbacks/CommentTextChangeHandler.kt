/*
 * Callback that stores a changed comment's autocomplete model in the community feed UI state and
 * marks the comment text as changed.
 */
package app.communityfeed.callbacks

import app.autocomplete.AutoCompleteRequestModel
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

class CommentTextChangeHandler(
    private val viewModel: CommunityFeedViewModel
) : (AutoCompleteRequestModel?) -> Unit {

    override fun invoke(descriptionDetails: AutoCompleteRequestModel?) {
        Timber.i("onCommentTextChanged")
        // Null input is ignored, so the state keeps the last description and the unchanged flag.
        if (descriptionDetails != null) {
            viewModel.uiState.update { currentState ->
                currentState.copy(
                    descriptionDetails = descriptionDetails,
                    isCommentTextUnchanged = false
                )
            }
        }
    }
}
