/*
 * Handles a tap on a joining option. It stores the option's id and kind, then calls the callback
 * with the availability entry flagged isSelected (or null) and the tapped item.
 */
package app.createcommunity.ui

import com.zalroria.coto.features.createcommunity.communitytype.presentations.models.CommunityTypeUIState
import app.singleselection.SingleSelectionItem

class JoiningSelectionHandler(
	private val state: CommunityTypeUIState,
	private val function: (
		availableItem: SingleSelectionItem?,
		joiningItem: SingleSelectionItem?
	) -> Unit
) : (SingleSelectionItem) -> Unit {
	override fun invoke(item: SingleSelectionItem) {
		state.joiningSelectedItem = item.id
		state.joiningSelectedName = item.kind
		function.invoke(
			state.availabilityTypeList.firstOrNull { it.isSelected },
			item
		)
	}
}
