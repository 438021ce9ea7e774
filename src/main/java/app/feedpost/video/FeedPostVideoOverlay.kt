/*
 * Draws the overlay that sits on top of a full-screen feed post. It places a community header at
 * the top, a centred play button, and a shaded, bottom-anchored details panel with the mute
 * control, description, clap row, counts and comment field. Everything shown is read from
 * FullScreenState and ToolbarState, and every user action leaves through a callback. The only
 * state kept here is a remembered flag: a "remove" menu choice sets it, and the confirmation
 * dialog it opens is what finally reports "remove".
 */
package app.feedpost.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.feed.engagement.CommunityCard
import app.feed.engagement.renderClapButtonRow
import app.feed.engagement.renderLikesAndComments
import app.feed.mediapost.DeleteConfirmationDialog
import app.profile.ShadedContainer
import app.dialog.PostDescription
import app.header.TopBarContainer
import app.invite.muteButton
import app.autocomplete.AutoCompleteRequestModel
import compose.wrappers.PlayPauseButton
import app.expandable.shareOrJoinButton
import app.autocomplete.JoinActionType
import app.immutable.ImmutableMap
import player.ToolbarState
import feedpost.state.FullScreenState
import ui.theme.LocalEveColors
import world.eve.coto.R
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import androidx.compose.foundation.layout.height

/**
 * The caller owns all post data, so recomposing with a new FullScreenState is how the overlay
 * updates. Hashtag taps go to onMenuItemClick, which defaults to doing nothing.
 */
