/*
 * Shows centered text in the fixed h5SemiBold style, with textPrimary as the default color.
 */
package app.ui.compose

import ui.theme.EveColors
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

/**
 * softWrap and maxLines keep Text's defaults, so long text wraps onto as many lines as it needs.
 */
@Composable
fun TextLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = EveColors.defaultScheme.current.textPrimary,
    align: TextAlign = TextAlign.Center,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    style = LocalTypography.current.h5SemiBold,
    textAlign = align,
)
