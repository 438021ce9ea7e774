package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import app.text.Text
import app.text.TextStyleOverride
import app.ui.modifier.Modifier
import app.ui.layout.padding
import app.ui.layout.wrapContentSize
import keyverify.background
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import ui.theme.LocalShapes

/**
 * Background comes before padding in the chain, so the 6 and 2 padding sits inside the colored
 * small shape; the caller's modifier stays outermost.
 */
@Composable
fun AccentText(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = EveColors.defaultScheme.current.accent,
    backgroundColor: Long = EveColors.defaultScheme.current.getVioletF2E6FF(),
    textAlign: Int = 6,
) = Text(
    text = text,
    color = color,
    style = LocalTypography.current.caption,
    textAlign = TextStyleOverride(textAlign),
    modifier = modifier.background(
        backgroundColor,
        LocalShapes.current.small
    ).wrapContentSize().padding(6f, 2f)
)
