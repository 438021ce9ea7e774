/*
 * Draws one channel as a clickable column with a 48dp badge above a centred two-line title.
 * ChannelItem picks the badge's outer and inner shapes and colours from the channel type and
 * selection, and stacks two backgrounds on one Spacer so the outer one shows as a 2dp ring.
 * ChannelLabel is drawn inside the same Box and shows either the avatar image or the channel's
 * initials. It falls back to initials when the avatar is empty or fails to load. ChannelRow only
 * forwards its arguments to ChannelItem.
 */
package app.channel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import app.image.ResizedImage
import app.util.initialsOf
import app.util.toColor

@Composable
fun ChannelItem(
    channel: ChannelUiModel,
    onClick: (ChannelUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clickable(onClick = { onClick(channel) }),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only HOME uses different outer and inner shapes; MEDIA and every other type use the
        // community avatar shape for both layers.
        val (backgroundShape, contentShape) = when (channel.type) {
            ChannelType2.HOME   -> Pair(
                LocalShapes.current.channelOuterFeedShape,
                LocalShapes.current.homeChannelShape
            )
            ChannelType2.MEDIA -> Pair(
                LocalShapes.current.communityAvatarShape,
                LocalShapes.current.communityAvatarShape
            )
            else    -> Pair(
                LocalShapes.current.communityAvatarShape,
                LocalShapes.current.communityAvatarShape
            )
        }
        // The when covers all three enum values, so it needs no else; a new ChannelType2 value
        // would have to be added here.
        val (backgroundColor, contentColor) = when (channel.type) {
            // A selected channel of any type gets an accent ring around a white fill; an
            // unselected HOME gets a gray ring.
            ChannelType2.HOME -> if (channel.isSelected) {
                Pair(LocalEveColors.current.accent, LocalEveColors.current.getWhite())
            } else {
                Pair(LocalEveColors.current.getGrayF5F5F5(), LocalEveColors.current.getWhite())
            }
            ChannelType2.GENERAL, ChannelType2.MEDIA -> if (channel.isSelected) {
                Pair(LocalEveColors.current.accent, LocalEveColors.current.getWhite())
            } else {
                // Both layers use the same colour, so an unselected GENERAL or MEDIA channel shows
                // no visible ring.
                Pair(channel.color.toColor(), channel.color.toColor())
            }
        }

        // Box draws later children above earlier ones, so the label sits on top of the ring
        // Spacer, and both are centred.
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center
        ) {
            // Outer fill, then an inner fill inset by 2dp acting as a ring
            Spacer(
                modifier = Modifier
                    .size(48.dp)
                    .background(backgroundColor, backgroundShape)
                    .padding(2.dp)
                    .background(contentColor, contentShape)
            )
            // Must stay after the Spacer, or the ring background would cover the avatar or
            // initials.
            ChannelLabel(channel = channel)
        }

        // The title is 8dp wider than the badge and is cut with an ellipsis after two lines.
        Text(
            text = channel.title,
            modifier = Modifier
                .width(56.dp)
                .padding(top = 6.dp),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = LocalTypography.current.caption
        )
    }
}

@Composable
fun ChannelRow(
    channel: ChannelUiModel,
    onClick:(ChannelUiModel) -> Unit,
    modifier: Modifier = Modifier
) {
    // Adds no behaviour of its own; the modifier and callback reach ChannelItem unchanged.
    ChannelItem(
        modifier = modifier,
        channel = channel,
        onClick = onClick,
    )
}

/**
 * showInitials is remembered with channel.avatar as key, so a change to the avatar resets it.
 */
@Composable
fun ChannelLabel(
    channel: ChannelUiModel
) {

    // Initials are shown when there is no avatar or the avatar failed to load
    var showInitials by remember(channel.avatar) { mutableStateOf(channel.avatar.isEmpty()) }

    // MEDIA channels show one initial; HOME and GENERAL show two.
    val (shape, color, letterCount) = when (channel.type) {
        ChannelType2.HOME -> Triple(LocalShapes.current.homeChannelShape, channel.color.toColor(), 2)
        ChannelType2.MEDIA -> Triple(LocalShapes.current.communityAvatarShape, channel.color.toColor(), 1)
        else -> Triple(LocalShapes.current.communityAvatarShape, channel.color.toColor(), 2)
    }
    // The initials are computed even when the avatar is shown, so this runs on every
    // recomposition.
    val initials = initialsOf(letterCount, channel.title)

    // The Spacer and Text are separate children of the caller's Box, so each is centred on its own
    // rather than laid out in a row.
    if (showInitials) {
        Spacer(
            modifier = Modifier
                .padding(4.dp)
                .size(44.dp)
                .background(color, shape)
        )
        Text(
            text = initials.uppercase(),
            color = LocalEveColors.current.getWhite(),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.caption
        )
    } else {

        // onError switches to initials for the current URL; a new avatar value resets the
        // remembered flag, so the next URL gets a fresh load attempt.
        ResizedImage(
            imageUrl = channel.avatar,
            description = channel.title,
            modifier = Modifier
                .padding(2.dp)
                .size(44.dp)
                .clip(shape),
            contentScale = ContentScale.Crop,
            onSuccess = { showInitials = false },
            onError = { showInitials = true }
        )
    }
}
