/*
 * Callback for the thoughts action button. Unless the feed is loading, it chooses between two
 * continuations by whether the typed text is blank, and passes the active channel id to both as
 * fromType.
 */
package app.communityfeed.callbacks

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.community.feed.CommunityFeedUiState
import app.communityfeed.coroutines.CreateThoughtPostContinuation
import app.communityfeed.coroutines.ThoughtsActionContinuation
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class ThoughtsActionHandler(

    private val viewModel: CommunityFeedViewModel,

    private val thoughtsState: State<CommunityFeedUiState>) : () -> Unit {

    override fun invoke() {

        // Clicks while isLoading is true do nothing, so no continuation starts.
        if (!thoughtsState.value.isLoading)  {

            val message = thoughtsState.value.descriptionDetails

            val fromType = thoughtsState.value.activeChannelId

            Timber.i("onThoughtsActionClicked fromType: ${viewModel.lazyCommunityProfile}")

            // Whitespace-only input such as "  " counts as blank and runs
            // ThoughtsActionContinuation. Any other text runs CreateThoughtPostContinuation.
            if (message.inputString.isBlank()) {

                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {

                    ThoughtsActionContinuation(viewModel, fromType)()
                }
            } else {

                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {

                    CreateThoughtPostContinuation(viewModel, fromType)()
                }
            }
        }
    }
}
