/*
 * Draws text in the theme's body3Regular style, with the colour and modifier chosen by the caller
 * and no other styling applied.
 */
package app.ui.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

@Composable
fun TextBlock(text: String, color: Color, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = LocalTypography.current.body3Regular
    )
}
