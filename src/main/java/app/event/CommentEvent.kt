/*
 * Sealed set of comment events: a `when` over CommentEvent can be exhaustive without an else
 * branch. Singletons carry no data, and the classes carry ids, flags or a LoadResult.
 */
package app.event

import data.remote.LoadResult

sealed class CommentEvent {
    object CommentRefresh : CommentEvent()
    /**
     * These are plain classes, not data classes, so two events with the same fields are not equal.
     */
    class CommentDeleted(val commentId: String) : CommentEvent()
    object CommentSubmitted : CommentEvent()
    object CommentCancelled : CommentEvent()
    /**
     * Only postId and enabled must be given, because draft defaults to empty and sending to false.
     */
    class CommentDraftStarted(
        val postId: String,
        val enabled: Boolean,
        val draft: String = "",
        val sending: Boolean = false
    ) : CommentEvent()

    class CommentEdited(
        val commentId: String,
        val postId: String,
        val screenType: String
    ) : CommentEvent()

    class CommentLiked(
        val commentId: String,
        val flag: Boolean
    ) : CommentEvent()

    class CommentsOpened(val postId: String) : CommentEvent()
    class CommentsClosed(val postId: String) : CommentEvent()
    class CommentReplyRequested(
        val requestState: LoadResult,
        val postId: String,
        val communityId: String
    ) : CommentEvent()

    /**
     * Its fields match CommentRequestLoaded's, so only the type tells the two apart.
     */
    class CommentRequestChanged(
        val requestState: LoadResult,
        val flag: Boolean
    ) : CommentEvent()

    class CommentRequestLoaded(
        val requestState: LoadResult,
        val flag: Boolean
    ) : CommentEvent()

    class CommentSwitched(val flag: Boolean) : CommentEvent()
}
