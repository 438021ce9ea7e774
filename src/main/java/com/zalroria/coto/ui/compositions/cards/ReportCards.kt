/*
 * Draws the cards shown for a reported comment. MediaCommentCard shows who commented and what they
 * wrote, and both report cards start with it. MediaCommentReportCard then adds a clickable row
 * leading to the reported post, while TextCommentReportCard adds the post creator and post text
 * inside a grey panel. All data and click callbacks come from the state objects passed in.
 */
package com.zalroria.coto.ui.compositions.cards

import ui.theme.LocalShapes
import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.feed.state.CommentedUserState
import app.feed.state.ReportedForMediaCommentCardState
import app.feed.state.ReportedForTextCommentCardState
import app.channel.CellStyle
import app.channel.CreatorCell
import app.dialog.PostDescription
import app.image.ProfileImageBadge
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaShapes
import ui.theme.ZalroRiaTypography

/**
 * Takes the commenter's name, avatar and comment text from the state, and routes mention and
 * hyperlink taps in the text to handlers built here.
 */
@Composable
fun MediaCommentCard(
    state: CommentedUserState,
    modifier: Modifier = Modifier,
) {
    // LocalContext.current can only be read in composable code, so it is captured here and handed
    // to OpenLinkHandler for hyperlink taps.
    val context = LocalContext.current

    // Gray is only the default content color for children that set none. The visible grey fill
    // comes from the inner Column's background, drawn inside the Surface's card shape.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            // Clicks on the card are consumed without any action
            .clickable(onClick = NoOpAction),
        shape = LocalShapes.current.cardShape,
        contentColor = Color.Gray,
    ) {
        Column(modifier = Modifier
            .fillMaxWidth(1f)
            .wrapContentHeight()
            .background(LocalEveColors.current.getGrayF5F5F5())
            .padding(16.dp)) {
            CreatorCell(
                name = state.commentedUserName,
                avatarUrl = state.commentedAvatarUrl,
                style = CellStyle.SMALL_NO_PADDING_DARK,
                modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
                onClick = remember(state) { CommunityItemClickAction(state) },
                spacing = 8.dp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            PostDescription(
                text = state.comment,
                modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
                textColor = LocalEveColors.current.textPrimary,
                onMentionClick = remember(state) { MentionClickHandler(state) },
                onHyperlinkClick = OpenLinkHandler(context),
            )
        }
    }
}

/**
 * The modifier reaches only the outer Column; the commenter card and the post row keep their
 * default modifiers.
 */
@Composable
fun MediaCommentReportCard(
    reportForMediaCommentCardState: ReportedForMediaCommentCardState,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        MediaCommentCard(
            state = reportForMediaCommentCardState.commentedUserDetail,
        )
        // No Spacer sits between the two; the row's own 12dp vertical padding supplies the gap.
        ReportButton(
            state = reportForMediaCommentCardState
            )
    }
}

/**
 * The whole row is one click target and opens the post. The title is cut to two lines with an
 * ellipsis.
 */
@Composable
fun ReportButton(
    state: ReportedForMediaCommentCardState,
    modifier: Modifier = Modifier,
) {
    // Because clickable comes after padding, the touch and ripple area is the content inside the
    // 12dp vertical padding. A tap passes feedMediaPostCardState to the state's own
    // onPostCardClick.
    Row(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(vertical = 12.dp)
        .clickable { state.onPostCardClick(state.feedMediaPostCardState) }
    ) {
        // The thumbnail is shown at 40dp and clipped to the card shape. The creator name serves
        // both as name and as content description.
        ProfileImageBadge(
            imageUrl = state.thumbnailUrl,
            name = state.creatorUserName,
            contentDescription = state.creatorUserName,
            modifier = Modifier.wrapContentWidth().wrapContentHeight(),
            imageModifier = Modifier.size(40.dp).clip(LocalShapes.current.cardShape),
            size = 40.dp,
            shape = LocalShapes.current.cardShape,
            textStyle = LocalTypography.current.h6SemiBold,
        )
        // In the Row, the text is measured with the width left after the 40dp badge, and its 8dp
        // start padding separates the two.
        Text(
            text = state.postTitle,
            modifier = Modifier.wrapContentHeight().padding(start = 8.dp),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = LocalTypography.current.subTitle2SemiBold,
        )
    }
}

/**
 * Stacks the commenter card, a 12dp gap, the post creator with the post text, and a trailing 12dp
 * gap; the modifier reaches only the outer Column.
 */
@Composable
fun TextCommentReportCard(
    reportForTextCommentCardState: ReportedForTextCommentCardState,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        MediaCommentCard(
            state = reportForTextCommentCardState.commentedUserDetail,
        )
        Spacer(modifier = Modifier.height(12.dp))

        TextCommentContent(
            name = reportForTextCommentCardState.creatorUserName,
            avatarUrl = reportForTextCommentCardState.creatorAvatarUrl,
            text = reportForTextCommentCardState.textDescription,
        )

        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * A single shared instance, so each use passes the same lambda across recompositions.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}

/**
 * Unlike MediaCommentCard, the text here gets no mention or link handlers and uses gray 585858
 * rather than textPrimary, and CreatorCell gets no onClick.
 */
@Composable
fun TextCommentContent(
    name: String,
    avatarUrl: String,
    text: String,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        shape = LocalShapes.current.cardShape,
        color = LocalEveColors.current.getGrayF5F5F5(),
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp)) {
            CreatorCell(
                name = name,
                avatarUrl = avatarUrl,
                style = CellStyle.LARGE_NO_PADDING_DARK,
                modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
                spacing = 8.dp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Same grey as the outer Surface, but shaped with the theme's medium shape rather than
            // cardShape.
            Surface(
                modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
                shape = LocalShapes.current.medium,
                color = LocalEveColors.current.getGrayF5F5F5(),
            ) {
                PostDescription(
                    text = text,
                    textColor = LocalEveColors.current.getGray585858(),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
