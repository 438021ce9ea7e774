package app.inappnotification.actions

import app.actions.ResponseAction
import app.core.result.Result
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.withContext

class JoinCommunityDeclineAction(
  private val viewModel: InAppNotificationListViewModel,
  private val userId: String,
  private val communityId: String,
  private val notificationId: String,
  private val position: Int
) {
  suspend fun invoke() {

    // Only the reject call moves to the IO dispatcher; the view-model updates run back on the
    // caller's context.
    when (
      val response =
        viewModel.notificationsUseCase.dispatchers.io.let { dispatcher ->
          withContext(dispatcher) { viewModel.notificationsUseCase.rejectRequest(userId, communityId) }
        }
    ) {
      is Result.Success -> {
        // The same view-model method as accept is used here, told apart by ResponseAction.REJECT.
        viewModel.acceptJoinCommunityRequest(
          responseAction = ResponseAction.REJECT,
          userId,
          notificationId
        )
        viewModel.executeOnMain(position)
      }
      is Result.Failure -> {
        viewModel.markNotificationRead(position)
        viewModel.handleError(response.error)
      }
    }
  }
}
