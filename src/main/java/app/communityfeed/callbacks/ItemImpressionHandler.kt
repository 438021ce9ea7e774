/*
 * Forwards a feed scroll impression to the view model by starting a coroutine on its main
 * dispatcher.
 */
package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import feed.impression.ScrollEvent
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/** Handler for feed item impressions from analytics. */
internal class ItemImpressionHandler(private val viewModel: CommunityFeedViewModel) :
  (ScrollEvent) -> Unit {
  override fun invoke(event: ScrollEvent) {
    Timber.i("onItemImpression")
    // Returns right away without waiting; the work is tied to viewModelScope, so it is cancelled
    // once the view model is cleared.
    viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
      app.communityfeed.coroutines.ItemImpressionHandler(viewModel, event)()
    }
  }
}
