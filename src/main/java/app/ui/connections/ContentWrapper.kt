package app.ui.connections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import texts.AppText as LabelText

/**
 * Simple wrapper around [LabelText] that accepts a [Modifier].
 */
@Composable
fun ContentWrapper(text: String, modifier: Modifier) {
    // Pure pass-through; all layout behaviour comes from the caller's modifier.
    LabelText(text = text, modifier = modifier)
}
