/*
 * Collects the view model's event bus and applies comment events: draft starts update post clap
 * state, likes update comment clap state, and edits reload a post's comments.
 */
package app.feedpost

import timber.log.Timber
import app.event.CommentEvent

internal class ObservePostEventsCoroutine constructor(
    private val viewModel: FeedPostViewModel,
) {
    suspend operator fun invoke() {
        viewModel.run {
            // collect suspends until the flow completes or the coroutine is cancelled; other event
            // types are ignored.
            eventBus.flow.collect { event ->
                when (event) {
                    is CommentEvent.CommentDraftStarted -> {
                        Timber.i("PostLike event received: $event")
                        updatePostClapState(event.postId, event.enabled)

                        // An empty draft leaves comment clap state untouched.
                        if (event.draft.isNotEmpty())
                            updateCommentClapState(event.draft, event.sending)
                    }
                    is CommentEvent.CommentLiked -> {
                        Timber.i("CommentLike event received: $event")
                        updateCommentClapState(event.commentId, event.flag)
                    }
                    is CommentEvent.CommentEdited -> {
                        Timber.i("CommentBlocked event received: $event")

                        // Comments are reset only when both ids are present.
                        if (event.postId.isNotEmpty() && event.commentId.isNotEmpty())
                            resetComments(event.postId)
                    }
                    else -> Unit
                }
            }
        }
    }
}
