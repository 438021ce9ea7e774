/*
 * Suspending action that mirrors the accept path for rejection. It calls rejectJoinRequest on the
 * IO dispatcher. On success it records REJECT through acceptJoinCommunityRequest and passes the
 * position to executeOnMain; on failure it marks the item read and forwards the error.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import app.actions.ResponseAction
import app.core.result.Result2
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.withContext

class JoinCommunityDeclineAction(
  private val viewModel: InAppNotificationListViewModel,
  private val userId: String,
  private val communityId: String,
  private val notificationId: String,
  private val position: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {

    when (
      val response =
        viewModel.dispatcherProvider.io.let { dispatcher ->
          withContext(dispatcher) { viewModel.notificationsUseCase.rejectJoinRequest(userId, communityId) }
        }
    ) {
      is Result2.Success -> {
        // The same view-model method serves both accept and reject; the response argument says
        // which one.
        viewModel.acceptJoinCommunityRequest(
          response = ResponseAction.REJECT,
          userId,
          notificationId
        )
        viewModel.executeOnMain(position)
      }
      is Result2.Failure -> {
        viewModel.markNotificationRead(position)
        viewModel.handleError(response.error)
      }
    }
  }
}
