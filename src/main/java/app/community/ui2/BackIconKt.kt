/*
 * Provides a composable back icon loaded from a drawable resource.
 */
package app.community.ui2

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import world.eve.coto.R

/**
 * An unspecified tint keeps the drawable's own colors instead of applying the content color.
 */
val BackIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_icon_back),
        contentDescription = "Back",
        tint = Color.Unspecified,
    )
}
