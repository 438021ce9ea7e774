package texts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import androidx.compose.foundation.background

/** A community's tag as a small chip: the tag in white on its colour (the accent when it has none); a tap calls onClick. */
@Composable
fun TagChip(tag: String, color: Color?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Text(
        text = tag,
        modifier = modifier
            .clip(LocalShapes.current.medium)
            .background(color ?: LocalEveColors.current.accent)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = Color.White,
        style = LocalTypography.current.caption,
    )
}
