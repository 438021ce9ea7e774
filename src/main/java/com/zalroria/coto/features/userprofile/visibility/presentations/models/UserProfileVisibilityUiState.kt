/*
 * Immutable state for a profile-visibility screen: the privacy options to pick from, loading and
 * save-button flags, a pending screen event, and the id that State requires.
 */
package com.zalroria.coto.features.userprofile.visibility.presentations.models

import app.general.extensions.ScreenEvent2
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.presentation.general.models.State

data class UserProfileVisibilityUiState(
    override val id: String = "",
    val privacyOptionList: List<SingleSelectionItem> = emptyList(),
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val isSaveButtonEnabled: Boolean = false,

    ) : State {
    companion object {
        val EMPTY = UserProfileVisibilityUiState()
    }

}
