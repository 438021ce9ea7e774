/*
 * Shows a full-screen media post in a box filled with the theme background. It switches between
 * two layouts using one local flag, which the post content toggles. The post content is always
 * drawn first. Above it sits either a minimal close-and-play overlay or a video player carrying
 * the full engagement UI. Engagement actions are sent to the shared view model, while tap, mute
 * and close go to the caller's callbacks.
 */
package app.feedpost.video

import ui.theme.LocalEveColors
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.general.extensions.openExternalBrowser
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import feedpost.state.FullScreenState
import feedpost.state.MediaPostState
import app.feed.engagement.CloseIconButton
import compose.wrappers.PlayPauseButton
import ui.theme.EveColorScheme
import world.eve.coto.R

@Composable
fun FullScreenMediaContent(
    mediaState: MediaPostState,
    sharedState: FullScreenState,
    sharedViewModel: FullScreenSharedViewModel,
    playerTapped: () -> Unit,
    toggleMute: () -> Unit,
    onCloseButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once per composition and used both for the error string and as the receiver that opens
    // links in an external browser.
    val context = LocalContext.current

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(LocalEveColors.current.background)
    ) {
        // While set, the post overlay is hidden and only the close and play buttons are shown
        val showExpandedIcon = remember { mutableStateOf(false) }

        // The throwable is not inspected, so any player error shows the same internet-video
        // message.
        val onPlayerError: (Throwable?) -> Unit = {
            sharedViewModel.showError(context.getString(R.string.error_message_internet_video))
        }

        // Each call flips the mode, so false becomes true and the overlay appears.
        val toggleExpandedState = {
            showExpandedIcon.value = !showExpandedIcon.value
        }

        // Drawn before the siblings below so they stack on top of it, and matchParentSize lets it
        // fill the box without setting the box's size.
        FullScreenPostContent(
            mediaState,
            sharedState,
            playerTapped,
            onPlayerError,
            toggleExpandedState,
            Modifier.matchParentSize()
        )

        if (showExpandedIcon.value) {
            CloseIconButton(
                onClick = onCloseButtonClick,
                modifier = Modifier.align(Alignment.TopEnd)
            )

            // A video with isLoading false and open false gets 64.dp, while open true gives 0.dp.
            val isVideo = sharedState.postCardType == FeedPostCardType.VIDEO
            val isPlaying = mediaState.videoState.open

            // The play button only takes space for a video that is neither loading nor playing
            PlayPauseButton(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(if (isVideo && !sharedState.isLoading && !isPlaying) 64.dp else 0.dp),
                onClick = playerTapped
            )
        } else {
            // Arguments are positional, so their order must match this player's parameter order.
            SimpleNativeVideoPlayer(
                sharedState,
                mediaState.videoState,
                sharedViewModel::onCommunityJoinClicked,
                sharedViewModel::onCommunityNameClicked,
                onCloseButtonClick,
                playerTapped,
                toggleMute,
                sharedViewModel::onHandleMentionsClick,
                context::openExternalBrowser,
                sharedViewModel::onAvatarClicked,
                { sharedViewModel.onPostClap() },
                sharedViewModel::onPostViewMenuClick,
                sharedViewModel::seeAllLikes,
                sharedViewModel::seeAllComments,
                sharedViewModel::resetState,
                sharedViewModel::onCommentSendClicked,
                sharedViewModel::onTextChanged,
                sharedViewModel::fetchTrendingHashtags,
                sharedViewModel::fetchMentionUserNames,
                sharedViewModel::onPostOptionClick
            )
        }
    }
}
