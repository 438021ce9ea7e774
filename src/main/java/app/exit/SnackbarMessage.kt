/*
 * Renders the text of whichever snackbar the host state is currently showing, full width and
 * centred, in the given color with the theme's body2Reg style.
 */
package app.exit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import ui.theme.LocalTypography

/** Draws the current snackbar message as full-width, centred text. */
class SnackbarMessage(val state: SnackbarHostState, val color: Color) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val message = state.currentSnackbarData
        // With no snackbar showing, the text is empty, so the Text is still composed.
        val text = message?.message ?: ""
        val modifier = Modifier.fillMaxWidth(1.0f)
        val style = LocalTypography.current.body2Reg
        Text(
            text,
            modifier,
            this.color,
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}
