/*
 * Renders the header of a feed post card. A dispatcher picks one of two ConstraintLayout layouts
 * from the state's feed type, and both layouts draw an avatar and names and, for cards that are
 * not TEXT, an expandable title and an optional description. Every tap goes through callbacks held
 * on FeedMediaPostHeaderState. The click lambdas pass a screen type that falls back to the feed
 * type's enum name when the state's screenType string is empty. Mention taps inside the
 * description are looked up in the state's embed list by handleMentionClick, which routes them to
 * the same community or user callbacks.
 */
package app.channel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostHeaderState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.ui.compositions.cards.defaultColor
import kotlinx.collections.immutable.toImmutableList
import timber.log.Timber
import app.ui.model.ThemeMode
import app.general.extensions.openExternalBrowser
import app.ui.model.EmbedType2
import app.image.ImageWithPlaceholder
import app.image.ProfileImageBadge
import app.immutable.ImmutableMap
import app.feed.engagement.JoinButton
import app.dialog.PostDescription
import app.dialog.TextStyle
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R
import androidx.compose.foundation.layout.width

/**
 * Dispatches on feedType and passes every parameter through unchanged. HOME_FEED gets the
 * community-centred header, while COMMUNITY_FEED and COMMENT_LIST share the creator-centred
 * header. Any other type only logs a warning and emits no UI, so the caller's slot stays empty.
 */
@Composable
fun renderFeedMediaPostHeader(
    feedMediaPostHeaderState: FeedMediaPostHeaderState,
    cellType: CellStyle,
    modifier: Modifier = Modifier,
    backgroundColor: Color = defaultColor(
        ThemeMode.DARK,
    ),
    onClick: () -> Unit = {},
    isDisabled: Boolean = false,
) {
    when (feedMediaPostHeaderState.feedType) {
        FeedType.HOME_FEED -> renderHomeFeedPostHeader(
            state = feedMediaPostHeaderState,
            cellType = cellType,
            modifier = modifier,
            backgroundColor = backgroundColor,
            onClick = onClick,
            isDisabled = isDisabled,
        )

        FeedType.COMMUNITY_FEED, FeedType.COMMENT_LIST -> renderCommunityPostHeader(
            state = feedMediaPostHeaderState,
            cellType = cellType,
            modifier = modifier,
            backgroundColor = backgroundColor,
            onClick = onClick,
            isDisabled = isDisabled,
        )

        else -> {
            Timber.w("FeedType ${feedMediaPostHeaderState.feedType} not supported")
        }
    }
}

/**
 * Lays out the home-feed header: community avatar and name on the first row with a join button at
 * the far end, the post creator below them, then the title and description. A tap anywhere in the
 * layout opens the community, and only the creator name opens the user profile. Only the profile
 * path checks isDisabled; the community and join paths fire regardless of it.
 */
