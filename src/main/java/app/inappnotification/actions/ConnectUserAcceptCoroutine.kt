/*
 * Fetches from the community repository for one user and branches on the result. Success continues
 * the notification flow through executeOnMain, and failure marks the notification read before
 * reporting the error.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import app.core.result.Result2

/**
 * Typed as a suspend function of CoroutineScope, so an instance can be passed straight to launch
 * as its block.
 */
class ConnectUserAcceptCoroutine(
    private val viewModel: InAppNotificationListViewModel,
    private val userId: String,
    private val notificationId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = viewModel.communityRepository.fetch(userId = userId)) {
            is Result2.Success -> {
                val userJoinResponse = result.value
                viewModel.executeOnMain(notificationId)
            }
            is Result2.Failure -> {
                val error = result.error
                viewModel.markNotificationRead(notificationId)
                viewModel.handleError(error)
            }
        }
    }
}
