/*
 * Shows a clap-icon sheet colored by the selection style for the given theme, and reports the
 * toggled style on click without holding any state itself.
 */
package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalroria.coto.ui.compositions.cards.CardComposables.showSheet
import world.eve.coto.R

@Composable
fun ReactionButton(
    buttonState: SelectionStyle,
    label: String,
    onClick: (SelectionStyle) -> Unit,
    modifier: Modifier = Modifier,
    elevation: Float = 24f,
    theme: Theme = Theme.LIGHT,
) {
    val color = buttonState.content(theme)

    // The float elevation becomes dp here, so the default of 24f means 24dp.
    showSheet(R.drawable.ic_clap, modifier, elevation.dp, color, label) {
        // Being a when expression with no else, it must list every SelectionStyle value.
        val selection = when (buttonState) {
            SelectionStyle.SELECTED -> SelectionStyle.DEFAULT
            SelectionStyle.DEFAULT -> SelectionStyle.SELECTED
        }
        onClick(selection)
    }
}
