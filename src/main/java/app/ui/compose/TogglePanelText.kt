package app.ui.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.EveColors
import ui.theme.EveDefaults

@Composable
fun TogglePanelText(text: String, selected: Boolean, modifier: Modifier = Modifier) {
    // Selection changes only the color: slot C when selected, slot V otherwise.
    val color = if (selected) EveColors.current.getSlotC() else EveColors.current.getSlotV()
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = EveDefaults.LocalTypography.current.subTitle1SemiBold)
}
