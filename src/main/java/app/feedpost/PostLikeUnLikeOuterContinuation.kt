package app.feedpost

import app.event.CommentEvent
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PostLikeUnLikeOuterContinuation(
    private val viewModel: FeedPostViewModel,
    private val communityId: String,
    private val postId: String,
    private val isLiked: Boolean,
) {
    suspend fun invoke() {
        // On error, the clap state for the post is set back to the opposite of isLiked before
        // the message is shown.
        viewModel.postInteractor.onPostLikeUnLike(
            postId = postId,
            communityId = communityId,
            like = isLiked,
            onSuccess = {
                viewModel.state.update { it.copy(isLoading = false) }
                viewModel.scope.launch(viewModel.dispatcherProvider.default) {
                    // The event is emitted in its own coroutine on the default dispatcher, so
                    // onSuccess returns without waiting for it.
                    viewModel.eventBus.emit(
                        CommentEvent.CommentDraftStarted(postId, isLiked)
                    )
                }
            },
            onError = { message ->
                viewModel.updatePostClapState(postId, (!isLiked))
                viewModel.showError(message)
            }
        )
    }
}