@Composable
fun renderHomeFeedPostHeader(
    state: FeedMediaPostHeaderState,
    cellType: CellStyle,
    modifier: Modifier = Modifier,
    backgroundColor: Color = defaultColor(ThemeMode.DARK),
    onClick: () -> Unit = {},
    isDisabled: Boolean = false,
) {
    // The context is captured here so hyperlink taps in the title and description can call
    // openExternalBrowser on it.
    val context = LocalContext.current

    // remember is keyed on state, so a new state for the same slot rebuilds this lambda.
    val onCommunityClick = remember(state) {
        {
            // The second argument is the resolved screen type: with an empty screenType and
            // feedType HOME_FEED, the callback receives "HOME_FEED".
            state.onCommunityNameClick.invoke(
                state.communityId,
                state.screenType.ifEmpty {
                    state.feedType.name
                },
            )
        }
    }

    // remember is keyed on state and isDisabled, so a change to either rebuilds this lambda.
    val onAvatarClick = remember(state, isDisabled) {
        {
            // When disabled, the lambda is still attached to the creator name, but a tap on it
            // does nothing.
            if (!isDisabled) {
                state.onUserImageClick.invoke(
                    state.avatarId,
                    state.postUserAliasId,
                    state.screenType.ifEmpty {
                        state.feedType.name
                    },
                )
            }
        }
    }

    // The clickable on the whole layout sends taps that miss every child to the community.
    // Children with their own clickable, such as the avatar and the names, handle their taps
    // first.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(6.dp)
            .clickable(onClick = onCommunityClick),
    ) {
        val (communityAvatarRef, communityNameRef, creatorNameRef, titleRef, descriptionRef, joinButtonRef) =
            createRefs()

        ProfileImageBadge(
            modifier = Modifier.constrainAs(communityAvatarRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                // The avatar's top is linked to the parent and its bottom to the creator name's
                // bottom, so it is vertically centred across both name rows.
                bottom.linkTo(creatorNameRef.bottom)
            },
            imageUrl = state.communityAvatarImageUrl,
            name = state.communityName,
            contentScale = ContentScale.Crop,
            contentDescription = state.communityName,
            size = cellType.avatarSize,
            imageModifier = Modifier
                .size(cellType.avatarSize)
                .clip(LocalShapes.current.circularCorner),
            textStyle = LocalTypography.current.caption,
            shape = LocalShapes.current.circularCorner,
            onClick = onCommunityClick,
        )

        Text(
            text = state.communityName,
            modifier = Modifier
                .constrainAs(communityNameRef) {
                    top.linkTo(communityAvatarRef.top)
                    start.linkTo(communityAvatarRef.end, margin = 8.dp)
                    end.linkTo(joinButtonRef.start)
                    // fillToConstraints gives the name exactly the width between the avatar and
                    // the join button. A long community name therefore wraps, up to two lines,
                    // instead of running under the button.
                    width = Dimension.fillToConstraints
                }
                .clickable(onClick = onCommunityClick),
            style = cellType.titleStyle(),
            color = cellType.textColor(),
            maxLines = 2,
        )

        Text(
            text = state.creatorName,
            modifier = Modifier
                .constrainAs(creatorNameRef) {
                    // The creator name sits 2dp under the community name and shares its 8dp start
                    // offset from the avatar, so the two rows are left-aligned.
                    top.linkTo(communityNameRef.bottom, margin = 2.dp)
                    start.linkTo(communityAvatarRef.end, margin = 8.dp)
                }
                .clickable(onClick = onAvatarClick),
            style = cellType.subtitleTextStyle(),
            color = LocalEveColors.current.getGray585858(),
            maxLines = 1,
        )

        JoinButton(
            modifier = Modifier.constrainAs(joinButtonRef) {
                // The button's top is aligned with the community name's top and it is pinned to
                // the parent's end. Its callback forwards the requestType chosen by JoinButton,
                // together with the community id and the resolved screen type.
                top.linkTo(communityNameRef.top)
                end.linkTo(parent.end)
            },
            joinState = state.participantState,
            joiningType = state.jointTypeState,
            onClick = { requestType ->
                state.onCommunityJoinClick.invoke(
                    state.communityId,
                    requestType,
                    state.screenType.ifEmpty {
                        state.feedType.name
                    },
                )
            },
        )

        // TEXT cards skip both the title and the description, so the header ends after the creator
        // row.
        if (state.postCardType != FeedPostCardType.TEXT) {
            PostDescription(
                text = state.postTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .constrainAs(titleRef) {
                        // The title starts 4dp below the creator name, level with the avatar's
                        // start, and fills the width with 8dp of horizontal padding.
                        top.linkTo(creatorNameRef.bottom, margin = 4.dp)
                        start.linkTo(communityAvatarRef.start)
                    },
                expandText = stringResource(R.string.label_more),
                collapseText = stringResource(R.string.label_less),
                textStyle = TextStyle.BOLD,
                onHyperlinkClick = context::openExternalBrowser,
                textColor = backgroundColor,
                maxLines = 2,
                expandable = true,
            )

            // An empty description emits nothing, so no blank block takes space under the title.
            if (state.postDescription.isNotEmpty()) {
                // The description allows up to seven lines and trims at 65, with mentions and
                // hashtags wrapped in ImmutableMap. A tap on plain text calls the caller's
                // onClick, and a tap on a mention goes to handleMentionClick.
                PostDescription(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .constrainAs(descriptionRef) {
                            top.linkTo(titleRef.bottom)
                            start.linkTo(communityAvatarRef.start)
                        },
                    text = state.postDescription,
                    expandText = stringResource(R.string.label_more),
                    collapseText = stringResource(R.string.label_less),
                    mentionHashmap = ImmutableMap(state.mentions),
                    hashtagHashmap = ImmutableMap(state.hashtags),
                    onHyperlinkClick = context::openExternalBrowser,
                    textColor = backgroundColor,
                    onClick = onClick,
                    maxLines = 7,
                    trimLength = 65,
                    expandable = true,
                    onMentionClick = { mentionString ->
                        handleMentionClick(state, mentionString)
                    },
                )
            }
        }
    }
}

/**
 * Lays out the community and comment-list header: the creator's avatar and name on one row, with
 * no community name or join button. The layout itself has no clickable, so unlike the home header,
 * a tap on empty space does nothing. Both the avatar and the name open the user profile unless
 * isDisabled is set.
 */
