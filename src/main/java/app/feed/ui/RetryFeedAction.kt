package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import obretec.viewmodel.RetryCoroutine
import kotlinx.coroutines.launch

/**
 * Starts RetryCoroutine on the main dispatcher; clearing the model cancels it.
 */
class RetryFeedAction(val model : HomeFeedViewModel) : () -> Unit {
    override fun invoke() {
        model.viewModelScope.launch(model.dispatcherProvider.main, block = RetryCoroutine(model, null))
    }
}
