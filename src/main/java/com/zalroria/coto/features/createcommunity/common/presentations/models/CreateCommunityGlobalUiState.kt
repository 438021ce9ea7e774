/*
 * Holds values shared across the create-community screens. EMPTY is an all-default instance: blank
 * strings, false and no selected users.
 */
package com.zalroria.coto.features.createcommunity.common.presentations.models

import com.zalroria.coto.presentation.general.models.State

data class CreateCommunityGlobalUiState(
    override val id: String = "",
    val previousScreen: String = "",
    val isFromDeepLink: Boolean = false,
    val selectedUserIds: List<String> = emptyList()
) : State {
    companion object {
        val EMPTY = CreateCommunityGlobalUiState()
    }
}
