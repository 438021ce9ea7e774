/*
 * Blocks a post by passing its id to reportSource and branching on the Result2. Success tracks the
 * block, emits CommentsClosed for that post and calls onSuccess; failure tracks it as failed and
 * hands the error and onError to reportError.
 */
package app.post.interactor

import app.core.result.Result2.Failure
import app.core.result.Result2.Success
import app.event.CommentEvent.CommentsClosed

internal suspend fun PostInteractorImpl.onBlockPostRequest(
    postId: String,
    onSuccess: () -> Unit,
    onError: (String) -> Unit,
) {
    val result = reportSource(postId)
    when (result) {
        is Success<*> -> {
            // The block is tracked on both outcomes, flagged by isSuccess.
            trackBlockPost(postId, isSuccess = true)
            postEvent.emit(CommentsClosed(postId = postId))
            onSuccess()
        }

        is Failure<*> -> {
            trackBlockPost(postId, isSuccess = false)
            reportError(result.error, onError)
        }
    }
}
