/*
 * Sends category updates for a community through communityApi.updateCommunityCategories.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams

/**
 * updateParams must be UpdateCommunityCategoriesParams. Any other subtype fails the cast with
 * ClassCastException.
 */
internal suspend fun CommunityNetworkDataSourceImpl.updateCommunityDetails(
    communityId: String,
    updateParams: UpdateCommunityParams
) = communityApi.updateCommunityCategories(
    communityId, updateParams as UpdateCommunityParams.UpdateCommunityCategoriesParams
)
