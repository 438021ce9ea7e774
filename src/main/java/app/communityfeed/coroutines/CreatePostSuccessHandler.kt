/*
 * Runs after a post is created. It emits CommentSubmitted on the post bus, which
 * PostEventsCollector turns into refreshData, then asks the UI to clear its text, resets the
 * description autocomplete model and clears loading.
 */
package app.communityfeed.coroutines

import app.autocomplete.AutoCompleteRequestModel
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import app.event.CommentEvent
import kotlinx.coroutines.flow.update

class CreatePostSuccessHandler(
    private val viewModel: CommunityFeedViewModel,
): suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.postEventBus.emit(CommentEvent.CommentSubmitted)
        viewModel.uiState.update { it1 ->
            it1.copy(
                clearText = true,
                descriptionDetails = AutoCompleteRequestModel(),
                isLoading = false
            )
        }
    }
}
