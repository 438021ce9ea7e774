/*
 * Holds the state of the community profile settings screen: loading and save flags, the
 * availability and joining option lists with their selected items, the community's details and a
 * one-shot screen event.
 */
package community.settings

import app.general.extensions.ScreenEvent2
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.CommunityProfileSettingBundle

/**
 * Every field has a default, so a state with no arguments is empty and not loading. The two
 * selected items are var and can change without copy.
 */
data class CommunityProfileSettingsUiState(
    override val id: String = String(),
    val isLoading: Boolean = false,
    val enableSave: Boolean = false,
    val isAvailabilityPrivate: Boolean = false,
    val availabilityTypeList: List<SingleSelectionItem> = listOf(),
    val joiningTypeList:List<SingleSelectionItem> = listOf(),
    var availabilitySelectedItem: String = "",
    var joiningSelectedItem: String = "",
    val communityDetails: CommunityProfileSettingBundle = CommunityProfileSettingBundle(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
) : State
