package label

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** A centred label in the theme's body style (the comment list's "no comments" line). */
@Composable
fun drawStyledLabel(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    textColor: Color = LocalEveColors.current.textPrimary,
) = Text(
    text = text,
    modifier = modifier,
    color = textColor,
    style = LocalTypography.current.body1Reg,
    maxLines = maxLines,
    overflow = TextOverflow.Ellipsis,
    textAlign = TextAlign.Center,
)
