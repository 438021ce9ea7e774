/*
 * Immutable state for the connections screen, combining the walkthrough tooltip, the share-link
 * request status, and the invite button and copy-toast texts.
 */
package app.connections

import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

data class ConnectionsUiState(
    override val id: String = "",
    val screenTooltip: ScreenTooltip = ScreenTooltip.DEFAULT,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val inviteButtonTitle: String = "",
    val inviteButtonIconUrl: String = "",
    val copyToastMessage: String = "",
) : State {
    companion object {
        @JvmField
        val DEFAULT: ConnectionsUiState = ConnectionsUiState()
    }
}
