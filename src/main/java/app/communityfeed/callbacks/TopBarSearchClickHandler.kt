/*
 * Logs a tap on the top-bar search button, then runs the search continuation in a coroutine on the
 * view model's main dispatcher.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import app.communityfeed.coroutines.TopBarSearchContinuation
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Handler for TopBar search click events.
 */
internal class TopBarSearchClickHandler(
    private val viewModel: CommunityFeedViewModel,
) : () -> Unit {
    override fun invoke() {
        Timber.i("onTopBarSearchButtonClick")
        // The launch returns at once; the continuation runs later within viewModelScope.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            TopBarSearchContinuation(viewModel)()
        }
    }
}
