package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import buttons.TextActionButton

/**
 * Wrapper composable combining `Modifier` and click handler into [TextActionButton].
 */
@Composable
fun ModifiedContentWrapper(text: String, modifier: Modifier, onClick: () -> Unit) {
    // Pure pass-through; modifier and onClick reach TextActionButton unchanged.
    TextActionButton(text = text, modifier = modifier, onClick = onClick)
}
