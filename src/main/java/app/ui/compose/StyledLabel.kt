/*
 * Shows start-aligned label text in a gray from the color scheme and subTitle1SemiBold style by
 * default. The caller can override each of these.
 */
package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

/**
 * With softWrap off, the default maxLines of 2 allows a second line only when the text holds a
 * newline. A long single line is clipped at the width rather than wrapped.
 */
@Composable
fun StyledLabel(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTypography.current.subTitle1SemiBold,
    color: Color = EveColors.defaultScheme.current.getGray585858(),
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = 2,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    style = style,
    overflow = overflow,
    softWrap = false,
    maxLines = maxLines,
    textAlign = textAlign,
)
