package app.feedpost

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CommentLikeUnlikeCoroutine(
    private val viewModel: FeedPostViewModel,
    private val commentId: String,
    private val isLiked: Boolean,
) {

    suspend operator fun invoke() {
        viewModel.run {
            // onSuccess clears isLoading. onError leaves isLoading as it is.
            postInteractor.onCommentLikeUnLike(
                commentId,
                isLiked,
                onSuccess = {
                    state.update { it.copy(isLoading = false) }

                    scope.launch(dispatcherProvider.default) {
                        // Emitting from a new coroutine lets onSuccess return without waiting on the
                        // event bus.
                        SetCommentLikeCoroutine(viewModel, commentId, isLiked).invoke()
                    }
                },
                onError = {
                    // Revert the optimistic like state before reporting the failure
                    val updatedLikeFlag = !isLiked

                    updateCommentClapState(commentId, updatedLikeFlag)
                    showError(it)
                }
            )
        }
    }
}
