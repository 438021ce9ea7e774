/*
 * Handles a share request: it logs, sends a click analytics event, fetches the share link and
 * publishes the outcome as comment-request events. Each outcome emits a result state and, 400 ms
 * later, a clearing state; emitCommentRequestEvent picks CommentRequestLoaded for HOME_FEED and
 * CommentRequestChanged for any other screen.
 */
package app.post.interactor

import app.analytics.FeedEvent.PostClick
import app.analytics.FeedEvent.QuotePostClick
import app.analytics.toEventName
import app.core.result.Result2
import app.event.CommentEvent.CommentRequestChanged
import app.event.CommentEvent.CommentRequestLoaded
import app.ui.CommonUtils
import data.remote.LoadResult
import data.remote.LoadResult.Empty2
import data.remote.LoadResult.Failure
import data.remote.LoadResult.Idle
import data.remote.LoadResult.Loading
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun PostInteractorImpl.onSharePostRequest(
    screenType: String,
    postId: String,
    channelId: String,
    communityId: String,
    userId: String,
    isQuotePost: Boolean,
) {
    Timber.i("onSharePost screenType: $screenType")
    // Only the event name depends on isQuotePost; the params map is the same for both kinds.
    val clickSource = if (isQuotePost) QuotePostClick else PostClick
    val eventName = toEventName(contentType = clickSource)
    val params = mapOf(
        "post_id" to postId,
        "community_id" to communityId,
        "channel_id" to channelId,
        "profile_id" to userId,
        "screen_name" to CommonUtils.mapContentType(screenType)
    )
    trackEvent(
        eventName = eventName,
        params = params
    )

    // An empty id skips the link lookup, reports Empty2, then resets to Failure.
    if (postId.isEmpty()) {
        postShareAndClear(screenType, isQuotePost, Empty2, Failure)
        return
    }
    // Loading is emitted only on this path, so an empty id goes straight to Empty2.
    emitCommentRequestEvent(screenType, isQuotePost, Loading)

    val result = shareSource(postId)
    // Any non-Success result collapses to an empty string, so a failed fetch and an empty link end
    // the same way.
    val value = when (result) {
        is Result2.Success -> result.value.urlWithMessageWithSplitter
        else -> ""
    }

    // For example, a non-empty id with a failed fetch emits Loading, Empty2, then Failure 400 ms
    // later.
    if (value.isEmpty()) {
        postShareAndClear(screenType, isQuotePost, Empty2, Failure)
    } else {
        // A found link is published, then cleared to Idle, whereas every empty case clears to
        // Failure.
        postShareAndClear(screenType, isQuotePost, LoadResult.Success(value), Idle)
    }
}

// Emits the given state, then the clearing state after a short pause.
private suspend fun PostInteractorImpl.postShareAndClear(
    screenType: String,
    isQuotePost: Boolean,
    state: LoadResult,
    clearState: LoadResult,
) {
    emitCommentRequestEvent(screenType, isQuotePost, state)
    delay(400L)
    emitCommentRequestEvent(screenType, isQuotePost, clearState)
}

private suspend fun PostInteractorImpl.emitCommentRequestEvent(
    screenType: String,
    isQuotePost: Boolean,
    state: LoadResult,
) {
    val event = if (screenType == "HOME_FEED") {
        CommentRequestLoaded(state, isQuotePost)
    } else {
        CommentRequestChanged(state, isQuotePost)
    }
    postEvent.emit(event)
}
