/*
 * Wraps any content so that text selection inside it uses the given colour for handles, and the
 * same colour at 30% alpha for the highlight.
 */
package app.textfield

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import ui.theme.LocalEveColors

@Composable
fun InputField(
    color: Color = LocalEveColors.current.accent,
    inputFieldBody: @Composable () -> Unit
) {
    // The provided value applies only within inputFieldBody, so selection colours outside this
    // wrapper are unchanged.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(color, color.copy(alpha = 0.3f)),
        content = { inputFieldBody() }
    )
}
