/*
 * Updates a community's title and description. The body is cast to the title-and-description
 * variant, so any other params subtype throws ClassCastException before the request is sent.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams

suspend fun UpdateCommunityDetailsContinuation2(
    dataSource: CommunityNetworkDataSourceImpl,
    communityId: String,
    body: UpdateCommunityParams
) = dataSource.communityApi.updateCommunityTitleAndDescription(
    communityId,
    body as UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams
)
