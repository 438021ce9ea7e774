package app.feedpost

import app.event.CommentEvent
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PostLikeUnLikeOuterContinuation(
    private val viewModel: FeedPostViewModel,
    private val postId: String,
    private val commentId: String,
    private val isLiked: Boolean,
) {
    suspend fun invoke() {
        // On error, the clap state for the comment is set back to the opposite of isLiked before
        // the message is shown.
        viewModel.postInteractor.joinCommunity(
            postId = postId,
            commentId = commentId,
            isPostLiked = isLiked,
            onLoading = {
                viewModel.state.update { it.copy(isSharePressed = false) }
                viewModel.scope.launch(viewModel.dispatcherProvider.default) {
                    // The event is emitted in its own coroutine on the default dispatcher, so
                    // onLoading returns without waiting for it.
                    viewModel.eventBus.emit(
                        CommentEvent.CommentDraftStarted(commentId, isLiked)
                    )
                }
            },
            onError = { message ->
                viewModel.updatePostClapState(commentId, (!isLiked))
                viewModel.showError(message)
            }
        )
    }
}
