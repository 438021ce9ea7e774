/*
 * Asks the view model's post interactor to delete a comment; on success it resets that post's
 * comments and then launches DeleteCommentCoroutine on the default dispatcher, and on error it
 * calls showError.
 */
package app.feedpost

import kotlinx.coroutines.launch

internal class DeleteCommentAction(
    private val viewModel: FeedPostViewModel,
    private val commentId: String,
    private val postId: String,
) {
    suspend operator fun invoke() {
        viewModel.postInteractor.onDeleteComment(
            postId = commentId,
            onSuccess = {
                viewModel.resetComments(postId)
                viewModel.scope.launch(viewModel.dispatcherProvider.default) {
                    // Launched in the view model's scope, so the success callback does not wait
                    // for this follow-up.
                    DeleteCommentCoroutine(viewModel, commentId)()
                }
            },
            onError = { viewModel.showError(it)}
        )
    }
}
