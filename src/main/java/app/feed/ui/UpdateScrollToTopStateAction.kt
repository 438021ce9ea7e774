package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.launch

/**
 * Runs the model's onScrolledToTop on the main dispatcher; clearing the model cancels it.
 */
class UpdateScrollToTopStateAction(private val model : HomeFeedViewModel) : () -> Unit {
    override fun invoke() {
        model.viewModelScope.launch(model.dispatcherProvider.main) { model.onScrolledToTop() }
    }
}
