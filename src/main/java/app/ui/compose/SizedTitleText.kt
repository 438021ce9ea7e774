package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import app.text.Text
import app.text.TextStyle
import app.text.TextStyleOverride
import app.ui.modifier.Modifier
import ui.theme.EveColorScheme
import ui.theme.LocalTypography

/**
 * Always a single line with soft wrapping off, so a long title is cut as overflow sets instead of
 * taking more height.
 */
@Composable
fun SizedTitleText(
    title: String,
    modifier: Modifier = Modifier,
    overflow: Int = 1,
    textAlign: Int = 3,
    color: Long = EveColors.defaultScheme.current.textPrimary,
    style: TextStyle = LocalTypography.current.subTitle1SemiBold,
) = Text(
    text = title,
    color = color,
    style = style,
    textAlign = TextStyleOverride(textAlign),
    overflow = overflow,
    softWrap = false,
    maxLines = 1,
    modifier = modifier,
)
