/*
 * Draws a tinted icon at its default size. text is never displayed and serves only as the content
 * description.
 */
package app.ui.button

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

class TextLabel(
    private val iconRes: Int,
    private val text: String,
    private val color: Color
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = text,
            tint = color
        )
    }
}
