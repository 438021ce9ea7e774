package app.analytics

import app.actions.PostAction

/**
 * Where a post's share was asked for: the share option, or copying the post's link.
 */
enum class FeedEvent { PostClick, QuotePostClick }

/** The analytics event of a post share: share_post, or copy_post_link for the copied link. */
fun toEventName(contentType: FeedEvent): String = when (contentType) {
    FeedEvent.PostClick -> PostAction.SHARE_POST.value
    FeedEvent.QuotePostClick -> "copy_post_link"
}
