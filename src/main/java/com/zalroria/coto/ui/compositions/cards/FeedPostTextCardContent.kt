/*
 * Composes a text post's description inside the card's ConstraintLayout, wiring read-more, mention
 * and hyperlink clicks to handlers built from the card state and the context.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.immutable.ImmutableMap
import app.dialog.PostDescription
import ui.theme.LocalEveColors
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import world.eve.coto.R

/** The text post's description, placed in the card's ConstraintLayout. */
@Composable
internal fun ConstraintLayoutScope.FeedPostTextCardContent(
    state: FeedPostTextCardState,
    context: Context,
    isExpandable: Boolean,
    isForProfileDetails: Boolean,
) {
    // The reference exists only to attach ParentConstraints to the description's modifier.
    val createRef = createRef()
    val postDescription = state.feedPostFooterState.postDescription
    val mentions = state.feedPostFooterState.mentions
    val hashtags = state.feedPostFooterState.hashtags
    val modifier = Modifier.constrainAs(createRef, ParentConstraints)
    // trimLength 270 and expandable decide when PostDescription shows the white read-more label,
    // and on profile details only that label is shown; tapping it runs PostCardClickAction, plain
    // text taps use the no-op action, mentions go to FeedPostMentionClickHandler and links go to
    // ExternalBrowserFunction.
    PostDescription(
        text = postDescription,
        modifier = modifier,
        textColor = defaultColor(state.feedPostFooterState.colorMode),
        trimLength = 270,
        expandText = stringResource(R.string.read_more),
        expandAction = PostCardClickAction(state),
        expandTextColor = LocalEveColors.current.getWhite(),
        expandable = isExpandable,
        shownExpandTextOnly = isForProfileDetails,
        onClick = EmptyUnitAction2,
        onMentionClick = FeedPostMentionClickHandler(state),
        onHyperlinkClick = ExternalBrowserFunction(context),
        mentionHashmap = ImmutableMap(mentions),
        hashtagHashmap = ImmutableMap(hashtags),
    )
}
