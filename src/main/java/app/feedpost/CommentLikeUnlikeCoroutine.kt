package app.feedpost

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.feedpost.FeedMediaPostWidgetStateModelImpl

class CommentLikeUnlikeCoroutine(
    private val viewModel: FeedMediaPostWidgetStateModelImpl,
    private val commentId: String,
    private val isLiked: Boolean,
) {

    suspend operator fun invoke() {
        viewModel.run {
            // onReady clears isLoading. onError leaves isLoading as it is.
            postInteractor.toggleLike(
                commentId,
                isLiked,
                onReady = {
                    _state.update { it.copy(isLoading = false) }

                    scope.launch(dispatcherProvider.default) {
                        // Emitting from a new coroutine lets onReady return without waiting on the
                        // event bus.
                        SetCommentLikeCoroutine(viewModel, commentId, isLiked).invoke()
                    }
                },
                onError = {
                    // Revert the optimistic like state before reporting the failure
                    val updatedLikeFlag = !isLiked

                    updateCommentClapState(commentId, updatedLikeFlag)
                    onFailure(it)
                }
            )
        }
    }
}
