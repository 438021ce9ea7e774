/*
 * Handles declining a connection request: it logs the click, sends an analytics event, turns on
 * loading and starts the decline work as a coroutine bound to the view model.
 */
package app.inappnotification.handlers

import androidx.lifecycle.viewModelScope
import app.inappnotification.actions.ConnectUserDeclineAction
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class ConnectDeclineHandler(
    private val viewModel: InAppNotificationListViewModel,
) : (Int, String, String, String) -> Unit {
    override fun invoke(
        adapterPosition: Int,
        notificationType: String,
        userId: String,
        notificationId: String,
    ) {
        Timber.i("onConnectUserDeclineClicked")
        viewModel.triggerEvent(
            "cta_notification",
            mapOf(
                "action" to "decline",
                "cta_type" to "connection_request",
            ),
        )
        // The loading flag is raised first, so the screen shows progress before the decline
        // coroutine runs; this handler never lowers it.
        viewModel.uiState.update { state -> state.copy(isLoading = true) }

        // Launched in viewModelScope on the main dispatcher, so clearing the view model cancels
        // the decline.
        viewModel.viewModelScope.launch(
            viewModel.dispatcherProvider.main,
            block = ConnectUserDeclineAction(viewModel, userId, adapterPosition),
        )
    }
}
