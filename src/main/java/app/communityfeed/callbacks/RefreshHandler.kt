/*
 * Starts the refresh continuation in a coroutine on the view model's main dispatcher.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import app.communityfeed.coroutines.RefreshContinuation
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch

/**
 * Handler for refresh.
 */
internal class RefreshHandler(
    private val viewModel: CommunityFeedViewModel,
) : () -> Unit {
    override fun invoke() {
        // The call returns at once; the refresh runs later and stops if viewModelScope is
        // cancelled.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            RefreshContinuation(viewModel)()
        }
    }
}
