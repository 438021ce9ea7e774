/*
 * Suspending action that fetches connection data for one user through the view model and routes
 * the result by list position. On success the position goes to executeOnMain; on failure the item
 * is marked read, then the error is handled.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class ConnectUserDeclineAction(
  private val viewModel: InAppNotificationListViewModel,
  private val userId: String,
  private val position: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Unlike the join-request actions, this call stays on the caller's dispatcher with no
    // withContext switch.
    when (val response = viewModel.communityDeepLinks.fetch(userId)) {
      is Result2.Success<UserConnectionResponse> -> {
        viewModel.executeOnMain(position)
      }
      is Result2.Failure -> {
        viewModel.markNotificationRead(position)
        viewModel.handleError(response.error)
      }
    }
  }
}
