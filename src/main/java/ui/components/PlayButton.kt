/*
 * Shows a clickable play icon in the drawable's own colours, or nothing at all.
 */
package ui.components

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import world.eve.coto.R

/** The play button over a video; draws nothing while not visible. */
@Composable
fun PlayButton(
    modifier: Modifier = Modifier,
    isVisible: Boolean = true,
    onClick: () -> Unit,
) {
    // Returning early adds nothing to the composition, so a hidden button takes no space and gets
    // no clicks.
    if (!isVisible) return
    IconButton(onClick = onClick, modifier = modifier) {
        // Color.Unspecified keeps the drawable's colours instead of tinting it with the content
        // colour.
        Icon(painterResource(R.drawable.ic_play_icon), contentDescription = "Play", tint = Color.Unspecified)
    }
}
