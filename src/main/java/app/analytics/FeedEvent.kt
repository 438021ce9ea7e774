package app.analytics

import app.actions.PostAction

/**
 * A post's share click as the feed tracks it: through the share sheet, or its link copied.
 */
enum class FeedEvent { PostClick, QuotePostClick }

/**
 * The analytics event name of a post share click.
 */
fun toEventName(contentType: FeedEvent): String = when (contentType) {
    FeedEvent.PostClick -> PostAction.SHARE_POST.value
    FeedEvent.QuotePostClick -> "copy_post_link"
}
