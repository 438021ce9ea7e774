/*
 * Sets postPending on the view model to true for each CommentRequestLoaded on the post bus;
 * nothing here resets it.
 */
package app.viewmodel.coroutines

import app.event.CommentEvent
import com.zalroria.coto.view.viewmodel.MainActivityViewModel
import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeEventbusFlagCoroutine(viewModel: MainActivityViewModel) {
    viewModel.postEventBus.flow.collectLatest {
        if (it is CommentEvent.CommentRequestLoaded) {
            viewModel.postPending = true
        }
    }
}
