/*
 * Pending-tab state with loading and refresh-required flags, both false by default.
 */
package app.connections

import com.zalroria.coto.presentation.general.models.State

data class TabPendingUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val isRefreshRequired: Boolean = false,
) : State
