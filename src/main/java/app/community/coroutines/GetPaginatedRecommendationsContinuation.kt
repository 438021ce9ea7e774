package app.community.coroutines

import app.community.coroutines.CommunityPersonalizationDataSource
import app.community.network.DrasaRelDataSource
import app.community.network.PaginatedRecommendationsContinuation
import app.community.network.RecommendationsErrorMapper
import app.core.result.ApiResult
import feed.mapper.FeedMapper
import app.network.safeApiCall
import com.zalroria.coto.data.models.feed.FeedDto
import com.zalroria.coto.domain.models.feed.Feed

/**
 * type, communityId and feedType go to the request unchanged. The receiver must be a
 * DrasaRelDataSource, or the cast throws ClassCastException.
 */
suspend fun CommunityPersonalizationDataSource.getPaginatedRecommendations(
    feedMapper: FeedMapper,
    type: Int,
    communityId: String,
    feedType: String
): ApiResult<Feed> {
    val result: ApiResult<FeedDto> = safeApiCall(
        PaginatedRecommendationsContinuation(type, this as DrasaRelDataSource, communityId, feedType, null),
        RecommendationsErrorMapper,
        null
    )
    return when (result) {
        is ApiResult.Success -> {
            ApiResult.Success(result.value.let(feedMapper::map))
        }

        is ApiResult.Failure -> {
            // Errors pass through unchanged; feedMapper runs only on success.
            ApiResult.factory.failure(result.error)
        }
    }
}
