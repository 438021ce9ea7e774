/*
 * Suspending action that accepts one community join request on the IO dispatcher. On success it
 * records the ACCEPT response for the notification and passes the position to executeOnMain. On
 * failure it marks the item read and forwards the error.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import app.actions.ResponseAction
import app.core.result.Result2
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.withContext

class JoinCommunityAcceptAction(
  private val viewModel: InAppNotificationListViewModel,
  private val userId: String,
  private val communityId: String,
  private val notificationId: String,
  private val position: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Only the use-case call runs under withContext on IO; both result branches resume in the
    // caller's context.
    val result =
      viewModel.dispatcherProvider.io.let { dispatcher ->
        withContext(dispatcher) { viewModel.notificationsUseCase.acceptJoinRequest(userId, communityId) }
      }

    when (result) {
      is Result2.Success -> {
        viewModel.acceptJoinCommunityRequest(
          response = ResponseAction.ACCEPT,
          userId,
          notificationId
        )
        viewModel.executeOnMain(position)
      }
      is Result2.Failure -> {
        viewModel.markNotificationRead(position)
        viewModel.handleError(result.error)
      }
    }
  }
}
