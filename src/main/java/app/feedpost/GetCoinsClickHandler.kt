/*
 * Handles a get-coins click for a post by logging it and launching GetCoinsClickedContinuation on
 * the main dispatcher in the view model's scope.
 */
package app.feedpost

import kotlinx.coroutines.launch
import timber.log.Timber

class GetCoinsClickHandler(
    private val viewModel: FeedPostViewModel,
) : (String) -> Unit {

    override operator fun invoke(postId: String) {
        viewModel.run {
            Timber.i("onGetCoinsClicked")
            scope.launch(viewModel.dispatcherProvider.main) {
                GetCoinsClickedContinuation(viewModel, postId).invoke()
            }
        }
    }
}