@Composable
fun SimpleNativeVideoPlayer(
    // 1. --- Core Inputs & UI State ---
    sharedState: FullScreenState,
    videoState: ToolbarState,
    onCommunityJoinClick: () -> Unit,
    onCommunityNameClick : () -> Unit,
    onCloseClick: () ->Unit,
    onPlayingToggle: () -> Unit,
    onMuteClick: () -> Unit,
    onMentionClick: (handleName: String) -> Unit,
    onHyperLinkClick: (link: String) -> Unit,
    onAvatarClick: () -> Unit,
    // 2. --- Engagement Callbacks ---
    onClap: (Boolean) -> Unit,
    onPostMenuOpened: () ->Unit,
    onSeeAllClaps: () -> Unit,
    onSeeAllComments: () -> Unit,
    disableTextClearer: () -> Unit,
    onCommentSendClicked: () -> Unit,
    onFieldContentUpdated: (AutoCompleteRequestModel) -> Unit,
    onHashTagEntered: (content: String) -> Unit,
    onMentionEntered: (content: String) -> Unit,
    onMenuClick: (itemType: String) -> Unit,
    modifier: Modifier = Modifier,
    onMenuItemClick: (value: String) -> Unit = {}

) {
    Box(
        modifier =modifier
            .fillMaxSize()
    ) {

        // Local, remembered flag that decides whether the delete confirmation dialog is drawn. It
        // lives outside sharedState, so it resets to false if this composable leaves the
        // composition.
        val isMenuVisible = remember { mutableStateOf<Boolean>(false) }

        ConstraintLayout(
            modifier = Modifier.matchParentSize()

        ) {
            // The details panel is anchored to the play button's bottom edge, so playButton must
            // stay in the layout even when it is hidden.
            val (playButton, header, details) = createRefs()

            // The header is pinned to the top edge and stretched between both side edges of the
            // parent.
            TopBarContainer(
                modifier = Modifier.constrainAs(header) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {
                // The name is shown with a leading "@", so sharedState.communityName is expected
                // without one.
                CommunityCard(
                    "@" + sharedState.communityName,
                    sharedState.postTitle,
                    sharedState.participationState,
                    sharedState.joiningType,
                    onCommunityJoinClick,
                    onCloseClick,
                    onCommunityNameClick
                )
            }

            // The play button only takes up space while a video is neither loading nor playing
            val showPlayButton = sharedState.postCardType == FeedPostCardType.VIDEO &&
                !sharedState.isLoading &&
                !videoState.open
            // Linking to all four parent edges centres the button. When hidden, its size is 0
            // rather than the button being removed. For example, at 64dp its bottom sits 32dp
            // below the centre line, and at 0dp it sits exactly on it. Either way the details
            // panel keeps a valid top anchor.
            PlayPauseButton(
                modifier = Modifier
                    .constrainAs(playButton) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        start.linkTo(parent.start)
                    }
                    .size((if (showPlayButton) 64 else 0).dp),
                onClick = onPlayingToggle
            )

            // Dimension.fillToConstraints makes the panel's height exactly the space between the
            // play button's bottom and the parent's bottom. Because of this, the panel's height
            // changes slightly when the button shows or hides.
            ShadedContainer(
                modifier = Modifier.constrainAs(details) {
                    height = Dimension.fillToConstraints
                    top.linkTo(playButton.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {

                // Details stick to the bottom and scroll upwards
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState(), reverseScrolling = true),
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Bottom)
                ) {

                    // The mute control appears only for video posts and is pushed to the end edge
                    // of a full-width row.
                    if (sharedState.postCardType.isVideo()) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                        ) {

                            muteButton(
                                videoState.hovered,
                                onMuteClick,
                                Modifier.align(Alignment.CenterEnd)
                            )

                        }
                    }

                    //postDescription
                    PostDescription(
                        text = sharedState.postContentDescription,
                        modifier = Modifier.fillMaxWidth(),
                        textColor = LocalEveColors.current.textPrimary,
                        maxLines = 7,
                        trimLength = 65,
                        expandText = stringResource(R.string.label_more),
                        collapseText = stringResource(R.string.label_less),
                        expandable = true,
                        onMentionClick = onMentionClick,
                        onHashtagClick = onMenuItemClick,
                        onHyperlinkClick = onHyperLinkClick,
                        mentionHashmap = ImmutableMap(sharedState.mentionList),
                        hashtagHashmap = ImmutableMap(sharedState.hashtagList)
                    )

                    // onClap is wrapped in ClapStateListener before being handed over. onMenuClick
                    // is passed directly, and also through the filtering lambda below, which holds
                    // back "remove".
                    renderClapButtonRow(
                        sharedState.avatarName,
                        sharedState.avatarUrl,
                        onAvatarClick,
                        ClapStateListener(onClap),
                        sharedState.isClapped,
                        sharedState.gainButtonIconUrl,
                        sharedState.gainButtonText,
                        sharedState.gainShareDescriptionText,
                        onMenuClick,
                        onPostMenuOpened,
                        { itemType ->
                            // Removal is only reported once the user confirms it
                            if (itemType == "remove") {
                                // Only opens the dialog on the next recomposition; nothing is
                                // reported to onMenuClick yet.
                                isMenuVisible.value = true
                            } else {
                                // Any item other than "remove" is forwarded unchanged.
                                onMenuClick(itemType)
                            }
                        },
                        sharedState.ownerUiState,
                        sharedState.tooltipPayload,
                        Modifier.fillMaxWidth(),
                        false
                    )

                    val clapCount = sharedState.clapCount
                    val commentsCount = sharedState.commentsCount
                    // The divider and counts appear when either count is positive. For example, 0
                    // claps and 3 comments still shows the row, while 0 and 0 hides it.
                    if (clapCount > 0 || commentsCount > 0) {
                        // The divider uses the primary text colour at 40% opacity.
                        Divider(color = LocalEveColors.current.textPrimary.copy(alpha = 0.4f))
                        renderLikesAndComments(
                            commentsCount = commentsCount,
                            likesCount = clapCount,
                            onLikesClicked = onSeeAllClaps,
                            onCommentsClicked = onSeeAllComments,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    // The comment field is shown only when resolveBottomType() yields
                    // SHARE_YOUR_THOUGHTS; other join action types render nothing here.
                    if (sharedState.resolveBottomType() == JoinActionType.SHARE_YOUR_THOUGHTS) {
                        // Reading clearText once keeps the callback below and the field's
                        // read-only flag consistent within this composition.
                        val shouldClearText = sharedState.clearText
                        if (shouldClearText) {
                            // This is called straight from composition, so it runs on every pass
                            // in which clearText is still true. The field also stays read-only
                            // until the caller turns the flag off.
                            disableTextClearer()
                        }
                        // Sending goes through onFieldActionClicked and edits through
                        // onFieldContentChanged. The field background is the theme background at
                        // 50% opacity.
                        shareOrJoinButton(
                            bottomType = JoinActionType.SHARE_YOUR_THOUGHTS,
                            useAddThoughtsIcon = false,
                            isCompact = false,
                            isReadOnly = shouldClearText,
                            mentionList = sharedState.suggestedMentions,
                            hashtagList = sharedState.suggestedHashtags,
                            onShareOrJoinClick = EmptyAction,
                            onFieldActionClicked = onCommentSendClicked,
                            onFieldContentChanged = { onFieldContentUpdated(it) },
                            onHashTagEntered = onHashTagEntered,
                            fieldColor = LocalEveColors.current.background.copy(alpha = 0.5f),
                            onMentionEntered = onMentionEntered,
                        )
                    }
                }
            }

            // The dialog is drawn only while the flag is set. It sits inside the ConstraintLayout
            // without constraints.
            if (isMenuVisible.value) {
                DeleteConfirmationDialog(
                    {
                        // The dialog is hidden before "remove" is reported, so it closes even if
                        // the caller keeps this overlay on screen.
                        isMenuVisible.value = false
                        onMenuClick("remove")
                    },
                    {
                        // Dismissing only hides the dialog; no menu action is reported.
                        isMenuVisible.value = false
                    }
                )
            }
        }
    }
}
