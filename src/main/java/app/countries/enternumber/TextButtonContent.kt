/*
 * Draws the text in the theme's regular body style, replacing only its colour with the one given.
 */
package app.countries.enternumber

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

@Composable
fun TextButtonContent(
    text: String,
    color: Color
) {
    Text(
        text = text,
        style = LocalTypography.current.body1Reg.copy(color = color)
    )
}
