/*
 * Draws a full-width, 48 dp outlined button whose border, fill and text colour all follow
 * selected. When selected it has an accent fill and border with white text; otherwise it has the
 * theme background, primary text and a grey border.
 */
package components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/**
 * An option shown as an outlined button with its text; a selected option is filled with the accent
 * colour.
 */
@Composable
fun textButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
) {
    val colors = LocalEveColors.current
    // No disabled colours are passed, so a disabled button takes Material's default disabled
    // content colour.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(48.dp),
        enabled = enabled,
        shape = LocalShapes.current.circularCorner,
        border = BorderStroke(1.dp, if (selected) colors.accent else colors.getGrayD5D5D5()),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = if (selected) colors.accent else colors.background,
            contentColor = if (selected) colors.getWhite() else colors.textPrimary,
        ),
    ) {
        // The label uses the same style as PrimaryButton, so both kinds of button show the same
        // text.
        Text(text, style = LocalTypography.current.buttonSemiBold)
    }
}
