package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import feed.viewmodel.continuations.OnProfileClickedCoroutine
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Logs, then starts OnProfileClickedCoroutine on the main dispatcher in viewModelScope, so
 * clearing the model cancels it.
 */
class OnProfileClickedAction(private val model : HomeFeedViewModel): () -> Unit {
    override fun invoke() {
        Timber.i("onProfileClicked")
        model.viewModelScope.launch(model.dispatcherProvider.main, block = OnProfileClickedCoroutine(model, null))
    }
}
