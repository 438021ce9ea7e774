/*
 * Emits a CommentsOpened event for the given post id on the view model's event bus.
 */
package app.feedpost

import app.event.CommentEvent

internal class DeletePostInnerAction(
    private val viewModel: FeedPostViewModel,
    private val postId: String,
) {
    suspend operator fun invoke() {
        viewModel.eventBus.emit(CommentEvent.CommentsOpened(postId))
    }
}
