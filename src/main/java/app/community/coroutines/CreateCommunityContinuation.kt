/*
 * Creates a community from the given fields and returns the outcome as an ApiResult rather than
 * the Result2 that safeApiCall produces. The Result2 is converted case by case: success carries
 * the mapped Community, and failure carries the original error through ApiResult's factory.
 */
package app.community.coroutines

import app.community.network.CommunityNetworkDataSourceImpl
import app.community.coroutines.CommunityNetworkDataSource
import app.community.network.CreateCommunityErrorMapper
import app.community.network.createCommunity
import app.core.result.ApiResult
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.domain.models.community.Community
import community.mapping.CommunityMapper

suspend fun CommunityNetworkDataSource.createCommunity(
    communityMapper: CommunityMapper,
    name: String,
    description: String,
    category: String,
    location: String,
    communityVisibility: List<String>,
    imageUrl: String
): ApiResult<Community?> {
    // All six fields, including the visibility list, go to the data source's createCommunity in
    // the same order, so the receiver must be a CommunityNetworkDataSourceImpl for the cast to
    // hold.
    val result: Result2<CommunityDto> = safeApiCall(
        {
            (this as CommunityNetworkDataSourceImpl).createCommunity(
                name,
                description,
                category,
                location,
                communityVisibility,
                imageUrl
            )
        },
        CreateCommunityErrorMapper,
        null
    )
    return when (result) {
        is Result2.Success -> {
            ApiResult.Success(result.value.let(communityMapper::toCommunity))
        }

        is Result2.Failure -> {
         ApiResult.factory.failure(result.error)
        }
    }
}
