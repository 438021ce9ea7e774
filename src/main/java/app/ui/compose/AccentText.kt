/*
 * Draws short text as a small badge: caption-style text, in the scheme's accent color by default,
 * over a background in the theme's small shape. The default colors are read from the current color
 * scheme.
 */
package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.unit.dp
import ui.theme.LocalTypography
import ui.theme.LocalShapes

/**
 * The background comes before wrapContentSize and padding in the chain, so the colored shape takes
 * in the 6dp side and 2dp top and bottom padding around the text. A modifier passed in by the
 * caller is applied outside all three.
 */
@Composable
fun AccentText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = EveColors.defaultScheme.current.accent,
    backgroundColor: Color = EveColors.defaultScheme.current.getVioletF2E6FF(),
    textAlign: TextAlign = TextAlign.End,
) = Text(
    text = text,
    color = color,
    style = LocalTypography.current.caption,
    textAlign = textAlign,
    modifier = modifier.background(
        backgroundColor,
        LocalShapes.current.small
    ).wrapContentSize().padding(horizontal = 6.dp, vertical = 2.dp)
)
