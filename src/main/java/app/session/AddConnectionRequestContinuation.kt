/*
 * Sends a connect request for the given user through the data source's api and returns the raw
 * response.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import retrofit2.Response

suspend fun UserPersonalizationDataSourceImpl.addConnectionRequest(userId: String): Response<UserConnectionResponseDto> =
    this.api.connectUser(userId)
