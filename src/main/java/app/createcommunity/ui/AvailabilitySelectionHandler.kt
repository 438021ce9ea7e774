/*
 * Handles a tap on an availability option. It stores the option's id and kind in the shared UI
 * state. When the kind equals the private availability value, it also sets the joining selection
 * to the first joining option whose kind is "Closed", or to empty strings if there is none. It
 * then reports both choices to the callback.
 */
package app.createcommunity.ui

import com.zalroria.coto.domain.models.community.AvailabilityKind
import com.zalroria.coto.features.createcommunity.communitytype.presentations.models.CommunityTypeUIState
import app.singleselection.SingleSelectionItem

class AvailabilitySelectionHandler(
	private val state: CommunityTypeUIState,
	private val function: (
		availableItem: SingleSelectionItem?,
		joiningItem: SingleSelectionItem?
	) -> Unit
) : (SingleSelectionItem) -> Unit {
	override fun invoke(item: SingleSelectionItem) {
		state.availabilitySelectedItem = item.id
		state.availabilitySelectedName = item.kind

		// Auto-select "Closed" joining option when availability is set to "Private"
		if (item.kind == AvailabilityKind.PRIVATE.value) {
			val closedJoining = state.joiningTypeList.firstOrNull { it.kind == "Closed" }
			state.joiningSelectedItem = closedJoining?.id ?: ""
			state.joiningSelectedName = closedJoining?.kind ?: ""
		}

		// The joining item comes from the list's isSelected flags, not from the joining fields
		// written just above.
		function.invoke(
			item,
			state.joiningTypeList.firstOrNull { it.isSelected }
		)
	}
}
