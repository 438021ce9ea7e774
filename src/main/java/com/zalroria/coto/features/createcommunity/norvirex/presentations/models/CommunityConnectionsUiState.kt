/*
 * Immutable state of the connection-picking screen; each change is a copy, and the helpers derive
 * counts and flags from selectedUserIds and query.
 */
package com.zalroria.coto.features.createcommunity.norvirex.presentations.models

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.presentation.general.models.State

data class CommunityConnectionsUiState(
    override val id: String = "",
    val userId: String = "",
    val isLoading: Boolean = false,
    val resetDataSource: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val selectedUserIds: List<String> = emptyList(),
    val isDataEmpty: Boolean = false,
    val query: String = "",
) : State {

    fun getSelectedUsersCount(): Int {
        // Counts list entries, so an id added twice is counted twice.
        return selectedUserIds.size
    }

    fun isAnyUserSelected(): Boolean {
        return selectedUserIds.isNotEmpty()
    }

    fun isSearchMode(): Boolean {
        // Any character, a single space included, counts as search mode.
        return query.isNotEmpty()
    }

    companion object {
        val EMPTY = CommunityConnectionsUiState()
    }

}
