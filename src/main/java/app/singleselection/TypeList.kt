/*
 * Lays out one TypeItem card per option in a column and gives selected cards a 2 dp violet border.
 * Clicks reach onSelected only while enabled is true.
 */
package app.singleselection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors

/** A single-choice list of cards (community availability): the selected one is bordered; a click hands the item on. */
@Composable
fun TypeList(
    typesList: List<SingleSelectionItem>,
    onSelected: (SingleSelectionItem) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // One stroke is built per composition and shared by every selected card. Unselected cards get
    // null and are drawn without a border.
    val selectedBorder = BorderStroke(2.dp, LocalEveColors.current.getViolet9838FD())
    Column(modifier = modifier.fillMaxWidth()) {
        // Each item's own isSelected flag sets its border, so the list shows whatever selection
        // the caller's state holds.
        typesList.forEach { item ->
            TypeItem(
                item = item,
                brush = if (item.isSelected) selectedBorder else null,
                onClick = { if (enabled) onSelected(it) },
                modifier = Modifier.padding(bottom = 16.dp),
            )
        }
    }
}
