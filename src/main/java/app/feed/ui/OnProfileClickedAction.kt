package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Logs, then runs the model's onProfileClicked on the main dispatcher in viewModelScope, so
 * clearing the model cancels it.
 */
class OnProfileClickedAction(private val model : HomeFeedViewModel): () -> Unit {
    override fun invoke() {
        Timber.i("onProfileClicked")
        model.viewModelScope.launch(model.dispatcherProvider.main) { model.onProfileClicked() }
    }
}
