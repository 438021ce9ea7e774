/*
 * Handles a decline tap on a join request row, in the same order as the accept path. It logs the
 * tap, sends a cta_notification decline event and sets loading. It then launches
 * JoinCommunityDeclineAction on the main dispatcher with the community, user and alias ids and the
 * row position.
 */
package app.inappnotification.handlers

import androidx.lifecycle.viewModelScope
import app.inappnotification.actions.JoinCommunityDeclineAction
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class JoinCommunityDeclineHandler(
    private val viewModel: InAppNotificationListViewModel,
) : (Int, String, String, String) -> Unit {
    override fun invoke(position: Int, communityId: String, userId: String, aliasId: String) {
        Timber.i("onJoinCommunityDeclineClicked")
        val eventParams = mapOf(
            "action" to "decline",
            "cta_type" to "join_request"
        )
        viewModel.triggerEvent("cta_notification", eventParams)
        // The copy changes only isLoading and keeps the rest of the UI state, and it is applied
        // before the action coroutine is scheduled.
        viewModel.uiState.update { it.copy(isLoading = true) }
        val scope = viewModel.viewModelScope
        scope.launch(
            viewModel.dispatcherProvider.main,
            block = JoinCommunityDeclineAction(
                viewModel,
                communityId,
                userId,
                aliasId,
                position
            )
        )
    }
}
