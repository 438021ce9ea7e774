/*
 * Broadcasts a comment's like flag by emitting CommentLiked on the view model's event bus, where
 * ObservePostEventsCoroutine applies it to comment clap state.
 */
package app.feedpost

import app.event.CommentEvent

class SetCommentLikeCoroutine(
    private val viewModel: FeedPostViewModel,
    private val commentId: String,
    private val isLiked: Boolean
) {

    suspend operator fun invoke() {
        viewModel.run {
            eventBus.emit(
                CommentEvent.CommentLiked(
                    commentId = commentId,
                    flag = isLiked
                )
            )
        }
    }
}
