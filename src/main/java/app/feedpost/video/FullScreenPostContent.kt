/*
 * Draws one media post full screen, choosing what to draw by the post card type held in the shared
 * state. A dimmed, cropped backdrop comes first, showing the video thumbnail or the image. Over it
 * goes a zoomable image or a video player, plus a central tap target for play when the type is a
 * video. Taps that reach the outer box call onToggleDescription with no ripple, and player errors
 * go up to the caller unchanged.
 */
package app.feedpost.video

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import feedpost.state.FullScreenState
import feedpost.state.MediaPostState
import app.image.CloudinaryAwareImage
import modifiers.overlay
import player.VideoPlayer
import videoplayer.VideoPlayerInfo
import app.components.view.Zoomable

@Composable
fun FullScreenPostContent(
    state: MediaPostState,
    sharedState: FullScreenState,
    onPlayToggle: () -> Unit,
    onPlayerError: (Throwable?) -> Unit,
    onToggleDescription: () -> Unit,
    modifier: Modifier = Modifier
) {
    val postType = sharedState.postCardType
    // The interaction source is remembered, so one instance is kept across recompositions.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onToggleDescription
            ),
        contentAlignment = Alignment.Center
    ) {
        // Dimmed full-size backdrop: the video thumbnail or the image itself
        CloudinaryAwareImage(
            url = if (postType == FeedPostCardType.VIDEO) sharedState.videoThumbnail else sharedState.imageUrl,
            modifier = Modifier
                .fillMaxSize()
                .overlay(Color.Black.copy(alpha = 0.25f)),
            contentDescription = sharedState.postContentDescription,
            contentScale = ContentScale.Crop
        )
        // Any type other than IMAGE or VIDEO draws only the backdrop.
        when (postType) {
            FeedPostCardType.IMAGE ->
                Zoomable {
                    // The full image sits over the dimmed backdrop at full width, inside Zoomable.
                    CloudinaryAwareImage(
                        url = sharedState.imageUrl,
                        contentDescription = sharedState.postContentDescription,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillWidth
                    )
                }

            FeedPostCardType.VIDEO -> {
                // isMuted starts false and becomes true on the player's onReady. While it is false
                // the player is drawn at half alpha, so the backdrop shows through until the video
                // is ready.
                var isMuted by remember { mutableStateOf(false) }
                // The playback state comes from state.videoState, and the media URL from the
                // shared state.
                VideoPlayer(
                    state = state.videoState,
                    videoInfo = VideoPlayerInfo(sharedState.mediaUrl),
                    modifier = if (isMuted) Modifier else Modifier.alpha(0.5f),
                    onReady = { isMuted = true },
                    onError = onPlayerError
                )
            }
            else -> Unit
        }

        // The 110 dp spacer is centred by the box's Center alignment and has its own clickable. A
        // tap there toggles play instead of reaching the outer box's description toggle.
        if (postType.isVideo()) {
            Spacer(
                Modifier
                    .size(110.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onPlayToggle
                    )
            )
        }
    }
}
