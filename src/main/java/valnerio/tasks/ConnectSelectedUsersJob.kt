/*
 * Builds a connect request for the current user and sends it through the platform users
 * repository. The request is either the shared BULK request or one listing the selected user ids.
 * The resulting Result2 goes to the same success and failure callbacks used by connectBulkUsers.
 */
package valnerio.tasks

import app.core.result.Result2
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import com.zalroria.coto.apis.contacts.main.data.network.models.ConnectMultipleUsersRequest
import timber.log.Timber

internal suspend fun RecommendationConnectionViewModelImpl.connectSelectedUsers(isBulkUsers: Boolean) {
    val currentUserId = state.value.id
    Timber.i("getConnectRequestBody: isBulk: $isBulkUsers")
    // When isBulkUsers is true, selectedUserIds from state is ignored entirely.
    val connectRequestBody: ConnectMultipleUsersRequest = if (isBulkUsers) {
        ConnectMultipleUsersRequest.BULK
    } else {
        ConnectMultipleUsersRequest(state.value.selectedUserIds)
    }
    Timber.i("Disabling invite for a contact requested")
    val updateConnectionsRes = platformUsersRepository.repository.connectUsers(
        user = currentUserId,
        multipleUserRequest = connectRequestBody
    )
    when (updateConnectionsRes) {
        is Result2.Success -> {
            onConnectUserSuccess(updateConnectionsRes.value)
        }

        is Result2.Failure -> {
            onConnectUserFailed(updateConnectionsRes.error)
        }
    }
}
