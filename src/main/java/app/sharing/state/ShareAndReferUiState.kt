/*
 * Holds the share-and-refer screen's state: the clipboard flag, the share-link request's load
 * result (Loading at first), the toast text and the loyalty terms.
 */
package app.sharing.state

import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

data class ShareAndReferUiState(
    override val id: String = "",
    val shareLinkToClipboard: Boolean = false,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val copyToastMessage: String = "",
    val termsAndConditionForLoyaltyProgram: String = ""
) : State
