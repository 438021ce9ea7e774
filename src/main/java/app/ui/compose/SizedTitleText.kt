package app.ui.compose

import androidx.compose.runtime.Composable
import app.text.Text
import app.text.TextStyle
import app.text.TextStyleOverride
import app.ui.modifier.Modifier
import ui.theme.AppColors
import ui.theme.AppDefaults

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
    color: Long = AppColors.defaultScheme.current.textPrimary,
    style: TextStyle = AppDefaults.LocalTypography.current.subTitle1SemiBold,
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
