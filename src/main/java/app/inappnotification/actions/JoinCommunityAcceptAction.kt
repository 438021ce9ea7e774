package app.inappnotification.actions

import app.actions.ResponseAction
import app.core.result.Result
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.withContext

class JoinCommunityAcceptAction(
  private val viewModel: InAppNotificationListViewModel,
  private val userId: String,
  private val communityId: String,
  private val notificationId: String,
  private val position: Int
) {
  suspend fun invoke() {
    // Only the accept call runs on the use case's IO dispatcher; the branches below resume on the
    // caller's context.
    val result =
      viewModel.notificationsUseCase.dispatchers.io.let { dispatcher ->
        withContext(dispatcher) { viewModel.notificationsUseCase.acceptRequest(userId, communityId) }
      }

    when (result) {
      is Result.Success -> {
        viewModel.acceptJoinCommunityRequest(
          responseAction = ResponseAction.ACCEPT,
          userId,
          notificationId
        )
        viewModel.executeOnMain(position)
      }
      is Result.Failure -> {
        // Failure still marks the row read, then reports the error.
        viewModel.markNotificationRead(position)
        viewModel.handleError(result.error)
      }
    }
  }
}
