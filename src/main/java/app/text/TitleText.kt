package app.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** A screen's title text, centred. */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalEveColors.current.textPrimary,
) = Text(text = text, modifier = modifier, color = color, style = LocalTypography.current.h5SemiBold, textAlign = TextAlign.Center)
