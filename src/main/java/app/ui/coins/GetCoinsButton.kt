/*
 * Draws the post's get-coins pill: a clipped row with a remote icon and a white caption on the
 * caller's background brush. gradientOf builds a start-to-end horizontal brush of the kind that
 * background takes.
 */
package app.ui.coins

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import image.RemoteImage
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** A horizontal gradient from start to end. */
fun gradientOf(start: Color, end: Color): Brush = Brush.horizontalGradient(listOf(start, end))

/** The post's "get coins" pill: its icon and title on the given background; compact draws it smaller. */
@Composable
fun GetCoinsButton(
    iconUrl: String,
    title: String,
    isCompact: Boolean,
    background: Brush,
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before background and clickable, so both the gradient and the press ripple
    // stay inside the pill. With isEnabled false the pill is still drawn, but taps do nothing.
    // Compact uses 8 by 4dp padding instead of 12 by 8dp.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(background)
            .clickable(enabled = isEnabled, onClick = onClick)
            .padding(horizontal = if (isCompact) 8.dp else 12.dp, vertical = if (isCompact) 4.dp else 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title doubles as the icon's description; the icon is 16dp when compact and 24dp
        // otherwise.
        RemoteImage(iconUrl, title, Modifier.size(if (isCompact) 16.dp else 24.dp))
        Spacer(Modifier.width(4.dp))
        Text(title, color = LocalEveColors.current.getWhite(), style = LocalTypography.current.caption)
    }
}
