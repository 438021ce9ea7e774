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
import kotlinx.collections.immutable.toImmutableList
import app.invite.MuteButton
import app.autocomplete.AutoCompleteRequestModel
import compose.wrappers.PlayPauseButton
import app.ui.model.JoiningKindUi
import app.compose.Composer
import player.ToolbarState
import feedpost.state.FullScreenState
import ui.theme.LocalEveColors
import world.eve.coto.R
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import androidx.compose.foundation.layout.height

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

        // This flag controls the delete confirmation dialog. It resets to false whenever this
        // composable leaves the composition.
        val isMenuVisible = remember { mutableStateOf<Boolean>(false) }

        ConstraintLayout(
            modifier = Modifier.matchParentSize()

        ) {
            val (playButton, header, details) = createRefs()

            TopBarContainer(
                modifier = Modifier.constrainAs(header) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {
                // The handle is shown with a leading "@", so sharedState.communityHandle is
                // expected without one.
                CommunityCard(
                    "@" + sharedState.communityHandle,
                    sharedState.communityImage,
                    sharedState.joiningKind,
                    sharedState.ownerRole,
                    onCommunityJoinClick,
                    onCloseClick,
                    onCommunityNameClick
                )
            }

            // The play button only takes up space while a video is neither loading nor playing
            val showPlayButton = sharedState.postCardType == FeedPostCardType.VIDEO &&
                !sharedState.isLoading &&
                !videoState.isPlaying
            // The button is never removed, only shrunk to 0dp, so the playButton reference always
            // exists for the details panel to anchor to. Centred at 64dp, its bottom edge sits
            // 32dp below the vertical middle. At 0dp it sits exactly at the middle.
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

            ShadedContainer(
                modifier = Modifier.constrainAs(details) {
                    // The height spans from the play button's bottom to the parent's bottom, which
                    // gives the reverse-scrolling column a bounded viewport.
                    height = Dimension.fillToConstraints
                    // The details panel always starts at the play button's bottom edge, so it
                    // covers roughly the lower half of the screen whether or not the button is
                    // shown.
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

                    // The mute toggle only makes sense for video posts, so other card types skip
                    // it.
                    if (sharedState.postCardType.isVideo()) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                        ) {

                            MuteButton(
                                videoState.isMuted,
                                onMuteClick,
                                Modifier.align(Alignment.CenterEnd)
                            )

                        }
                    }

                    //postDescription
                    PostDescription(
                        description = sharedState.postDescription,
                        modifier = Modifier.fillMaxWidth(),
                        textColor = LocalEveColors.current.textPrimary,
                        collapsedMaxLines = 7,
                        collapsedMaxChars = 65,
                        showMoreText = stringResource(R.string.label_more),
                        showLessText = stringResource(R.string.label_less),
                        isExpandable = true,
                        onActionTagClicked = onMentionClick,
                        onActionItemClicked = onMenuItemClick,
                        onHyperLinkClicked = onHyperLinkClick,
                        mentions = sharedState.mentions.toImmutableList(),
                        links = sharedState.hyperLinks.toImmutableList()
                    )

                    renderClapButtonRow(
                        sharedState.avatarUrl,
                        sharedState.avatarName,
                        onAvatarClick,
                        { onClap(it) },
                        sharedState.isClapped,
                        sharedState.postTitle,
                        sharedState.postSubtitle,
                        sharedState.postTimestamp,
                        onMenuClick,
                        onPostMenuOpened,
                        { itemType ->
                            // Removal is only reported once the user confirms it
                            if (itemType == "remove") {
                                // Picking "remove" only opens the confirmation dialog. The item
                                // type is not forwarded here.
                                isMenuVisible.value = true
                            } else {
                                // Every other item type goes straight to the caller.
                                onMenuClick(itemType)
                            }
                        },
                        sharedState.menuConfig,
                        sharedState.reactionInfo,
                        Modifier.fillMaxWidth(),
                        false
                    )

                    val clapCount = sharedState.clapCount
                    val commentsCount = sharedState.commentsCount
                    // The divider and counts row appear only when at least one count is positive.
                    // With zero claps and zero comments, both are hidden.
                    if (clapCount > 0 || commentsCount > 0) {
                        Divider(color = LocalEveColors.current.textPrimary.copy(alpha = 0.4f))
                        renderLikesAndComments(
                            clapCount = clapCount,
                            commentCount = commentsCount,
                            onSeeAllClaps = onSeeAllClaps,
                            onSeeAllComments = onSeeAllComments,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    // The comment composer is shown only for communities the user has joined.
                    if (sharedState.joiningKind is JoiningKindUi.Joined) {
                        val composerState = sharedState.commentComposerState()
                        val shouldClearText = sharedState.shouldClearText
                        // shouldClearText is read before the clearer is disabled, so the Composer
                        // still gets true for this composition. The flag therefore acts as a
                        // one-shot request.
                        if (shouldClearText) {
                            disableTextClearer()
                        }
                        Composer(
                            state = composerState,
                            isReplying = false,
                            isEditTextFocussed = false,
                            clearText = shouldClearText,
                            mentionSuggestions = sharedState.mentionSuggestions,
                            hashTagSuggestions = sharedState.hashTagSuggestions,
                            onAvatarClick = {},
                            onSendClick = onCommentSendClicked,
                            onFieldContentUpdated = { onFieldContentUpdated(it) },
                            onHashTagEntered = onHashTagEntered,
                            backgroundColor = LocalEveColors.current.background.copy(alpha = 0.5f),
                            textColor = LocalEveColors.current.textPrimary,
                            onMentionEntered = onMentionEntered,
                        )
                    }
                }
            }

            if (isMenuVisible.value) {
                DeleteConfirmationDialog(
                    {
                        isMenuVisible.value = false
                        // This is the only path on which onMenuClick receives "remove" from this
                        // screen's menu, and it runs after the user confirms. The dialog is hidden
                        // first in both branches.
                        onMenuClick("remove")
                    },
                    {
                        // Dismissing the dialog hides it and reports nothing.
                        isMenuVisible.value = false
                    }
                )
            }
        }
    }
}
