/*
 * Asks the post interactor to delete a post, passing the view model's screen name. On success it
 * runs a local delete action in viewModelScope on the main dispatcher. On failure it logs, clears
 * loading and shows the message.
 */
package app.cyvaro.actions

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

suspend fun FullScreenSharedViewModel.deletePost(viewModel: FullScreenSharedViewModel, communityId: String, postId: String) {
    postInteractor.onDeletePost(
        id = communityId,
        postId = postId,
        screenType = viewModel.screenName,
        onSuccess = {
            viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                DeleteLocalPostAction(viewModel, postId)()
            }
        },
        onError = { errorMessage ->
            Timber.w("Failed to delete post $postId from $communityId", errorMessage)
            viewModel.setLoading(false)
            viewModel.showError(errorMessage)
        }
    )
}
