/*
 * A text-only button whose label shows enabledColor normally and disabledColor while pressed. One
 * remembered interaction source feeds both the press-state reader and the TextButton, so the color
 * follows the real touch.
 */
package app.ui.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

@Composable
fun TextButton(
    text: String,
    enabledColor: Color,
    disabledColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Example: on a press the label switches to disabledColor, and on release it recomposes back
    // to enabledColor.
    val textColor = if (isPressed) disabledColor else enabledColor
    TextButton(
        onClick = { onClick() },
        interactionSource = interactionSource,
    ) {
        Text(
            text = text,
            modifier = modifier.wrapContentWidth().wrapContentWidth(Alignment.CenterHorizontally),
            color = textColor,
            style = LocalTypography.current.buttonRegularUnderline
        )
    }
}
