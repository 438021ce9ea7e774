/*
 * Immutable UI state for a community screen that implements State, with a default for every field
 * so a partial update can use copy().
 */
package app.community

import data.remote.LoadResult
import com.zalroria.coto.presentation.general.models.State

data class CommunityUIState(
    override val id: String = "",
    val userId: String = "",
    val title: String = "",
    val inviteButtonTitle: String = "",
    val inviteButtonIconUrl: String = "",
    val copyToastMessage: String = "",
    val resetDataSource: Boolean = false,
    val onRetry: () -> Unit = NoOpCallback,
    val isSeeAllPage: Boolean = false,
    val shareLinkToClipboard: Boolean = false,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
) : State {
    companion object {
        /**
         * Built once from the constructor defaults: empty strings, false flags, NoOpCallback for
         * retry and LoadResult.Loading.
         */
        val defaultState = CommunityUIState()
    }
}
