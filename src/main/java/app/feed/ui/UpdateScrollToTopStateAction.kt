package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import feed.viewmodel.continuations.UpdateScrollToTopCoroutine
import kotlinx.coroutines.launch

/**
 * Starts UpdateScrollToTopCoroutine on the main dispatcher; clearing the model cancels it.
 */
class UpdateScrollToTopStateAction(private val model : HomeFeedViewModel) : () -> Unit {
    override fun invoke() {
        model.viewModelScope.launch(model.dispatcherProvider.main, block = UpdateScrollToTopCoroutine(model, null))
    }
}
