package ui.bottomnav

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * Shows content in a colour that moves from inactiveColor to activeColor as the item becomes
 * selected, and back as it is deselected.
 */
@Composable
fun BottomBarItemTransition(
    activeColor: Color,
    inactiveColor: Color,
    selected: Boolean,
    content: @Composable () -> Unit,
) {
    val progress by animateFloatAsState(if (selected) 1f else 0f)
    CompositionLocalProvider(LocalContentColor provides lerp(inactiveColor, activeColor, progress)) {
        content()
    }
}
