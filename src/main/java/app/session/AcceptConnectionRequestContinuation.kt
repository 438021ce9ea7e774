/*
 * Forwards acceptance of a user's connection request to the data source's api and returns the raw
 * response.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import retrofit2.Response

suspend fun UserPersonalizationDataSourceImpl.acceptConnectionRequest(userId: String): Response<UserConnectionResponseDto> =
    this.api.acceptConnectionRequest(userId)
