/*
 * Builds a handler that stores the tapped item's id as the joining selection, then passes the
 * selected availability item (or null) and the tapped item.
 */
package app.selection

import app.singleselection.SingleSelectionItem
import community.settings.CommunityProfileSettingsUiState

fun AddressSelectionLambda( state: CommunityProfileSettingsUiState, onSelected: (type: SingleSelectionItem?, item: SingleSelectionItem)-> Unit): (joiningId: SingleSelectionItem) -> Unit = {
    state.joiningSelectedItem = it.id
    val dropDownItem = state.availabilityTypeList.firstOrNull { it.isSelected }
    onSelected(dropDownItem, it)

}
