/*
 * Immutable screen state for inviting members to a community, whose defaults describe an idle
 * screen with no selection and no search. The computed properties are derived from the selected
 * IDs and query, so every copy stays consistent.
 */
package com.zalroria.coto.features.communityprofile.addmembers.presentation.models

import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem
import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2
import data.remote.LoadResult

data class InviteMembersToCommunityUiState(
    override val id: String = "",
    val userId: String = "",
    val isLoading: Boolean = false,
    val resetDataSource: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val selectedUserIds: List<String> = emptyList(),
    val isDataEmpty: Boolean = false,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val referralConfigItem: ReferralConfigItem? = null,
    val query: String = ""
) : State {
    val selectedUsersCount: Int
        get() = selectedUserIds.size

    val isAnyUserSelected: Boolean
        get() = selectedUserIds.isNotEmpty()

    /**
     * Any non-empty query turns search mode on, including one made only of spaces.
     */
    val isSearchMode: Boolean
        get() = query.isNotEmpty()
    companion object {
        // Shared instance built entirely from the default values.
        val EMPTY = InviteMembersToCommunityUiState()
    }
}
