/*
 * Draws one option as a clickable card with its title and an optional description underneath.
 * TypeList chooses the border and decides whether a click is passed on.
 */
package app.singleselection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/** One option of a single-choice list: its title and description on a card, bordered when brush is given. */
@Composable
fun TypeItem(
    item: SingleSelectionItem,
    brush: BorderStroke?,
    onClick: (SingleSelectionItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole card is the click target. The click hands back the same item the card was composed
    // with, so the caller can compare ids.
    Card(
        modifier = modifier.fillMaxWidth().clickable { onClick(item) },
        shape = LocalShapes.current.medium,
        border = brush,
        elevation = 1.dp,
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(item.title, style = LocalTypography.current.body1Reg, color = LocalEveColors.current.textPrimary)
            // An empty description adds no second line, so title-only options make shorter cards.
            if (item.description.isNotEmpty()) {
                // The gray colour sets the description apart from the primary-coloured title.
                Text(item.description, style = LocalTypography.current.body1Reg, color = LocalEveColors.current.getGray585858())
            }
        }
    }
}
