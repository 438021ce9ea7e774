package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import app.text.TextStyle
import app.text.Text
import app.text.TextStyleOverride
import app.ui.modifier.Modifier
import ui.theme.EveColorScheme
import ui.theme.LocalTypography

/**
 * Soft wrapping is always off, so text breaks only at explicit newlines; maxLines caps those lines
 * and overflow sets how excess is cut.
 */
@Composable
fun StyledLabel(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTypography.current.subTitle1SemiBold,
    color: Long = EveColors.defaultScheme.current.getGray585858(),
    overflow: Int = 1,
    textAlign: Int = 5,
    maxLines: Int = 2,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    style = style,
    overflow = overflow,
    softWrap = false,
    maxLines = maxLines,
    textAlign = TextStyleOverride(textAlign),
)
