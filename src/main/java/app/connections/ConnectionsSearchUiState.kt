/*
 * Immutable search-screen state; with all defaults it starts with the share-link request loading,
 * the close button shown, and no refresh.
 */
package app.connections

import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

data class ConnectionsSearchUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shouldShowCloseButton: Boolean = true,
    val refresh: Boolean = false,
) : State
