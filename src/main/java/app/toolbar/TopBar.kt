/*
 * Draws the screens' 56dp top bar as a Box, so the back button and the title are placed
 * independently rather than side by side in a row.
 */
package app.toolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The screens' top bar: an optional back button at the start and an optional title in the middle.
 */
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String = "",
    showBackButton: Boolean = false,
    onBackClick: () -> Unit = {},
) {
    Box(modifier = modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp)) {
        if (showBackButton) {
            // Pinned to the start, so the title's position does not depend on whether this button
            // is shown.
            IconButton(onClick = onBackClick, modifier = Modifier.align(Alignment.CenterStart)) {
                // The arrow is tinted in the theme's primary text colour, the same as the title,
                // and described as "Back".
                Icon(
                    painter = painterResource(R.drawable.ic_nav_arrow_back),
                    contentDescription = "Back",
                    tint = LocalEveColors.current.textPrimary,
                )
            }
        }
        // An empty title, the default, draws no Text at all; otherwise the title is centred on the
        // full width of the bar.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = LocalEveColors.current.textPrimary,
                style = LocalTypography.current.h5SemiBold,
            )
        }
    }
}
