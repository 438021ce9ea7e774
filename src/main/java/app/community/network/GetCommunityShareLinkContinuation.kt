/*
 * Fetches a community's share link by calling CommunityApi.getShareLink with the stored id,
 * returning the raw Retrofit response.
 */
package app.community.network

import retrofit2.Response

import com.zalroria.coto.data.models.ShareLinkDto

// CommunityNetworkDataSourceImpl.getCommunityShareLink suspend body.
class GetCommunityShareLinkContinuation(
    private val dataSource: CommunityNetworkDataSourceImpl,
    private val communityId: String,
) {
    suspend fun invoke(): Response<ShareLinkDto> =
        dataSource.communityApi.getShareLink(communityId)
}
