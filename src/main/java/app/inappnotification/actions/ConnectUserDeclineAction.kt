package app.inappnotification.actions

import app.core.result.Result
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class ConnectUserDeclineAction(
  private val viewModel: InAppNotificationListViewModel,
  private val userId: String,
  private val position: Int
) {
  suspend fun invoke() {
    // On success the row at position is handed to executeOnMain; on failure it is still marked
    // read before the error is reported.
    when (val response = viewModel.communityDeepLinks.fetch(userId)) {
      is Result.Success<UserConnectionResponse> -> {
        viewModel.executeOnMain(position)
      }
      is Result.Failure -> {
        viewModel.markNotificationRead(position)
        viewModel.handleError(response.error)
      }
    }
  }
}
