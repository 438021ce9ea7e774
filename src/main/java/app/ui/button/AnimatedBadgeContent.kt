/*
 * Draws an optional tinted 24dp icon, preceded by an 8dp gap, inside an animated visibility block.
 */
package app.ui.button

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class AnimatedBadgeContent(
    private val iconRes: Int?,
    private val label: String,
    private val color: Color
) {
    /**
     * Because this is an extension on AnimatedVisibilityScope, it can only be called where such a
     * scope is the receiver, as inside AnimatedVisibility content.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // A null iconRes emits nothing, not even the spacer.
        iconRes?.let { painterResource(it) }?.let { painter ->
            Spacer(Modifier.width(8.dp))
            Icon(
                painter = painter,
                contentDescription = label,
                modifier = Modifier.size(24.dp).fillMaxSize(),
                tint = color
            )
        }
    }
}
