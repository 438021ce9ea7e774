package app.inappnotification.actions

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import app.core.result.Result

class ConnectUserAcceptCoroutine(
    private val viewModel: InAppNotificationListViewModel,
    private val userId: String,
    private val notificationId: Int
) {
    suspend operator fun invoke() {
        // Success continues through executeOnMain. On failure the notification is still marked
        // read before the error is reported.
        when (val result = viewModel.communityRepository.fetch(user_id = userId)) {
            is Result.Success -> {
                val userJoinResponse = result.data
                viewModel.executeOnMain(notificationId)
            }
            is Result.Failure -> {
                val error = result.error
                viewModel.markNotificationRead(notificationId)
                viewModel.handleError(error)
            }
        }
    }
}
