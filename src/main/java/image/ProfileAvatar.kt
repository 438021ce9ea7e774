/*
 * Draws a round avatar of the given size: a box clipped to a circle and filled with a theme
 * colour, showing the remote picture when a URL is given and otherwise the name's first character
 * in upper case.
 */
package image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors

/** A round user picture; without a picture, the first letter of [name] on the accent colour. */
@Composable
fun ProfileAvatar(
    imageUrl: String,
    name: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
) {
    // The clip is applied before the background and the content, so both the fill and the loaded
    // picture are cut to the circle.
    Box(modifier.size(size).clip(CircleShape).background(LocalEveColors.current.getVioletF2E6FF()), Alignment.Center) {
        if (imageUrl.isBlank()) {
            // take(1) of an empty name is "", so the circle stays empty; "anna" gives "A".
            Text(name.take(1).uppercase(), color = LocalEveColors.current.accent)
        } else {
            RemoteImage(imageUrl, contentDescription, Modifier.size(size))
        }
    }
}
