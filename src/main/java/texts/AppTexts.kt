package texts

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** A screen or card title in the theme's title style. */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalEveColors.current.textPrimary,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign? = null,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    style = LocalTypography.current.h4SemiBold,
    maxLines = maxLines,
    minLines = minLines,
    overflow = TextOverflow.Ellipsis,
    textAlign = textAlign,
)

/** Body text in the theme's body style. */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalEveColors.current.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTypography.current.body1Reg,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    style = style,
    maxLines = maxLines,
    overflow = TextOverflow.Ellipsis,
    textAlign = textAlign,
)
