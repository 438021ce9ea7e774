package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Logs, then runs the model's onSearchClicked on the main dispatcher; clearing the model cancels
 * it.
 */
class OnSearchClickedAction(private val model : HomeFeedViewModel): () -> Unit {
    override fun invoke() {
        Timber.i("onSearchClicked")
        model.viewModelScope.launch(model.dispatcherProvider.main) { model.onSearchClicked() }
    }
}
