/*
 * Builds a handler that stores the tapped item's id as the availability selection, then passes
 * that item first and the selected joining item (or null) second.
 */
package app.selection

import app.singleselection.SingleSelectionItem
import community.settings.CommunityProfileSettingsUiState

fun NameSelectionLambda(state: CommunityProfileSettingsUiState, onSelected: (item: SingleSelectionItem, type: SingleSelectionItem?)-> Unit ): (SingleSelectionItem) -> Unit = {
    state.availabilitySelectedItem = it.id
    val dropDownItem = state.joiningTypeList.firstOrNull { it.isSelected }
    onSelected(it, dropDownItem)
}
