/*
 * Holds the history screen's selectable options, loading flag, pending event and save enablement
 * as one immutable State value.
 */
package com.zalroria.coto.features.userprofile.history.presentations.models

import app.general.extensions.ScreenEvent2
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.presentation.general.models.State

data class UserProfileHistoryUiState(
    override val id: String = "",
    val historyOptionList: List<SingleSelectionItem> = emptyList(),
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val isSaveButtonEnabled: Boolean = false
) : State {
    companion object {
        /**
         * Shared all-defaults instance, equal to calling the constructor with no arguments.
         */
        val EMPTY = UserProfileHistoryUiState()
    }
}
