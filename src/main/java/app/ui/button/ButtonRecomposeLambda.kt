package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color

/**
 * Holds every argument so that invoke renders ButtonContent with exactly these values; colors is
 * passed on as variant, label as text, contentModifier as iconModifier and shape (the border colour)
 * as border.
 */
internal class ButtonRecomposeLambda(
    private val label: String,
    private val textStyle: TextStyle,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val contentModifier: Modifier,
    private val colors: ButtonVariant,
    private val iconId: Int?,
    private val shape: Color?,
    private val enabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        ButtonContent(
            modifier = modifier,
            iconModifier = contentModifier,
            border = shape,
            textStyle = textStyle,
            variant = colors,
            iconId = iconId,
            text = label,
            onClick = onClick, enabled = enabled
        )
    }

}
