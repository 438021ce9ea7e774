/*
 * Renders one feed post as a card, choosing a media or text card body from the runtime type of
 * postCardState and drawing nothing at all when that state equals FeedMediaPostCardState.EMPTY.
 * Below the body it may add a like/comment bar and a preview of the first comment, each gated by
 * admin status, comment count and whether the post came from a search. Every click is routed back
 * through function properties on the same FeedPostCardWidgetState, passing its community id, post
 * id, owner id and feed type name.
 */
package app.community.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import feed.commentbar.LikeCommentBar
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostFooterState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.PostResultType
import com.zalroria.coto.ui.compositions.cards.CommentCard
import com.zalroria.coto.ui.compositions.cards.FeedMediaPostCard
import com.zalroria.coto.ui.compositions.cards.FeedPostTextCard

@Composable
fun FeedPostCardWidget(
    feedPostCardWidgetState: FeedPostCardWidgetState,
    modifier: Modifier = Modifier
) {
    // The check uses equality against this one constant, so only a state equal to
    // FeedMediaPostCardState.EMPTY exits early, and it exits before the Surface is composed,
    // leaving no padding or spacing behind.
    if (feedPostCardWidgetState.postCardState == FeedMediaPostCardState.EMPTY) return // Return on empty view
    // Keyed on the whole state object, so the same lambda instance is reused across recompositions
    // until a state that is not equal arrives. That one instance serves as the footer tap for both
    // card types.
    val onAddCommentClick = remember(feedPostCardWidgetState) {
        {
            feedPostCardWidgetState.onAddCommentClick(
                feedPostCardWidgetState.communityId,
                feedPostCardWidgetState.id,
                feedPostCardWidgetState.feedType.name,
                feedPostCardWidgetState.communityOwnerId
            )
        }
    }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(10.dp)) {
            // Any other postCardState type draws no body, but the bar, comment preview and bottom
            // spacing below are still composed.
            when (val postCardState = feedPostCardWidgetState.postCardState) {
                is FeedMediaPostCardState -> {
                    FeedMediaPostCard(
                        feedMediaPostCardState = postCardState,
                        onFooterTap = onAddCommentClick
                    )
                }
                is FeedPostTextCardState -> {
                    FeedPostTextCard(
                        feedPostTextCardState = postCardState,
                        onFooterTap = onAddCommentClick
                    )
                }
                else -> Unit
            }
            // All three conditions must hold: isAdmin() returns false, commentCounts is at least
            // 1, and postResultType is not SEARCH. For example, a post with 5 likes and 0 comments
            // shows no bar at all.
            if (!feedPostCardWidgetState.isAdmin() && feedPostCardWidgetState.commentCounts > 0 && feedPostCardWidgetState.postResultType != PostResultType.SEARCH ) {
                Spacer(modifier = Modifier.height(8.dp))
                // footerState comes from whichever card type is present, falling back to
                // FeedMediaPostFooterState.EMPTY. onClick and onClapClicked pass participantState
                // before owner id and feed type name. onCommentBarClick repeats the
                // onAddCommentClick argument order without participantState.
                LikeCommentBar(
                    commentCount = feedPostCardWidgetState.commentCounts,
                    likeCount = feedPostCardWidgetState.likeCount,
                    footerState = when (val postCardState = feedPostCardWidgetState.postCardState) {
                        is FeedMediaPostCardState -> postCardState.feedMediaPostFooterState
                        is FeedPostTextCardState -> postCardState.feedPostFooterState
                        else -> FeedMediaPostFooterState.EMPTY
                    },
                    feedType = feedPostCardWidgetState.feedType,
                    clapButtonState = feedPostCardWidgetState.participantState,
                    onClick = {
                        feedPostCardWidgetState.seeAllCommentsClick(
                            feedPostCardWidgetState.communityId,
                            feedPostCardWidgetState.id,
                            feedPostCardWidgetState.participantState,
                            feedPostCardWidgetState.communityOwnerId,
                            feedPostCardWidgetState.feedType.name,
                        )
                    },
                    onCommentBarClick = {
                        feedPostCardWidgetState.onAddCommentClick(
                            feedPostCardWidgetState.communityId,
                            feedPostCardWidgetState.id,
                            feedPostCardWidgetState.feedType.name,
                            feedPostCardWidgetState.communityOwnerId
                        )
                    },
                    onClapClicked = {
                        feedPostCardWidgetState.seeAllLikes(
                            feedPostCardWidgetState.communityId,
                            feedPostCardWidgetState.id,
                            feedPostCardWidgetState.participantState,
                            feedPostCardWidgetState.communityOwnerId,
                            feedPostCardWidgetState.feedType.name,
                        )
                    },
                )
            }

            // Search results never show the comment preview, matching the bar rule above.
            if (feedPostCardWidgetState.postResultType != PostResultType.SEARCH) {
                // Only the first comment is previewed. With an empty list, neither the spacer nor
                // the card is added.
                feedPostCardWidgetState.postCommentStateList
                    .firstOrNull()
                    ?.let { commentCardState ->
                        Spacer(modifier = Modifier.height(8.dp))
                        CommentCard(commentCardState)
                    }
            }
            // This bottom gap is added for every non-empty post, whichever branches above ran.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
