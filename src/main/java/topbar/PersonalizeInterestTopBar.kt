/*
 * Builds the interest screen's top bar by layering an optional text action over the shared TopBar,
 * which receives the title and the back button settings.
 */
package topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.toolbar.TopBar
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** The interest screen's top bar: back, title, and an action at the end when it has a text. */
@Composable
fun PersonalizeInterestTopBar(
    modifier: Modifier = Modifier,
    title: String,
    actionText: String,
    actionEnabled: Boolean,
    showBackButton: Boolean,
    onBackClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        TopBar(title = title, showBackButton = showBackButton, onBackClick = onBackClick)
        // An empty actionText adds no button at all, so actionEnabled and onActionClick then have
        // no effect.
        if (actionText.isNotEmpty()) {
            // Because it comes after TopBar in the Box, the button is drawn over the bar's end, 8
            // dp in from the edge. While actionEnabled is false, it ignores taps.
            TextButton(onClick = onActionClick, enabled = actionEnabled, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp)) {
                Text(text = actionText, style = LocalTypography.current.body1Reg, color = LocalEveColors.current.accent)
            }
        }
    }
}
