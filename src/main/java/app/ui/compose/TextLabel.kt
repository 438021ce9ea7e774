package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import app.text.Text
import app.text.TextStyleOverride
import app.ui.modifier.Modifier
import ui.theme.EveColorScheme
import ui.theme.LocalTypography

/**
 * Typography is fixed to h5SemiBold, so callers can change only the text, color, modifier and
 * alignment.
 */
@Composable
fun TextLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = EveColors.defaultScheme.current.textPrimary,
    align: Int = 3,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    style = LocalTypography.current.h5SemiBold,
    textAlign = TextStyleOverride(align),
)
