/*
 * Handles an accept tap on a community owner join request. It logs the tap and records a
 * cta_notification analytics event tagged accept and join_request. It then launches the accept
 * continuation in the view model's scope on the main dispatcher, with the community id and
 * notification id.
 */
package app.inappnotification.handlers

import androidx.lifecycle.viewModelScope
import app.inappnotification.actions.AcceptCommunityOwnerRequestContinuation
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class CommunityOwnerRequestAcceptHandler(
    private val viewModel: InAppNotificationListViewModel,
) : (Int, String, String, String) -> Unit {
    override fun invoke(notificationId: Int, communityId: String, userId: String, aliasId: String) {
        Timber.i("acceptCommunityOwnerRequestToJoin")
        val eventParams = mapOf(
            "action" to "accept",
            "cta_type" to "join_request"
        )
        // The event is sent synchronously before the coroutine starts, so it is recorded whatever
        // the continuation later does.
        viewModel.triggerEvent("cta_notification", eventParams)
        val scope = viewModel.viewModelScope
        scope.launch(
            viewModel.dispatcherProvider.main,
            block = AcceptCommunityOwnerRequestContinuation(
                viewModel,
                communityId,
                notificationId
            )
        )
    }
}
