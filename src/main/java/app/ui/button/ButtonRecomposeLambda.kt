package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import h2.t0_2

/**
 * Holds every argument so that invoke renders ButtonContent with exactly these values; colors is
 * passed on as variant.
 */
internal class ButtonRecomposeLambda(
    private val label: String,
    private val textStyle: TextStyle,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val contentModifier: Modifier,
    private val colors: ButtonVariant,
    private val iconId: Int?,
    private val shape: t0_2,
    private val enabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        ButtonContent(
            modifier = modifier,
            contentModifier = contentModifier,
            shape = shape,
            textStyle = textStyle,
            variant = colors,
            iconId = iconId,
            label = label,
            onClick = onClick, enabled = enabled
        )
    }

}
