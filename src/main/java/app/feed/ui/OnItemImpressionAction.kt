/*
 * Handles a scroll impression event by launching OnItemImpressionContinuation with the model and
 * event on the main dispatcher in viewModelScope. invoke returns at once, and clearing the model
 * cancels the work.
 */
package app.feed.ui

import androidx.lifecycle.viewModelScope
import feed.viewmodel.continuations.HomeFeedViewModel
import feed.impression.ScrollEvent
import feed.viewmodel.continuations.OnItemImpressionContinuation
import kotlinx.coroutines.launch
import timber.log.Timber

class OnItemImpressionAction(private val model : HomeFeedViewModel): (ScrollEvent) -> Unit {
    override fun invoke(scrollEvent: ScrollEvent) {
        Timber.i("onItemImpression")
        model.viewModelScope.launch(model.dispatcherProvider.main) { OnItemImpressionContinuation(model, scrollEvent) }
    }
}
