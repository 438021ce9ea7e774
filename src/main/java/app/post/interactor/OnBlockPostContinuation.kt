package app.post.interactor

import app.core.result.Result2.Failure
import app.core.result.Result2.Success
import app.event.CommentEvent.CommentsClosed

internal suspend fun PostInteractorImpl.onBlockPostRequest(
    postId: String,
    onSuccess: () -> Unit,
    onError: (String) -> Unit,
) {
    val result = blockPostUseCase(postId)
    when (result) {
        is Success -> {
            // The community event is sent on both outcomes, flagged by isSuccess.
            sendCommunityEvent(
                postId = postId,
                isSuccess = true,
            )
            // Comments are closed only after a successful block, and before onSuccess runs.
            postEvent.emit(CommentsClosed(postId = postId))
            onSuccess()
        }

        is Failure -> {
            sendCommunityEvent(
                postId = postId,
                isSuccess = false,
            )
            handleError(result.error, onError)
        }
    }
}