@Composable
fun renderCommunityPostHeader(
    state: FeedMediaPostHeaderState,
    cellType: CellStyle,
    modifier: Modifier = Modifier,
    backgroundColor: Color = defaultColor(ThemeMode.DARK),
    onClick: () -> Unit = {},
    isDisabled: Boolean = false,
) {
    val context = LocalContext.current

    // This is the same remembered profile callback as in the home header, rebuilt whenever state
    // or isDisabled changes.
    val onAvatarClick = remember(state, isDisabled) {
        {
            if (!isDisabled) {
                state.onUserImageClick.invoke(
                    state.avatarId,
                    state.postUserAliasId,
                    state.screenType.ifEmpty {
                        state.feedType.name
                    },
                )
            }
        }
    }

    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(6.dp),
    ) {
        val (avatarRef, creatorNameRef, titleRef, descriptionRef) = createRefs()

        ImageWithPlaceholder(
            modifier = Modifier.constrainAs(avatarRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            imageUrl = state.avatarUrl,
            placeHolderText = state.creatorName,
            contentDescription = state.creatorName,
            padding = CellStyle.LARGE_NO_PADDING_DARK.avatarSize.value,
            onClick = onAvatarClick,
        )

        Text(
            text = state.creatorName,
            modifier = Modifier
                .constrainAs(creatorNameRef) {
                    top.linkTo(avatarRef.top)
                    // The name's top and bottom are both linked to the avatar, which centres it
                    // vertically beside the avatar.
                    bottom.linkTo(avatarRef.bottom)
                    start.linkTo(avatarRef.end, margin = 8.dp)
                }
                .clickable(onClick = onAvatarClick),
            style = cellType.titleStyle(),
            color = cellType.textColor(),
            maxLines = 1,
        )

        // As in the home header, TEXT cards show neither a title nor a description.
        if (state.postCardType != FeedPostCardType.TEXT) {
            PostDescription(
                text = state.postTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .constrainAs(titleRef) {
                        // Here the title starts 4dp below the avatar itself, because there is no
                        // second name row.
                        top.linkTo(avatarRef.bottom, margin = 4.dp)
                        start.linkTo(avatarRef.start)
                    },
                expandText = stringResource(R.string.label_more),
                collapseText = stringResource(R.string.label_less),
                textStyle = TextStyle.BOLD,
                onHyperlinkClick = context::openExternalBrowser,
                textColor = backgroundColor,
                maxLines = 2,
                expandable = true,
            )

            // The description is emitted only when it is non-empty, with the same settings as in
            // the home header.
            if (state.postDescription.isNotEmpty()) {
                PostDescription(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .constrainAs(descriptionRef) {
                            top.linkTo(titleRef.bottom)
                            start.linkTo(avatarRef.start)
                        },
                    text = state.postDescription,
                    expandText = stringResource(R.string.label_more),
                    collapseText = stringResource(R.string.label_less),
                    mentionHashmap = ImmutableMap(state.mentions),
                    hashtagHashmap = ImmutableMap(state.hashtags),
                    onHyperlinkClick = context::openExternalBrowser,
                    textColor = backgroundColor,
                    onClick = onClick,
                    maxLines = 7,
                    trimLength = 65,
                    expandable = true,
                    onMentionClick = { mentionString ->
                        handleMentionClick(state, mentionString)
                    },
                )
            }
        }
    }
}

// Opens the community feed or the user profile that a tapped mention refers to.
private fun handleMentionClick(state: FeedMediaPostHeaderState, mentionString: String) {
    val embedUiStates = state.embedUiStates
    val postUserAliasId = state.postUserAliasId
    val screenType = state.screenType
    val onCommunityNameClick = state.onCommunityNameClick
    val onUserImageClick = state.onUserImageClick
    Timber.i("onHandleMentionsClick: $mentionString and $screenType")
    // Only the first embed whose title equals the tapped string exactly is used. Later duplicates
    // are ignored, and with no match the tap only logs.
    val embed = embedUiStates.firstOrNull { it.title == mentionString }
    if (embed != null) {
        // Any embed type other than COMMUNITY is treated as a user. The user callback receives the
        // embed id, then the post author's alias id. Unlike the click lambdas above, screenType is
        // passed here without the feed-type fallback, so an empty string reaches the callbacks as
        // it is.
        if (embed.type == EmbedType2.COMMUNITY) {
            Timber.i("Opening community feed")
            onCommunityNameClick.invoke(embed.id, screenType)
        } else {
            Timber.i("Opening User profile")
            onUserImageClick.invoke(embed.id, postUserAliasId, screenType)
        }
    }
}
