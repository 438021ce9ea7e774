/*
 * Renders a close-icon button inside an animated-visibility scope. Its click handler is a
 * ClearTextAction built from the text, the has-text flag and both callbacks.
 */
package app.textfield

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun AnimatedVisibilityScope.AnimatedClearButton(
    hasTextState: MutableState<Boolean>,
    text: String,
    onClick: () -> Unit,
    onTextChange: (String) -> Unit
) {
    // Rebuilt only when one of these four keys changes.
    val action = remember(text, onTextChange, hasTextState, onClick) {
        ClearTextAction(hasTextState, text, onClick, onTextChange)
    }

    IconButton(
        onClick = action,
        content = IconContents.closeIconContent
    )
}
