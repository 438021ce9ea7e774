/*
 * Deletes a post through the post interactor, tagged with the screen type read from the current
 * state; success removes the post and emits a follow-up event, and failure calls showError.
 */
package app.feedpost

import kotlinx.coroutines.launch

internal class DeletePostAction(
    private val viewModel: FeedPostViewModel,
    private val postId: String,
    private val secondId: String,
) {
    suspend operator fun invoke() {
        viewModel.postInteractor.onDeletePost(
            id = postId,
            postId = secondId,
            screenType = viewModel.state.value.screenType,
            onSuccess = {
                viewModel.removePost(secondId)
                viewModel.scope.launch(viewModel.dispatcherProvider.default) {
                    // Runs only after removePost has returned, on the default dispatcher.
                    DeletePostInnerAction(viewModel, secondId)()
                }
            },
            onError = { viewModel.showError(it)}
        )
    }
}
