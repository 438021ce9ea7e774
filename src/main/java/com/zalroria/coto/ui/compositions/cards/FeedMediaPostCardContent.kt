/*
 * Draws a feed media post card in a ConstraintLayout. It has a full-size post image, an optional
 * dimmed video overlay with a player and a play button, and the post header composed last. The
 * caller owns isPlayRequested: the play button's action receives it, and the player's toolbar
 * opens only while it is true and this post is the controller's playing post. A local isPlaying
 * flag is handed to the player's onReady action and decides the player's opacity.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.feed.mediapost.FeedMediaPostCard
import app.image.ResizedImage
import videoplayer.VideoPlayerInfo
import androidx.compose.foundation.background as shapedBackground
import androidx.compose.foundation.background as solidBackground
import ui.theme.LocalEveColors
import player.LocalVideoPlaybackController
import player.VideoPlayer
import player.ToolbarState
import ui.components.PlayButton

@Composable
internal fun ConstraintLayoutScope.FeedMediaPostCardContent(
    state: FeedMediaPostCardState,
    contentScale: ContentScale,
    isPlayRequested: MutableState<Boolean>
) {
    val (headerRef, playViewRef) = createRefs()

    // In FULL_SCREEN feeds the image sits on black and is faded by postImageAlpha. Every other
    // feed type uses a neutral F5F5F5 background with no alpha applied.
    ResizedImage(
        imageUri = state.postImageUrl,
        contentDescription = state.feedMediaPostHeaderState.postContentTopic,
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (state.feedType == FeedType.FULL_SCREEN) {
                    Modifier
                        .shapedBackground(Color.Black, RectangleShape)
                        .alpha(state.postImageAlpha)
                } else {
                    Modifier.shapedBackground(LocalEveColors.current.getNeutralF5F5F5(), RectangleShape)
                }
            ),
        imageModifier = Modifier.fillMaxSize(),
        contentScale = contentScale
    )
    // The overlay and its remembered isPlaying state exist only while isPlayViewShown is true.
    // Hiding the overlay discards isPlaying, so it starts as false again the next time it is
    // shown.
    if (state.isPlayViewShown) {
        val playbackController = LocalVideoPlaybackController.current
        val isPlaying = remember {
            mutableStateOf(false)
        }
        // The overlay fills the card and darkens it with black at 0.32 alpha, with the player and
        // the play button centered on it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(playViewRef, PlayViewConstraints)
                .solidBackground(LocalEveColors.current.getBlack().copy(alpha = 0.32f)),
            contentAlignment = Alignment.Center
        ) {
            // Until isPlaying becomes true, the player is drawn at half opacity. Its toolbar stays
            // closed on any card whose id differs from playingPostId, even after play was
            // requested.
            VideoPlayer(
                modifier = if (isPlaying.value) Modifier else Modifier.alpha(0.5f),
                state = ToolbarState(
                    open = isPlayRequested.value && state.id == playbackController.playingPostId.value,
                    hovered = playbackController.isMuted
                ),
                videoInfo = VideoPlayerInfo(state.videoUrl),
                onReady = remember(isPlaying) { VideoMaximizeAction(isPlaying) }
            )
            // The play button disappears once play has been requested. Its action is remembered
            // per isPlayRequested holder.
            PlayButton(
                isVisible = !isPlayRequested.value,
                onClick = remember(isPlayRequested) { PlayRequestAction(isPlayRequested) }
            )
        }
    }
    // Composed after the image and the overlay, so the header is drawn above both.
    FeedMediaPostCard(
        state,
        Modifier
            .fillMaxWidth()
            .constrainAs(headerRef, HeaderConstraints)
    )
}
