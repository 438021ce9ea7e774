package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/** A line of text that acts as a link: it runs [onClick] when tapped, while [enabled]. */
@Composable
fun LinkText(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalEveColors.current.accent,
    enabled: Boolean = true,
) = Text(
    text = text,
    modifier = modifier.clickable(enabled = enabled, onClick = onClick),
    color = color,
    style = LocalTypography.current.body2Bold,
)
