/*
 * Updates a community's details through the remote data source, choosing the request and its error
 * mapper by the kind of UpdateCommunityParams, then maps the returned DTO to a Community.
 */
package app.community.coroutines

import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.domain.models.community.Community

import app.community.network.UpdateCommunityCategoriesErrorMapper
import app.community.network.UpdateCommunityTitleAndDescriptionErrorMapper
import app.core.result.Result2
import app.network.safeApiCall

internal suspend fun CommunityNetworkRepositoryImpl.updateCommunityDetails(communityId: String, param: UpdateCommunityParams): Result2<Community?> {
    // This when is used as a value and has no else branch, so any new UpdateCommunityParams
    // subtype must get its own data source call and error mapper here.
    val communityDtoResult = when (param) {
        is UpdateCommunityParams.UpdateCommunityCategoriesParams -> safeApiCall({ remoteDataSource.updateCommunityDetails(communityId, param) }, UpdateCommunityCategoriesErrorMapper, null)
        is UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams -> safeApiCall({ remoteDataSource.updateCommunityDetailsTitleAndDescription(communityId, param) }, UpdateCommunityTitleAndDescriptionErrorMapper, null)
    }
    // Both update kinds share this mapping, so categories and title or description changes return
    // the same Community shape.
    return when (communityDtoResult) {
        is Result2.Success -> {
            Result2.Success(communityDtoMapper.toCommunity(communityDtoResult.value))
        }
        is Result2.Failure -> {
            Result2.failure(communityDtoResult.error)
        }
    }
}
