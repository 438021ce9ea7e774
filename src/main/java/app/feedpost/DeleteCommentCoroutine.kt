/*
 * Announces a comment deletion by emitting CommentDeleted with the given id on the view model's
 * event bus.
 */
package app.feedpost

import app.event.CommentEvent

class DeleteCommentCoroutine(
    private val viewModel: FeedPostViewModel,
    private val commentId: String,
) {

    suspend operator fun invoke() {
        viewModel.run {
            eventBus.emit(
                CommentEvent.CommentDeleted(
                    commentId = commentId,
                )
            )
        }
    }
}
