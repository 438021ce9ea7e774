/*
 * Requested-tab state with the same two flags as TabPendingUiState, both false by default.
 */
package app.connections

import com.zalroria.coto.presentation.general.models.State

data class TabRequestedUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val isRefreshRequired: Boolean = false,
    ) : State
