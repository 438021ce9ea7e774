package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color

/** Draws [color] over the content, e.g. a translucent black to dim a picture. */
fun Modifier.overlay(color: Color): Modifier = drawWithContent {
    drawContent()
    drawRect(color)
}
