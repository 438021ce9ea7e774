/*
 * Draws a community's avatar as a rounded, tinted, clickable square. It shows the remote image
 * when a URL is given, and otherwise the first letter of the name, upper-cased.
 */
package image

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors

/** A community's picture in a rounded square; without one, the first letter of [name]. */
@Composable
fun CommunityAvatar(
    imageUrl: String,
    name: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    size: Dp = 88.dp,
    contentScale: ContentScale = ContentScale.Crop,
    onClick: () -> Unit = {},
) {
    // The modifiers run in order: the box is sized, then clipped, and the background and the click
    // area come after the clip, so both follow the rounded shape.
    Box(
        modifier.size(size).clip(RoundedCornerShape(16.dp)).background(LocalEveColors.current.getVioletF2E6FF())
            .clickable(onClick = onClick),
        Alignment.Center
    ) {
        // isBlank treats a whitespace-only URL the same as none. An empty name then gives empty
        // text, because take(1) of "" is "".
        if (imageUrl.isBlank()) {
            Text(name.take(1).uppercase(), color = LocalEveColors.current.accent)
        } else {
            RemoteImage(imageUrl, contentDescription, Modifier.size(size), contentScale)
        }
    }
}
