package app.ui.compose

import androidx.compose.runtime.Composable
import app.text.Text
import app.text.TextStyleOverride
import app.ui.modifier.Modifier
import app.ui.layout.padding
import app.ui.layout.wrapContentSize
import keyverify.background
import ui.theme.AppColors
import ui.theme.AppDefaults
import ui.theme.ShapeDefaults

/**
 * Background comes before padding in the chain, so the 6 and 2 padding sits inside the colored
 * small shape; the caller's modifier stays outermost.
 */
@Composable
fun AccentText(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = AppColors.defaultScheme.current.accentText,
    backgroundColor: Long = AppColors.defaultScheme.current.accentBackground,
    textAlign: Int = 6,
) = Text(
    text = text,
    color = color,
    style = AppDefaults.LocalTypography.current.caption,
    textAlign = TextStyleOverride(textAlign),
    modifier = modifier.background(
        backgroundColor,
        ShapeDefaults.LocalShapes.current.small
    ).wrapContentSize().padding(6f, 2f)
)
