/*
 * Renders a toggle panel label in the semibold subtitle style and changes its colour with the
 * selection state.
 */
package app.ui.compose

import ui.theme.LocalEveColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.EveColors
import ui.theme.LocalTypography

@Composable
fun TogglePanelText(text: String, selected: Boolean, modifier: Modifier = Modifier) {
    // Selected labels use the theme's red getter and unselected ones its gray getter, both read
    // from the current composition's colour set.
    val color = if (selected) LocalEveColors.current.getRedF64670() else LocalEveColors.current.getGray828282()
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = LocalTypography.current.subTitle1SemiBold)
}
