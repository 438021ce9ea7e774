/*
 * Wraps a Material Button in the theme's accent and grey colours, circular-corner shape and
 * semibold button text, at a fixed full width and 48 dp height.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/**
 * The screens' main call to action: a full-width button filled with the accent colour, grey while
 * disabled.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = LocalEveColors.current
    // fillMaxWidth and the 48 dp height come after the caller's modifier in the chain, so any size
    // modifiers the caller passes are applied before them.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        enabled = enabled,
        shape = LocalShapes.current.circularCorner,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colors.accent,
            contentColor = colors.getWhite(),
            disabledBackgroundColor = colors.getGrayD5D5D5(),
            disabledContentColor = colors.getWhite(),
        ),
    ) {
        Text(text, style = LocalTypography.current.buttonSemiBold)
    }
}
