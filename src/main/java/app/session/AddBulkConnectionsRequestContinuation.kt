/*
 * Sends a bulk connect for a community and post through the data source's api and returns the raw
 * response.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import retrofit2.Response

suspend fun UserPersonalizationDataSourceImpl.addBulkConnectionsRequest(
    communityId: String, postId: String
): Response<UserConnectionResponseDto> = this.api.connectBulk(communityId, postId)
