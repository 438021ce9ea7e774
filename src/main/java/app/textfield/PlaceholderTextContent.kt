/*
 * Composable body that shows the string resource imageId as Text filling the full available width,
 * styled by textStyle and colored by color.
 */
package app.textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

class PlaceholderTextContent(
    val imageId: Int,
    val changedFlags: Int,
    val color: Long,
    val textStyle: TextStyle,
    val flags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Color(ULong) is the value-class constructor, so color must hold Compose's packed color
        // bits rather than a plain 0xAARRGGBB number.
        val modifier = Modifier.fillMaxWidth(1.0f)
        // Content from imageId is drawn with color and textStyle.
        Text(
            stringResource(imageId), modifier, Color(color.toULong()), style = textStyle
        )
    }
}
