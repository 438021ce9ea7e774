/*
 * Describes one snapshot of the community type screen as a single value; every field has a
 * default, so an empty instance can stand in before any lists or selections are loaded.
 */
package com.zalroria.coto.features.createcommunity.communitytype.presentations.models

import androidx.compose.runtime.Stable
import app.general.extensions.ScreenEvent2
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.presentation.general.models.State

/**
 * Compose may skip recomposing when it receives an instance equal to the previous one, and data
 * class equality compares every property declared here.
 */
@Stable
data class CommunityTypeUIState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val enableNext: Boolean = false,
    val isAvailabilityPrivate: Boolean = false,
    val availabilityTypeList: List<SingleSelectionItem> = emptyList(),
    val joiningTypeList: List<SingleSelectionItem> = emptyList(),
    var availabilitySelectedItem: String = "",
    var joiningSelectedItem: String = "",
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    var availabilitySelectedName : String = "",
    var joiningSelectedName : String = "",
) : State
