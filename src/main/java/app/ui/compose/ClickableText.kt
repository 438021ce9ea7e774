/*
 * Renders a caption-styled text label that runs a caller-supplied action when tapped, with
 * alignment defaulting to the end edge.
 */
package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import ui.theme.LocalTypography

@Composable
fun ClickableText(
    text: String,
    color: Color,
    onViewClick: () -> Unit,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.End,
) {
    // Because wrapContentSize comes before clickable, the tap area matches the text's own measured
    // size, not any larger space the incoming modifier allows.
    Text(
        text = text,
        modifier = modifier.wrapContentSize().clickable(onClick = { onViewClick() }),
        color = color,
        textAlign = textAlign,
        style = LocalTypography.current.caption)
}
