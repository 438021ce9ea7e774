package texts

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalTypography

/** A field's error or hint line, in the colour given. */
@Composable
fun ErrorText(text: String, color: Color, modifier: Modifier = Modifier) =
    Text(text = text, modifier = modifier, color = color, style = LocalTypography.current.body2Reg)
