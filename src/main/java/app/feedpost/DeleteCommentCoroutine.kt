package app.feedpost

import app.event.CommentEvent
import app.feedpost.FeedMediaPostWidgetStateModelImpl

class DeleteCommentCoroutine(
    private val viewModel: FeedMediaPostWidgetStateModelImpl,
    private val commentId: String,
) {

    suspend operator fun invoke() {
        viewModel.run {
            // This only emits the event. It calls no interactor and changes no state.
            eventBus.emit(
                CommentEvent.CommentDeleted(
                    commentId = commentId,
                )
            )
        }
    }
}
