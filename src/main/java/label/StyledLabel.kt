package label

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import texts.AppText
import ui.theme.LocalEveColors

/** A centred label in the theme's body style (the comment list's "no comments" line). */
@Composable
fun drawStyledLabel(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    textColor: Color = LocalEveColors.current.textPrimary,
) = AppText(text, modifier, textColor, TextAlign.Center, maxLines)
