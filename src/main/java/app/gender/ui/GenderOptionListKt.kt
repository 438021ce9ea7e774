/*
 * Renders single-selection items as a padded vertical column. Each item sits in a full-width Box
 * with bottom spacing and is drawn by TypeItem. Selected items get a 2dp violet border and
 * unselected ones get none. A click reports only the item's id to onItemClick.
 */
package app.gender.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.singleselection.SingleSelectionItem
import app.singleselection.TypeItem
import ui.theme.EveColors

@Composable
fun GenderOptionList(
    optionList: List<SingleSelectionItem>,
    onItemClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {

    // The outer padding has no bottom inset. The gap below each item comes from the Box's 16dp
    // bottom padding, so the last item also ends with 16dp.
    Column(modifier = modifier.fillMaxWidth().padding(start = 24.dp, top = 24.dp, end = 24.dp)) {
        // Every item is composed at once, in list order. An empty list gives an empty, padded
        // column.
        optionList.forEach { item ->

            // Selected items get a highlighted border
            val slotB = if (item.isSelected) BorderStroke(2.dp, EveColors.defaultScheme.current.getViolet9838FD()) else null
            // A fresh Modifier keeps the caller's modifier on the outer Column only.
            Box(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .fillMaxWidth()
            ) {
                // TypeItem hands back the clicked item, and only its id string reaches the caller.
                TypeItem(
                    item = item,
                    brush = slotB,
                    onClick = { clickedItem ->
                        onItemClick(clickedItem.id)
                    }
                )
            }
        }
    }
}
