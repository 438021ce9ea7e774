/*
 * Checks a community name with the server: the stored value goes to validateCommunityName, and the
 * Retrofit response with ValidateCommunityDto is returned unchanged.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.data.network.models.ValidateCommunityDto
import retrofit2.Response

// CommunityNetworkDataSourceImpl.validateCommunity suspend body.
class ValidateCommunityContinuation(
    private val dataSource: CommunityNetworkDataSourceImpl,
    private val communityId: String,
) {
    suspend fun invoke(): Response<ValidateCommunityDto> =
        dataSource.communityApi.validateCommunityName(communityId)
}
