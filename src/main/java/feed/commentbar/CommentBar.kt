/*
 * Renders the header above a post's comments, with a comment-count label at the start and, only
 * when the clap resolver is in its unknown state, a clap icon with a like count at the end, both
 * placed in a ConstraintLayout. LikeCommentBar passes the comment count and feed type to
 * CommentCountLabel, and passes the footer's clap flags to LikeCountLabel. Each label decides on
 * its own whether to draw anything. A tap anywhere on the bar goes to onClick, and a tap on the
 * like count goes to onClapClicked without a ripple.
 */
package feed.commentbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostFooterState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import label.drawStyledLabel
import modifiers.noRippleClickable
import app.ui.model.JoinActionResolver
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import timber.log.Timber
import world.eve.coto.R

/*
* Displays header of CommentsList and ClapButton
*
* Incl.: No comments to display
*        Comments label
*
*/
@Composable
fun LikeCommentBar(
    commentCount: Int?,
    likeCount: Int?,
    footerState: FeedMediaPostFooterState?,
    modifier: Modifier = Modifier,
    feedType: FeedType = FeedType.UNKNOWN,
    clapButtonState: JoinActionResolver = JoinActionResolver.IdleResolver,
    onClick: () -> Unit = {},
    onCommentBarClick: () -> Unit = {},
    onClapClicked: () -> Unit = {},
) {
    Timber.d("CommentBar: feedType: $feedType likeCount: $likeCount commentCount: $commentCount")
    // The whole bar is clickable, so taps outside the like count reach onClick.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = onClick),
    ) {
        // The two refs let the comment label stay pinned to the start and the like count to the
        // end, both centred vertically.
        val (commentRef, clapRef) = createRefs()

        Spacer(modifier = Modifier.height(0.dp))

        CommentCountLabel(
            commentCount = commentCount,
            feedType = feedType,
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
                .constrainAs(commentRef) {
                    start.linkTo(parent.start, 0.dp)
                    top.linkTo(parent.top, 0.dp)
                    bottom.linkTo(parent.bottom, 0.dp)
                }
        )

        // The like count appears only for UnknownStateResolver, so with the default IdleResolver
        // the bar shows just the comment label.
        if (clapButtonState == JoinActionResolver.UnknownStateResolver) {

            // A null footerState gives null for both flags, and LikeCountLabel then shows the raw
            // likeCount unchanged.
            LikeCountLabel(
                clapped = footerState?.clapButtonState,
                likeCount = likeCount,
                initiallyLiked = footerState?.initiallyUserLiked,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 4.dp)
                    .padding(top = 8.dp, end = 8.dp, bottom = 8.dp)
                    .noRippleClickable(onClapClicked)
                    .constrainAs(clapRef) {
                        end.linkTo(parent.end, 0.dp)
                        linkTo(top = parent.top, bottom = parent.bottom)
                        top.linkTo(parent.top, 0.dp)
                        bottom.linkTo(parent.bottom, 0.dp)
                    }
            )
        }
    }
}

/**
 * Shows a centred 56dp icon above a gray message of up to three lines, as the empty state for a
 * comment list.
 */
@Composable
fun NoCommentsLabel(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_no_comment),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(56.dp),
            tint = LocalEveColors.current.getGray585858(),
        )

        drawStyledLabel(
            text = stringResource(id = R.string.no_comments),
            modifier = Modifier
                .padding(vertical = 8.dp)
                .align(Alignment.CenterHorizontally),
            maxLines = 3,
            textColor = LocalEveColors.current.getGray585858(),
        )
    }
}

/**
 * A null count draws nothing. A count of 1 uses the singular string, and any other count uses the
 * plural heading string. For example, 3 gives "3" followed by the plural string.
 */
@Composable
fun CommentCountLabel(commentCount: Int?, feedType: FeedType, modifier: Modifier = Modifier) {
    commentCount?.let {
        // This return leaves CommentCountLabel, because let is inline. A zero count is hidden
        // everywhere except in the comment list.
        if (commentCount == 0 && feedType != FeedType.COMMENT_LIST) return

        val countText = if (it == 1) {
            "$it ${stringResource(id = R.string.comment)}"
        } else {
            "$it ${stringResource(id = R.string.comments_heading_top)}"
        }

        Column(modifier = modifier) {
            Text(
                text = countText,
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = LocalTypography.current.body1Reg,
            )
            // Only in the comment list can zero reach this point, and there it shows "0" with the
            // plural string plus the empty-state label 100dp below it.
            if (commentCount == 0 && feedType == FeedType.COMMENT_LIST) {
                NoCommentsLabel(modifier = Modifier.padding(top = 100.dp))
            }
        }
    }
}

@Composable
fun LikeCountLabel(clapped: Boolean?, likeCount: Int?, initiallyLiked: Boolean?, modifier: Modifier = Modifier) {
    // Adjusts the server count by the user's local clap compared to the initial state
    val displayedLikeCount = remember(clapped, likeCount, initiallyLiked) {
        // The local clap is set against the state the post loaded with. With likeCount 10: clapped
        // and initially liked gives 10; newly clapped gives 11; initially liked but now unclapped
        // gives 9; a null clapped counts as not clapped.
        when {
            clapped == true && initiallyLiked == true -> likeCount
            clapped == true -> likeCount?.plus(1)
            initiallyLiked == true -> likeCount?.minus(1)
            else -> likeCount
        }
    }

    displayedLikeCount?.let {
        // This return leaves LikeCountLabel, so a count of zero or below draws nothing. For
        // example, an initially liked post with count 1 that is then unclapped gives 0, and the
        // row disappears.
        if (it <= 0) return
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a fixed 28dp size, and the count text sits beside it, centred on the
            // same row.
            Image(
                painter = painterResource(id = R.drawable.ic_clap_with_background),
                contentDescription = "Likes of Post",
                modifier = Modifier.size(28.dp),
                contentScale = ContentScale.Fit,
            )
            Text(
                text = "$it",
                modifier = Modifier.wrapContentSize(Alignment.Center),
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.End,
                style = LocalTypography.current.body1Reg,
            )
        }
    }
}
