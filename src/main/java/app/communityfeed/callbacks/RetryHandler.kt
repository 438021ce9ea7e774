/*
 * Starts the retry continuation in a coroutine on the view model's main dispatcher, so a retry
 * click does not wait for it.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import app.communityfeed.coroutines.RetryContinuation
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch

/**
 * Handler for retry button click.
 */
internal class RetryHandler(
    private val viewModel: CommunityFeedViewModel,
) : () -> Unit {
    override fun invoke() {
        // Each click launches its own coroutine, so repeated clicks start separate retry runs.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            RetryContinuation(viewModel)()
        }
    }
}
