/*
 * Handles a decline tap on a community owner join request. It logs the tap, sends a
 * cta_notification event tagged decline and join_request, and then launches the decline
 * continuation on the main dispatcher with the notification id.
 */
package app.inappnotification.handlers

import androidx.lifecycle.viewModelScope
import app.inappnotification.actions.DeclineCommunityOwnerRequestContinuation
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class CommunityOwnerRequestDeclineHandler(
    private val viewModel: InAppNotificationListViewModel,
) : (Int, String, String, String) -> Unit {
    override fun invoke(notificationId: Int, communityId: String, userId: String, aliasId: String) {
        Timber.i("declineCommunityOwnerRequestToJoin")
        val eventParams = mapOf(
            "action" to "decline",
            "cta_type" to "join_request"
        )
        viewModel.triggerEvent("cta_notification", eventParams)
        val scope = viewModel.viewModelScope
        // Because the coroutine runs in viewModelScope, it is cancelled if the view model is
        // cleared before it finishes.
        scope.launch(
            viewModel.dispatcherProvider.main,
            block = DeclineCommunityOwnerRequestContinuation(viewModel, notificationId)
        )
    }
}
