/*
 * Fetches a page of recommended feed items for a community and maps the feed DTO to a domain Feed
 * with the supplied FeedMapper, passing any safeApiCall failure on with its error.
 */
package app.community.coroutines

import app.community.coroutines.CommunityPersonalizationDataSource
import app.community.network.RecommendationsErrorMapper
import app.core.result.Result2
import feed.mapper.FeedMapper
import app.network.safeApiCall
import com.zalroria.coto.data.models.feed.FeedDto
import com.zalroria.coto.domain.models.feed.Feed

/**
 * type, communityId and feedType go to the request unchanged.
 */
suspend fun CommunityPersonalizationDataSource.getPaginatedRecommendations(
    feedMapper: FeedMapper,
    type: Int,
    communityId: String,
    feedType: String
): Result2<Feed> {
    // The three-argument call resolves to the data source's own method, which takes communityId,
    // feedType and then type.
    val result: Result2<FeedDto> = safeApiCall(
        { getPaginatedRecommendations(communityId, feedType, type) },
        RecommendationsErrorMapper,
        null
    )
    return when (result) {
        is Result2.Success -> {
            Result2.Success(result.value.let(feedMapper::map))
        }

        is Result2.Failure -> {
            Result2.factory.failure(result.error)
        }
    }
}
