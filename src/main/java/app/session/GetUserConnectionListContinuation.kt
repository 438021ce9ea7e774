/*
 * Gets a user's connections or connection requests as one Response type, choosing the endpoint
 * from the given status.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.UserConnectionListResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import retrofit2.Response

internal suspend fun getUserConnectionList(
    status: ConnectionStatus,
    dataSource: UserPersonalizationDataSourceImpl,
    userId: String,
    name: String,
    token: String
): Response<UserConnectionListResponseDto> {
    // Only CONNECTED goes to getConnections, the one branch that also sends the token.
    return if (status == ConnectionStatus.CONNECTED) {
        dataSource.userPersonalizationApi.getConnections(
            userId,
            name,
            token
        )
    } else {
        // Every other status sends its value to choose which requests come back.
        dataSource.userPersonalizationApi.getConnectionRequests(
            userId,
            status.value,
            name
        )
    }
}
