package app.feedpost

import kotlinx.coroutines.launch
import timber.log.Timber
import app.feedpost.FeedMediaPostWidgetStateModelImpl

class GetCoinsClickHandler(
    private val viewModel: FeedMediaPostWidgetStateModelImpl,
) {

    operator fun invoke(postId: String) {
        viewModel.run {
            Timber.i("onGetCoinsClicked")
            // Launched in the view model's scope on main, so invoke returns before the
            // continuation finishes.
            scope.launch(viewModel.dispatcherProvider.main) {
                getCoinsClickedContinuation(viewModel, postId)
            }
        }
    }
}
