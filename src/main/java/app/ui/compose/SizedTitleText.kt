/*
 * Shows a title centered on one line in the scheme's textPrimary color and subTitle1SemiBold style
 * by default. The caller can override each of these.
 */
package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

/**
 * softWrap is always false, so text never breaks at the available width. Only explicit newlines
 * start new lines, and maxLines caps them, so 1 shows just the first line.
 */
@Composable
fun SizedTitleText(
    title: String,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = EveColors.defaultScheme.current.textPrimary,
    style: TextStyle = LocalTypography.current.subTitle1SemiBold,
    maxLines: Int = 1,
) = Text(
    text = title,
    color = color,
    style = style,
    textAlign = textAlign,
    overflow = overflow,
    softWrap = false,
    maxLines = maxLines,
    modifier = modifier,
)
