/*
 * Gathers the create-community screen's display state into one State value whose defaults describe
 * an idle screen with no pending event.
 */
package com.zalroria.coto.features.createcommunity.communityinfo.presentations.models

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.features.createcommunity.communitytype.presentations.models.CommunityTypeUIState
import com.zalroria.coto.presentation.general.models.State

data class CreateCommunityUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val createCommunityInfo: CreateCommunityInfo = CreateCommunityInfo(),
    val enableNext: Boolean = false,
    val isCommunityNameAssistError: Boolean = false,
    val communityNameAssistText: Int? = null,
    var communityState: CommunityTypeUIState = CommunityTypeUIState(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
) : State {

    companion object {
        /**
         * Shared instance equal to one built with no arguments.
         */
        val EMPTY = CreateCommunityUiState()
    }
}
